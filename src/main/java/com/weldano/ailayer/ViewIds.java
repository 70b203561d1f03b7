/*
 * Holds integer ids for views, one static non-final field per id name, covering the bottom sheet,
 * intro, error, dialog and web view parts.
 */
package com.weldano.ailayer;

public final class ViewIds {

    public static int bottomSheetBar = 2131361923;
    public static int bottomSheetTopArea = 2131361924;
    public static int btnGoPrev = 2131361937;
    public static int btnRefresh = 2131361938;
    public static int contentBorder = 2131362002;
    public static int contentView = 2131362005;
    public static int introAnimImageView = 2131362156;
    public static int introBackgroundImageView = 2131362157;
    public static int introBackgroundView = 2131362158;
    public static int introView = 2131362162;
    public static int loadingCoverView = 2131362197;
    public static int main = 2131362217;
    public static int mainContent = 2131362218;
    public static int message = 2131362243;
    public static int navigationArea = 2131362286;
    public static int negativeButton = 2131362295;
    public static int positiveButton = 2131362352;
    public static int progressBar = 2131362357;
    public static int title = 2131362598;
    public static int underLine = 2131362645;
    public static int warningIcon = 2131362662;
    /**
     * webView and webViewContainer are distinct ids with adjacent values, so code must look up the
     * one it needs: the view or its container.
     */
    public static int webView = 2131362663;
    public static int webViewContainer = 2131362664;
    
}
