/*
 * Static helpers for the app's WebView screens. optimization applies one fixed WebView setup:
 * JavaScript and DOM storage on, and caching, file access, database and geolocation off.
 * parseToAppParams and urlParameterToMap split an ampersand-joined query string. The first fills a
 * ToAppParams by known key prefixes and the second builds a plain key-value map. The two dialog
 * builders show a non-cancelable TAlertDialog whose buttons complete a JavaScript JsResult. None
 * of the helpers keep state, so they can be called in any order.
 */
package Com.weldano.minit.component.web.util;

import Com.weldano.minit.common.dialog.TAlertDialog;
import Com.weldano.minit.component.web.model.ToAppParams;
import Com.weldano.minit.util.TLog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ZoomButtonsController;

import java.util.HashMap;
import java.util.Map;

public class WebUtil {
    /**
     * launching최적화 및 WebView Setting
     * 
     * @param webEngine
     */
    public static void optimization(WebView webEngine) {
        // webView 캐시 사용 안 함
        webEngine.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // WebView Setting
        WebSettings set = webEngine.getSettings();

        // Lets page scripts run and open new windows without a user gesture.
        set.setJavaScriptEnabled(true);
        set.setJavaScriptCanOpenWindowsAutomatically(true);
        set.setLoadsImagesAutomatically(true);

        // 확대/축소 지원, 줌 버튼은 아래에서 숨김 처리
        set.setSupportZoom(true);
        // Built-in zoom gives pinch zooming; the on-screen zoom buttons it adds are hidden by the
        // reflection block below.
        set.setBuiltInZoomControls(true);

        webEngine.setHorizontalScrollBarEnabled(false);
        webEngine.setVerticalScrollBarEnabled(false);

        // ICS, HC 호환을 위한 조치. (Android 3.x 이상에서만 zoom controller를 show/hide 제어 가능)
        try {
            // Both paths use reflection. Before Honeycomb the zoom controller's container view is
            // set to GONE; from Honeycomb on, setDisplayZoomControls(false) is called.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                ZoomButtonsController zoom_controll = (ZoomButtonsController) webEngine.getClass().getMethod("getZoomButtonsController").invoke(webEngine);
                zoom_controll.getContainer().setVisibility(View.GONE);
            } else {
                webEngine.getSettings().getClass().getMethod("setDisplayZoomControls", boolean.class).invoke(webEngine.getSettings(), false);
            }
        } catch (Exception e) {
            // Any reflection failure is only logged, and the settings below are still applied
            // because the try covers only this block.
            TLog.e("zoomController", e.getMessage());
        }

        // Wide viewport together with overview mode, set below, lays the page out at its declared
        // width and zooms out to fit the screen.
        set.setUseWideViewPort(true);
        set.setTextSize(WebSettings.TextSize.NORMAL);

        set.setDomStorageEnabled(true);
        set.setRenderPriority(WebSettings.RenderPriority.LOW);

        // Web   Caching 설정
        set.setAppCacheMaxSize(0);

        // Database, file access, app cache and geolocation are all turned off, together with the
        // zero app-cache size above.
        set.setDatabaseEnabled(false);
        set.setAllowFileAccess(false);
        set.setAppCacheEnabled(false);
        set.setGeolocationEnabled(false);

