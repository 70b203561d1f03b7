package com.weldano.mwwebview.data;

/**
 * What the page asked for with loadSubWebview: the URL, its type ("Issuer" asks before closing),
 * the title and buttons, and the callback answered when the sub web view ends.
 */
public class MwSubWebInfo {
    private final String url;
    private final String type;
    private final String title;
    private final boolean hiddenBack;
    private final boolean hiddenClose;
    private final String callBackId;
    private final boolean fullWebview;

    public MwSubWebInfo(String url, String type, String title, boolean hiddenBack, boolean hiddenClose,
                        String callBackId, boolean isFullWebview) {
        this.url = url;
        this.type = type;
        this.title = title;
        this.hiddenBack = hiddenBack;
        this.hiddenClose = hiddenClose;
        this.callBackId = callBackId;
        this.fullWebview = isFullWebview;
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public boolean isHiddenBack() {
        return hiddenBack;
    }

    public boolean isHiddenClose() {
        return hiddenClose;
    }

    public String getCallBackId() {
        return callBackId;
    }

    public boolean isFullWebview() {
        return fullWebview;
    }
}
