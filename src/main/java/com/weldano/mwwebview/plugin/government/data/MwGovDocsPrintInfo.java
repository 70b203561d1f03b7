/*
 * Holds the options for the print web view that govDocsPrint builds: the page URL, the title,
 * whether the back and close buttons are hidden, and whether the view fills the screen; it is a
 * plain mutable holder with no checks.
 */
package com.weldano.mwwebview.plugin.government.data;

public class MwGovDocsPrintInfo {
    private String url;
    private String title;
    /**
     * True only when the request sent the string "hidden".
     */
    private boolean hiddenBack;
    private boolean hiddenClose;
    /**
     * False when the request left the flag out.
     */
    private boolean isFullWebview;

    public MwGovDocsPrintInfo(String url, String title, boolean hiddenBack, boolean hiddenClose, boolean isFullWebview) {
        this.url = url;
        this.title = title;
        this.hiddenBack = hiddenBack;
        this.hiddenClose = hiddenClose;
        this.isFullWebview = isFullWebview;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public boolean isFullWebview() {
        return isFullWebview;
    }

    public boolean isHiddenBack() {
        return hiddenBack;
    }

    public boolean isHiddenClose() {
        return hiddenClose;
    }

    public void setFullWebview(boolean fullWebview) {
        isFullWebview = fullWebview;
    }

    public void setHiddenBack(boolean hiddenBack) {
        this.hiddenBack = hiddenBack;
    }

    public void setHiddenClose(boolean hiddenClose) {
        this.hiddenClose = hiddenClose;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