        set.setLoadWithOverviewMode(true);
        set.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webEngine.setDrawingCacheEnabled(false);
        webEngine.setClipChildren(true);
    }

    /**
     * Returns null for a null or empty string. Otherwise each '&'-separated piece is matched
     * against the keys below and its value is stored on a new ToAppParams.
     */
    public static ToAppParams parseToAppParams(String toAppParams) {
        if (!TextUtils.isEmpty(toAppParams)) {
            ToAppParams toParams = new ToAppParams();
            String[] valueFilter = toAppParams.split("&");
            for (String str : valueFilter) {

                // Matching uses startsWith, so the first key in this chain that prefixes the piece
                // wins. locationGeoX maps to longitude and locationGeoY to latitude.
                if (str.startsWith("locationGeoX")) {
                    toParams.setLongitude(valueAfter(str, "locationGeoX"));
                } else if (str.startsWith("locationGeoY")) {
                    toParams.setLatitude(valueAfter(str, "locationGeoY"));
                } else if (str.startsWith("dist")) {
                    toParams.setDist(valueAfter(str, "dist"));
                } else if (str.startsWith("searchGubun")) {
                    toParams.setMode(valueAfter(str, "searchGubun"));
                } else if (str.startsWith("ctPvcNm")) {
                    toParams.setArea1(valueAfter(str, "ctPvcNm"));
                } else if (str.startsWith("ctGunGuNm")) {
                    toParams.setArea2(valueAfter(str, "ctGunGuNm"));
                } else if (str.startsWith("orgCode1")) {
                    toParams.setCodeArea1(valueAfter(str, "orgCode1"));
                } else if (str.startsWith("orgCode2")) {
                    toParams.setCodeArea2(valueAfter(str, "orgCode2"));
                } else if (str.startsWith("paramSearchGubun")) {
                    toParams.setCate_cd(valueAfter(str, "paramSearchGubun"));
                } else {
                    // Pieces with no known prefix are passed whole, key included, to setOther.
                    toParams.setOther(str);
                }
            }
            return toParams;
        }
        return null;
    }

    private static String valueAfter(String str, String key) {
        // Skips the key and the one separator character after it. For valueAfter("dist=5",
        // "dist"), length 6 > 4, so it returns substring(5) = "5". A piece equal to the key alone
        // returns an empty string.
        return str.length() > key.length() ? str.substring(key.length() + 1) : "";
    }

    /**
     * strParam must not be null. Pieces with no '=' or with '=' at index 0 are skipped, and a
     * later duplicate key replaces the earlier value.
     */
    public static Map<String, String> urlParameterToMap(String strParam) {
        String[] strParamArry = strParam.split("&");
        int iDevide = 0;
        Map<String, String> paramMap = new HashMap<String, String>();

        for (String str : strParamArry) {
            iDevide = str.indexOf("=");
            if (iDevide > 0) {
                // Only the first '=' splits: "a=b=c" gives key "a" and value "b=c", and "a=" gives
                // value "". Values are not URL-decoded.
                paramMap.put(str.substring(0, iDevide), (iDevide < str.length() - 1) ? str.substring(iDevide + 1) : "");
            }

        }

        return paramMap;
    }

    /**
     * Shows the dialog before returning it, so the caller gets a dialog that is already visible.
     */
    public static Dialog getConfirmDialog(Context context, String message, final JsResult result) {
        TAlertDialog dlg = new TAlertDialog(context);
        dlg.setMessage(message);
        // With cancel turned off, the back key cannot close the dialog, so the user settles the
        // page's pending confirm through one of the two buttons.
        dlg.setCancelable(false);
        dlg.setButton(DialogInterface.BUTTON_POSITIVE, "확인", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // confirm() makes the page's confirm() call return true; cancel() on the negative
                // button makes it return false.
                result.confirm();
                dialog.dismiss();
            }
        });

        dlg.setButton(DialogInterface.BUTTON_NEGATIVE, "취소", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                result.cancel();
                dialog.dismiss();
            }
        });

        dlg.show();

        return dlg;
    }

    /**
     * Same pattern as getConfirmDialog, with a fixed title and a single button, so the user closes
     * it only by confirming the JsResult.
     */
    public static Dialog getAlertDialog(Context context, String message, final JsResult result) {

        TAlertDialog dlg = new TAlertDialog(context);
        dlg.setMessage(message);
        dlg.setCancelable(false);
        dlg.setTitle("알림");
        dlg.setButton(DialogInterface.BUTTON_POSITIVE, "확인", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                result.confirm();
                dialog.dismiss();
            }
        });
        dlg.show();
        return dlg;
    }

}
