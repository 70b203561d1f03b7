/*
 * Bridges JavaScript calls from the web view to native Android features: each function name
 * registered in initFunction maps to a lambda that reads its arguments from the request map, does
 * its work and answers through sendResult with the caller's callbackId. Work that touches views
 * goes through runOnUiThread, and many actions go to the base activity when one is set, otherwise
 * to the UI extension. The title settings from the last changeTitle call are kept in fields and
 * reused by restoreTitle and closeSubWebview. Camera, OCR and gallery requests share loadPicture
 * and processCamera, where the listener's permission check can pause the flow until
 * cameraPermission is called. initFunction must run, with a web view already set, before any
 * function can be called.
 */
package com.weldano.mwwebview.plugin.common;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;

import com.google.gson.JsonObject;
import com.weldano.mwwebview.MwView;
import com.weldano.mwwebview.data.MwFailureResultModel;
import com.weldano.mwwebview.data.MwOauthPlatformType;
import com.weldano.mwwebview.data.MwPlugInRequest;
import com.weldano.mwwebview.data.MwSubWebInfo;
import com.weldano.mwwebview.plugin.MwPlugInFunction;
import com.weldano.mwwebview.plugin.MwPlugin;
import com.weldano.mwwebview.plugin.common.data.MwCameraInfo;
import com.weldano.mwwebview.plugin.common.data.MwCommonPropertyResultModel;
import com.weldano.mwwebview.plugin.common.data.MwCustomOcrCameraResultModel;
import com.weldano.mwwebview.plugin.common.data.MwImageResultModel;
import com.weldano.mwwebview.plugin.common.data.MwPushSettingStateResultModel;
import com.weldano.mwwebview.plugin.common.data.MwSNSAuthResultModel;
import com.weldano.mwwebview.plugin.common.data.request.MwCameraRequest;
import com.weldano.mwwebview.plugin.common.data.request.MwDownloadFileRequest;
import com.weldano.mwwebview.plugin.common.data.request.MwSelectContactsRequest;
import com.weldano.mwwebview.plugin.common.data.request.MwSnsRequest;
import com.weldano.mwwebview.plugin.mobilewallet.data.MwMobileWalletInfo;
import com.weldano.mwwebview.ui.oauth.MwOauthAuthorizeActivity;
import com.weldano.mwwebview.util.MwBitmap;
import com.weldano.mwwebview.util.MwFile;
import com.weldano.mwwebview.util.MwImage;
import com.weldano.mwwebview.util.MwLaunchers;
import com.weldano.mwwebview.util.MwPreference;
import com.weldano.mwwebview.util.MwUiExtension;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class MwCommonPlugin extends MwPlugin {

    public static final String PREF_KEY = "common_preference";


    /**
     * Webview UI Listener
     */
    public interface MwCommonListener {

        /**
         * Callbacks the hosting screen implements; every call site except loadPicture checks for a
         * null listener first.
         */
        void onCloseWebview();

        void onChangeTitle(String title, boolean isHiddenBack, boolean isHiddenClose, boolean isHome);

        /**
         * isShow is true only when the JavaScript side sent "show"; any other value, or none,
         * hides the bar.
         */
        void loadingProgressBar(boolean isShow);

        //카메라 선행 권한 체크 (리턴 true 면 바로 카메라 시작)
        boolean checkPermissionCamera(MwCameraRequest request);
    }


    /**
     * Supplied once through the constructor and used by the title, close, progress bar and camera
     * permission calls.
     */
    private MwCommonListener listener; //webview listener

    /**
     * Title state from the most recent changeTitle call, kept so restoreTitle and closeSubWebview
     * can put the title bar back after a sub web view or a forced title.
     */
    private String title;
    private boolean hiddenBack;
    private boolean hiddenClose;
    private boolean isHome;
    /**
     * True when the last changeTitle call had position "close"; read by the host through
     * isClose().
     */
    private boolean isClose;

    public MwCommonPlugin(MwCommonListener listener) {
        super();
        this.listener = listener;
    }

    /**
     * The lambda fields are assigned when the object is constructed, so they are already non-null
     * when addFunction stores them here.
     */
    @Override
    public void initFunction(@NonNull final MwView view, @NonNull final MwLaunchers launchers) {
        // The base class setup runs first because getViews() and getExtension() below depend on
        // it.
        super.initFunction(view, launchers);
        //Preference 사전 설정
        MwPreference.init(getViews().getActivity(), PREF_KEY);
        //오픈 설정
        getExtension().setOnChooser();

        // Without a web view none of the JavaScript functions are registered, so every later call
        // from the page finds no handler; the log asks for MwBaseActivity.setView() to be called
        // before this.
        if (getViews().getWebView() == null) {
            Log.e(getPlugInName(), "View 정보가 필요 합니다. MwBaseActivity.setView()의 사전 호출이 필요합니다.");
            return;
        }

        //webview 닫기
        addFunction("closeWebview", closeWebview);
        //타이틀 변경
        addFunction("changeTitle", changeTitle);
        //서브웹 화면 loadUrl
        addFunction("loadSubWebview", loadSubWebview);
        //다운로드 파일 다운로드
        addFunction("downloadFile", downloadFile);
        //서브웹 화면 종료
        addFunction("closeSubWebview", closeSubWebview);
        //브라우저로 화면 loadUrl
        addFunction("loadUrlforBrowser", loadUrlforBrowser);

        //웹뷰 화면 loadUrl
        addFunction("loadUrl", loadUrl);
        //웹뷰 화면 POST loadUrl
        addFunction("loadPostUrl", loadPostUrl);
        //외부 App 실행
        addFunction("callApp", callApp);
        //로딩바 설정
        addFunction("loadingProgressBar", loadingProgressBar);
        //메세지 공유하기
        addFunction("shareText", shareText);
        //이미지 공유하기
        addFunction("shareImage", shareImage);
        //pdf 뷰어 로딩
        addFunction("loadPdfViewer", loadPdfViewer);
        //밝기 사용자 최대치 설정
        addFunction("maxBrightness", maxBrightness);
        //밝기 원래값 복귀
        addFunction("originBrightness", originBrightness);
        //property 값 가져요기
        addFunction("getProperty", getProperty);
        //property 값 설정하기
        addFunction("setProperty", setProperty);
        //카메라 로딩
        addFunction("loadCamera", loadCamera);
        //gallery 로딩
        addFunction("loadImagePicker", loadImagePicker);
        //sns 로딩하기
        addFunction("loadSnsAuthorize", loadSnsAuthorize);
        //pdf 출력 하기
        addFunction("printPdf", printPdf);
        //ocr 카메라 로딩
        addFunction("loadCustomOcrCamera", loadCustomOcrCamera);
        //파일 데이터를 저장공간에 쓰기
        addFunction("writeToFileData", writeToFileData);
        //문자 보내기
        addFunction("openSmsAppSend", openSmsAppSend);
        //Push 설정 상태 확인하기
        addFunction("checkPushSetting", checkPushSetting);
        //앱 설정 페이지로 이동하기
        addFunction("goToSetting", goToSetting);
        //주소록 연락처 가져오기
        addFunction("selectContacts", selectContacts);


    }

    @Override
    public void clearInfo() {

    }

    @Override
    public String getPlugInName() {
        // Also used as the log tag in initFunction.
        return "SpCommonPlugin";
    }

    /** 외부에서 title 관련 강제 호출 ***/

    //타이틀 강제 변경
    public void govChangeTitle(String title, boolean isHiddenBack, boolean isHiddenClose) {
        // Always passes isHome as false and leaves the stored title fields untouched, so a later
        // restoreTitle returns to the values from the last changeTitle call.
        if (listener != null) {
            listener.onChangeTitle(title, isHiddenBack, isHiddenClose, false);
        }
    }


    //webview 닫기
    public void closeWebview() {
        // Native counterpart of the closeWebview JavaScript function, but sends no result because
        // there is no callbackId here.
        if (listener != null) {
            listener.onCloseWebview();
        }
    }

    /**
     * Replays the stored title state; before any changeTitle call title is null and all flags are
     * false.
     */
    public void restoreTitle() {
        if (listener != null) {
            listener.onChangeTitle(title, hiddenBack, hiddenClose, isHome);
        }
    }

    public boolean isClose() {
        return isClose;
    }

    /** JS로 호출 되는 함수들 ***/

    /*****************************************************************
     * 일반 기능
     *****************************************************************/

    //webview 닫기
    private final MwPlugInFunction.MwFunction closeWebview = ((callbackId, request) -> {
        // The result is sent right after the listener is asked to close, without waiting for the
        // close to finish.
        if (listener != null) {
            listener.onCloseWebview();
        }
        sendResult(MwPlugInRequest.ResponseType.success, callbackId,null);
    });

    //타이틀 변경하기
    private final MwPlugInFunction.MwFunction changeTitle = ((callbackId, request) -> {
        // All five fields are overwritten on every call, so a flag missing from the request resets
        // to false rather than keeping its old value.
        title = (String) request.get("title");
        hiddenBack = "hidden".equals(request.get("hiddenBack"));
        hiddenClose = "hidden".equals(request.get("hiddenClose"));
        // position is compared twice, so isHome and isClose can never both be true.
        isHome = "home".equals(request.get("position"));
        isClose = "close".equals(request.get("position"));

        // For position "close" the bar is shown with back hidden and close visible, e.g.
        // hiddenBack "shown" still gives true, while the stored fields keep the values from the
        // request for restoreTitle.
        if (listener != null) {
            if(!isClose)
                listener.onChangeTitle(title, hiddenBack, hiddenClose, isHome);
            else{
                listener.onChangeTitle(title, true, false, isHome);
            }
        }
        sendResult(MwPlugInRequest.ResponseType.success, callbackId,null);
    });


    //서브웹화면 로드 하기
    private final MwPlugInFunction.MwFunction loadSubWebview = ((callbackId, request) -> {
        // Reads the sub page settings; hiddenBack and hiddenClose are true only for the exact
        // string "hidden", and a missing isFullWebview becomes false.
        String url = (String) request.get("url");
        String type = (String) request.get("type");
        boolean isHiddenBack = "hidden".equals(request.get("hiddenBack"));
        boolean isHiddenClose = "hidden".equals(request.get("hiddenClose"));
        String title = (String) request.get("title");
        Boolean isFullWebview = (Boolean) request.get("isFullWebview");
        if(isFullWebview == null)
            isFullWebview = false;

        // The callbackId goes into the info object so the sub web view side can carry it along.
        final MwSubWebInfo info = new MwSubWebInfo(url, type, title, isHiddenBack, isHiddenClose, callbackId, isFullWebview);
        // The title bar changes before the type check, so it is updated even when the call then
        // fails for a missing type.
        if(listener != null){
            listener.onChangeTitle(info.getTitle(), info.isHiddenBack(), info.isHiddenClose(), false);
        }

        if(type == null) {
            sendResult(MwPlugInRequest.ResponseType.failure, callbackId, new MwFailureResultModel("type 값 오류"));
            return;
        }

        // Loading is handed to the UI thread; for "PDF" success is sent at once below, while other
        // types send nothing here.
        getViews().getActivity().runOnUiThread(() -> getViews().getWebView().onLoadSubWebview(info));

        //pdf 타입일때 callbackId 지금 실행함
        if(type.compareTo("PDF") == 0)
            sendResult(MwPlugInRequest.ResponseType.success, callbackId, null);

    });

    //서브웹화면 닫기 하기
    private final MwPlugInFunction.MwFunction closeSubWebview = ((callbackId, request) -> {
        // Brings back the title bar from the last changeTitle call before the sub web view is
        // closed.
        if(listener != null){
            listener.onChangeTitle(title, hiddenBack, hiddenClose, isHome);
        }
        // The result depends on onCloseSubWebview's return value, so it is sent from the UI thread
        // after the close attempt.
        getViews().getActivity().runOnUiThread(() -> {
            if(getViews().getWebView().onCloseSubWebview()){
                sendResult(MwPlugInRequest.ResponseType.success, callbackId,null);
            }else{
                sendResult(MwPlugInRequest.ResponseType.failure, callbackId, new MwFailureResultModel("SubWebView Close 실패."));
            }
        });
    });



    //파일 다운로드
    private final MwPlugInFunction.MwFunction downloadFile = ((callbackId, request) -> {
        // Names and extensions pass through fileNameOnly, so a value like "../docs/report.pdf"
        // becomes "report.pdf" before a file is built from it.
        String url = (String) request.get("url");
        String downloadFileName = fileNameOnly((String) request.get("fileName"));
        String fileExt = fileNameOnly((String) request.get("fileExtension"));
        // A missing header becomes an empty string so the request never carries a null header.
        String header = (String) request.get("header");
        if(header == null)
            header = "";

        // makeDownloadFile returns the name that is then used for the download request.
        downloadFileName = MwFile.makeDownloadFile(downloadFileName, fileExt);
        MwDownloadFileRequest downloadFileRequest = new MwDownloadFileRequest(url, downloadFileName, fileExt, header, null, callbackId);
        // Failure is reported when the web view is gone; otherwise no result is sent here and the
        // callbackId travels in the request to the extension.
        if (getViews().getWebView() == null) {
            sendResult(MwPlugInRequest.ResponseType.failure, callbackId, new MwFailureResultModel("webview null"));
            return;
        }

        getExtension().downloadFile(downloadFileRequest);
    });


    //외부 브라우저로 화면 로딩
    private final MwPlugInFunction.MwFunction loadUrlforBrowser = ((callbackId, request) -> {
        // Opens the URL with an ACTION_VIEW intent in whatever app handles it; the outcome is sent
        // from the UI thread once startActivity returns or throws.
        String url = (String) request.get("url");
        getViews().getActivity().runOnUiThread(() -> {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            try {
                getViews().getActivity().startActivity(intent);
                sendResult(MwPlugInRequest.ResponseType.success, callbackId,null);
            } catch (ActivityNotFoundException error) {
                // Reported when no installed app can handle the URL.
                sendResult(MwPlugInRequest.ResponseType.failure, callbackId, new MwFailureResultModel("ActivityNotFoundException"));
            }
        });
    });

    //웹뷰 화면 로딩
    private final MwPlugInFunction.MwFunction loadUrl = ((callbackId, request) -> {
        // Success is sent as soon as the load is queued on the UI thread, before the page has
        // loaded.
        String url = (String) request.get("url");
        getViews().getActivity().runOnUiThread(() -> getViews().getWebView().loadUrl(url));
        sendResult(MwPlugInRequest.ResponseType.success, callbackId,null);
    });

    //POST방식 화면 로딩
    private final MwPlugInFunction.MwFunction loadPostUrl = ((callbackId, request) -> {
        // The POST body comes from the web view's wallet info, and the JavaScript side supplies
        // only the URL.
        String url = (String) request.get("url");
        getViews().getActivity().runOnUiThread(() -> {
            MwMobileWalletInfo result = getViews().getWebView().getWalletInfo();
            // getPostData is called with false; the body is built inside the UI thread task, just
            // before postUrl.
            byte[] postData = result.getPostData(false);
            getViews().getWebView().postUrl(url, postData);
        });

        // Like loadUrl, success is reported once the post is queued, not after it finishes.
        sendResult(MwPlugInRequest.ResponseType.success, callbackId,null);
    });

    //외부 App 실행
    private final MwPlugInFunction.MwFunction callApp = ((callbackId, request) -> {
        // deeplink is parsed into a Uri and handed with the package name to the extension, which
        // opens the app.
        String deepLink = (String) request.get("deeplink");
        String pkg = (String) request.get("package");

        try {
            final Uri appUrl = Uri.parse(deepLink);
            getExtension().callApp(pkg, appUrl);
            sendResult(MwPlugInRequest.ResponseType.success, callbackId,null);
        } catch (ActivityNotFoundException error) {
            // Only ActivityNotFoundException becomes a failure result; success is sent only when
            // callApp returns normally.
            sendResult(MwPlugInRequest.ResponseType.failure, callbackId, new MwFailureResultModel("ActivityNotFoundException"));
        }
    });

    //로딩바 설정
    private final MwPlugInFunction.MwFunction loadingProgressBar = ((callbackId, request) -> {
        // The string "show" is the only value that shows the bar.
        String isShow = (String) request.get("isShow");

        if (listener != null) {
            if ("show".equals(isShow)) {
                listener.loadingProgressBar(true);
            } else {
                listener.loadingProgressBar(false);
            }
        }

        sendResult(MwPlugInRequest.ResponseType.success, callbackId,null);
    });

    //메세지 공유하기
    private final MwPlugInFunction.MwFunction shareText = ((callbackId, request) -> {
        // The share sheet is opened on the UI thread while success is sent at once from the
        // calling thread.
        String info = (String)request.get("shareInfo");

        getViews().getActivity().runOnUiThread(() -> getExtension().loadShareText(info));

        sendResult(MwPlugInRequest.ResponseType.success, callbackId,null);
    });


    //이미지 공유하기
    private final MwPlugInFunction.MwFunction shareImage = ((callbackId, request) -> {
        // type picks how info is read: "url" downloads the image from info, "base64" decodes info
        // as Base64 image data.
        String type = (String)request.get("type"); //base64 or url
        String info = (String)request.get("info"); //base64String or url

        // A null or empty info fails before any decoding is tried.
        if (info == null || info.isEmpty()) {
            sendResult(MwPlugInRequest.ResponseType.failure, callbackId, new MwFailureResultModel("info empty string."));
            return;
        }
        // The current time in milliseconds makes each saved share image name unique per call.
        String fName = "이미지 공유하기_"+System.currentTimeMillis() ;
        Bitmap bitmap = null;

        if("url".equals(type)){
            try {
                // The image is fetched from the URL on the thread that runs this function;
                // try-with-resources closes the stream even if decoding throws.
                URL url = new URL(info);
                try (InputStream stream = url.openStream()) {
                    bitmap = BitmapFactory.decodeStream(stream);
                }
            } catch (MalformedURLException e) {
                // A URL that cannot be parsed and a failed download are reported as two different
                // failure messages.
                sendResult(MwPlugInRequest.ResponseType.failure, callbackId, new MwFailureResultModel("url 오류"));
                return;
            } catch (IOException e) {
                sendResult(MwPlugInRequest.ResponseType.failure, callbackId, new MwFailureResultModel("image 로딩 실패"));
                return;
            }

        }else if("base64".equals(type)){
            try{
                // Base64.DEFAULT decoding, then the bytes are decoded into a bitmap.
                byte[] decodedBytes = Base64.decode(info, Base64.DEFAULT);
                bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
            }catch (Exception e){
                throw new RuntimeException(e);
            }
        }

        // The bitmap is saved to a file and its Uri is what the image sender shares; a null Uri
        // means saving failed.
        final Uri uri = MwFile.saveBitmap(getViews().getActivity(), bitmap, fName);
        if (uri == null) {
            sendResult(MwPlugInRequest.ResponseType.failure, callbackId, new MwFailureResultModel("image 저장 실패"));
            return;
        }
        getExtension().loadImageSender(uri);

        sendResult(MwPlugInRequest.ResponseType.success, callbackId,null);
    });


    //pdf 뷰어 로딩
    private final MwPlugInFunction.MwFunction loadPdfViewer = ((callbackId, request) -> {
        // Both flags default to true when the page leaves them out, so the print button and guide
        // text are shown unless set to false.
        String pdfUrl = (String)request.get("pdfUrl");
        Boolean isPrintBtnShow = (Boolean)request.get("isPrintBtnShow");
        Boolean isGuideTextShow = (Boolean)request.get("isGuideTextShow");
        if(isPrintBtnShow == null){
            isPrintBtnShow = true;
        }
        if(isGuideTextShow == null){
            isGuideTextShow = true;
        }


        // Prefers the base activity's PDF viewer and falls back to the extension only when no base
        // activity is set.
        if(getViews().getBaseActivity() != null)
            getViews().getBaseActivity().loadPdfView(pdfUrl, isPrintBtnShow, isGuideTextShow);
        else
            getExtension().loadPdfView(pdfUrl, isPrintBtnShow, isGuideTextShow);

        sendResult(MwPlugInRequest.ResponseType.success, callbackId,null);
    });


    /**
     * 밝기 사용자 최대치로 변경
     */
    private final MwPlugInFunction.MwFunction maxBrightness = (((callbackId, request) -> {
        // Screen brightness is raised here and restored by originBrightness.
        getExtension().maxBrightness();
        sendResult(MwPlugInRequest.ResponseType.success, callbackId,null);
    }));

    /**
     * 밝기 원래 밝기 사용
     */
    private final MwPlugInFunction.MwFunction originBrightness = (((callbackId, request) -> {
        getExtension().originBrightness();
        sendResult(MwPlugInRequest.ResponseType.success, callbackId,null);
    }));


    /**
     * Prefrence 가져오기
     */
    private final MwPlugInFunction.MwFunction getProperty = (((callbackId, request) -> {

        // MwPreference is set up again with PREF_KEY before each read, matching initFunction, so
        // reads go to the same store that setProperty writes to.
        MwPreference.init(getViews().getActivity(), PREF_KEY);

        // The value is read through the encrypted string getter and returned together with its
        // key.
        String key = (String) request.get("key");
        String value = MwPreference.getEncryptedString(key);
        sendResult(MwPlugInRequest.ResponseType.success, callbackId,new MwCommonPropertyResultModel(key, value));
    }));

    /**
     * Prefrence 설정하기
     */
    private final MwPlugInFunction.MwFunction setProperty = (((callbackId, request) -> {

        // Same setup as getProperty, so values written here can be read back under the same key.
        MwPreference.init(getViews().getActivity(), PREF_KEY);

        String key = (String) request.get("key");
        String value = (String) request.get("value");
        // key and value are passed straight from the request to the encrypted string writer.
        MwPreference.putEncryptedString(key, value);
        sendResult(MwPlugInRequest.ResponseType.success, callbackId, null);
    }));

    /**
     * Gallery 사진을 Cropping 없이 가져오기
     */
    private final MwPlugInFunction.MwFunction loadImagePicker = ((callbackId, request) -> {
        // The picker takes no destination file and skips the permission check in loadPicture.
        loadPicture(MwCameraInfo.MwCameraType.picker, null,callbackId, request);
    });

    /**
     * Camera 사진 찍기 (Basic Camera)
     */
    private final MwPlugInFunction.MwFunction loadCamera = ((callbackId, request) -> {
        // A temporary .jpeg in the cache folder "mobile-wallet" is where the camera writes its
        // photo; loadPicture turns it into a FileProvider Uri.
        File photoFile = MwFile.makeTempFile("loadCamera", ".jpeg", new File(getViews().getActivity().getCacheDir(),"mobile-wallet"));
        loadPicture(MwCameraInfo.MwCameraType.basic, photoFile,callbackId, request);
    });

    /**
     * Ocr 사진 찍기
     */
    private final MwPlugInFunction.MwFunction loadCustomOcrCamera = ((callbackId, request) -> {
            // OCR uses no destination file, and loadPicture turns cropping off for it.
            loadPicture(MwCameraInfo.MwCameraType.ocr, null,callbackId, request);
    });

    /**
     * Sns 연동 로딩
     */
    private final MwPlugInFunction.MwFunction loadSnsAuthorize = ((callbackId, request) -> {
        // isForceWebView defaults to true when the page does not send it.
        String snsType = (String) request.get("snsType");
        Boolean isForceWebView = (Boolean) request.get("isForceWebView");
        if(isForceWebView == null)
            isForceWebView = true;

        // An snsType that typeOf does not map to a platform gives null and fails here before any
        // screen opens.
        final MwOauthPlatformType oauthPlatformType = MwOauthPlatformType.Companion.typeOf(snsType);
        if(oauthPlatformType == null){
            sendResult(MwPlugInRequest.ResponseType.failure, callbackId, new MwFailureResultModel("snsType 값 오류"));
            return;
        }

        if (getViews().getWebView() == null) {
            sendResult(MwPlugInRequest.ResponseType.failure, callbackId, new MwFailureResultModel("webview null"));
            return;
        }
        // The current web view host is passed into the authorize screen's arguments, and an empty
        // or null host fails the call.
        final String host = getViews().getWebView().getHost();
        if(host == null || host.isEmpty()){
            sendResult(MwPlugInRequest.ResponseType.failure, callbackId, new MwFailureResultModel("host 값 오류"));
            return;
        }

        final MwOauthAuthorizeActivity.Args args = new MwOauthAuthorizeActivity.Args(oauthPlatformType, host, isForceWebView);
        final MwSnsRequest mwSnsRequest = new MwSnsRequest(args, callbackId);
        // Runs when the SNS flow finishes; a null request is dropped without sending any result.
        MwUiExtension.MwSnsResultListener mwSnsResultListener = (snsRequest) -> {
            if(snsRequest == null){
                return;
            }

            // A null result means the authorization produced no redirect URI, reported as a
            // failure.
            if(snsRequest.getResult() == null){
                snsRequest.setType(MwPlugInRequest.ResponseType.failure);
                snsRequest.setParam(new MwFailureResultModel("sns 연동 실패"));
                sendResult(snsRequest);
            }
            else{
                final Uri uri = Uri.parse(snsRequest.getResult().getUri());
                JsonObject jsonObject = new JsonObject();

                // Each query parameter of the returned URI becomes one JSON property, e.g.
                // "...?code=abc&state=xyz" gives {"code":"abc","state":"xyz"}; a name repeated in
                // the URI appears once, with its first value.
                final Set<String> queryNames = uri.getQueryParameterNames();
                for(String name : queryNames){
                    jsonObject.addProperty(name, uri.getQueryParameter(name));
                }

                final String json = jsonObject.toString();
                snsRequest.setType(MwPlugInRequest.ResponseType.success);
                snsRequest.setParam(new MwSNSAuthResultModel(json));
                sendResult(snsRequest);
            }
        };

        // Same routing as the other screens: base activity when present, otherwise the extension.
        if(getViews().getBaseActivity() != null){
            getViews().getBaseActivity().loadSns(mwSnsRequest, mwSnsResultListener);
        }
        else{
            getExtension().loadSns(mwSnsRequest, mwSnsResultListener);
        }
    });

    /**
     * Pdf 출력 하기
     */
    private final MwPlugInFunction.MwFunction printPdf = ((callbackId, request) -> {
        // A temporary .pdf is created in the cache folder, then MwFile.open fills it from printUrl
        // and returns the file to print.
        String url = (String) request.get("printUrl");
        File pdfFile = MwFile.makeTempFile("tmp", ".pdf", new File(getViews().getActivity().getCacheDir(),"mobile-wallet"));
        pdfFile = MwFile.open(url, pdfFile);

        // No result is sent here; the callbackId goes along with the file so the printing side can
        // answer.
        if(getViews().getBaseActivity() != null){
            getViews().getBaseActivity().printPdf(pdfFile, callbackId);
        }else{
            getExtension().printPdf(pdfFile, callbackId);
        }
    });

    /**
     * base64 파일 데이터를 디바이스에 저장
     */
    private final MwPlugInFunction.MwFunction writeToFileData = ((callbackId, request) -> {
        // Stores Base64 data sent by the page as a file; the request has no URL or header because
        // nothing is downloaded.
        String base64FileData = (String) request.get("base64FileData");
        String downloadFileName = fileNameOnly((String) request.get("fileName"));
        String fileExt = fileNameOnly((String) request.get("fileExtension"));
        MwDownloadFileRequest downloadFileRequest = new MwDownloadFileRequest(null, downloadFileName, fileExt, null, base64FileData, callbackId);
        // The target file is created before writing, and a null file ends the call with a failure.
        File file = MwFile.makeFile(downloadFileName, fileExt);
        if(file == null){
            sendResult(MwPlugInRequest.ResponseType.failure, callbackId, new MwFailureResultModel("file 생성 실패"));
            return;
        }
        // The created file is attached to the request so the extension writes into it and answers
        // with the callbackId.
        downloadFileRequest.setFile(file);
        getExtension().writeToFileData(downloadFileRequest);
    });

    /**
     * 문자 보내기 할시
     */
    private final MwPlugInFunction.MwFunction openSmsAppSend = ((callbackId, request) -> {
        // phoneNumber is expected as a list of strings, and a null or empty list fails before any
        // app is opened.
        List<String> phoneNumber = (List<String>) request.get("phoneNumber");
        String body = (String) request.get("body");

        if(phoneNumber == null ||  phoneNumber.size() <= 0){
            sendResult(MwPlugInRequest.ResponseType.failure, callbackId, new MwFailureResultModel("param data 잘못 됨"));
            return;
        }

        // Every character that is not a digit is removed, e.g. "010-1234-5678" becomes
        // "01012345678".
        List<String> list = new ArrayList<>();
        for(String item : phoneNumber){
            list.add(item.replaceAll("[^0-9]", ""));
        }

        // The cleaned numbers are joined with commas, e.g. ["010-1", "(02) 3"] becomes "0101,023".
        final String phones = String.join(",", list);

        if(getViews().getBaseActivity() != null)
            getViews().getBaseActivity().opemSmsAppSend(phones, body);
        else
            getExtension().loadSmsIntent(phones, body);

        // Success means the SMS screen was requested, not that a message was sent.
        sendResult(MwPlugInRequest.ResponseType.success, callbackId,null);
    });

    /**
     * Push 설정 상태 확인하기
     */
    private final MwPlugInFunction.MwFunction checkPushSetting = ((callbackId, request) -> {
        // Reports whether notifications are enabled for this app as a whole.
        final NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(getViews().getActivity());
        boolean isEnabled = notificationManagerCompat.areNotificationsEnabled();
        sendResult(MwPlugInRequest.ResponseType.success, callbackId, new MwPushSettingStateResultModel(isEnabled));
    });

    /**
     * 앱 설정 화면으로 이동하기
     */
    private final MwPlugInFunction.MwFunction goToSetting = ((callbackId, request) -> {
        // Opens the app's settings screen through the base activity, or through the extension when
        // there is none; success is sent right after.
        if(getViews().getBaseActivity() != null) {
            getViews().getBaseActivity().loadAppSetting();
        }else{
            getExtension().loadAppSetting();
        }
        sendResult(MwPlugInRequest.ResponseType.success, callbackId, null);
    });

    /**
     * 주소록 가져오기
     */
    private final MwPlugInFunction.MwFunction selectContacts = ((callbackId, request) -> {
        // The contacts result already holds the callbackId, so it is passed to sendResult
        // unchanged.
        MwSelectContactsRequest selectContactsRequest = new MwSelectContactsRequest(callbackId);
        if(getViews().getBaseActivity() != null) {
            getViews().getBaseActivity().selectContacts(selectContactsRequest, (value) -> {
                sendResult(value);
            });
        }else{
            getExtension().selectContacts(selectContactsRequest, (value) -> {
                sendResult(value);
            });
        }
    });


    /*****************************************************************
     * 내부 메소드
     *****************************************************************/

    //경로 구성요소를 제외한 파일 이름만 사용
    private static String fileNameOnly(final String name) {
        // Keeps only the last path component, e.g. "a/b/c.txt" gives "c.txt"; null stays null.
        if (name == null) {
            return null;
        }
        // A name without a separator comes back unchanged.
        return new File(name).getName();
    }

    /**
     * Called by the host after checkPermissionCamera returned false; only a granted permission
     * continues into processCamera, otherwise nothing is sent for the request.
     */
    public void cameraPermission(final MwCameraRequest request, final boolean permission){
        if(permission){
            processCamera(request);
        }
    }

    //camera 및 image로더 호출
    private void loadPicture(final MwCameraInfo.MwCameraType cameraType, final File destFile, final String callbackId, final HashMap request) {
        // Ratio and the top and bottom guide texts are read as given and passed into the camera
        // request.
        String ratio = (String) request.get("ratio");
        String topGuideText = (String) request.get("topLabelText");
        String bottomGuideText = (String) request.get("bottomLabelText");
        float quality = 1.0f;
        // A missing or unparsable quality leaves the default 1.0.
        try {
            quality = Float.parseFloat((String) request.get("quality"));
        } catch (Exception e) {
        }

        // Only values above 1 are rejected; e.g. "1.5" fails here.
        if (quality > 1) {
            sendResult(MwPlugInRequest.ResponseType.failure, callbackId, new MwFailureResultModel("quality 값이 맞지 않음"));
            return;
        }

        // Quality becomes a whole percentage, e.g. "0.75" gives 75 and the default 1.0 gives 100.
        int chQuality = (int) (quality * 100);

        // Cropping defaults to on when the page leaves cropStatus out.
        Boolean isCropStatus = (Boolean)request.get("cropStatus");
        if(isCropStatus == null)
            isCropStatus = true;

        // OCR always runs with cropping off, whatever the page sent.
        if (cameraType == MwCameraInfo.MwCameraType.ocr)
            isCropStatus = false;

        // When a destination file is given, its Uri uses the authority package name plus
        // ".fileprovider", which must match a FileProvider declared for the app.
        final MwCameraRequest mwRequest = new MwCameraRequest(cameraType, chQuality, isCropStatus, ratio, topGuideText, bottomGuideText, callbackId);
        if(destFile != null)
            mwRequest.getInfo().setImageUri(FileProvider.getUriForFile(
                    getViews().getActivity(),
                    getViews().getActivity().getPackageName() +  ".fileprovider", destFile));


        // The gallery picker needs no camera permission; for camera and OCR, a true answer
        // continues at once, while a false answer stops here until cameraPermission is called.
        if(MwCameraInfo.MwCameraType.picker != cameraType){
            if(!listener.checkPermissionCamera(mwRequest)){
                return;
            }
        }

        // Reached directly for the picker or after the listener granted camera use.
        processCamera(mwRequest);
    }

    /**
     * Builds the callback that turns the captured or picked image into a Base64 result, then opens
     * the matching screen with it.
     */
    private void processCamera(final MwCameraRequest request) {

        // This local listener hides the listener field inside this method, so the calls below use
        // the image callback.
        MwUiExtension.MwImageListener listener = (cameraRequest) -> {

            //이미지 없음 처리
            if (cameraRequest.getInfo().getImageUri() == null) {
                // Without an image Uri only OCR sends a failure; basic camera and picker only log
                // and send no result.
                if (cameraRequest.getInfo().getCameraType() == MwCameraInfo.MwCameraType.ocr) {
                    cameraRequest.setType(MwPlugInRequest.ResponseType.failure);
                    cameraRequest.setParam(new MwFailureResultModel("image data 없음"));
                    sendResult(cameraRequest);
                }else{
                    Log.e(getClass().getSimpleName(), "Image Data가 없습니다.");
                }
                return;
            }

            String encoded = null;
            InputStream in = null;

            try {
                in = getViews().getActivity().getContentResolver().openInputStream(cameraRequest.getInfo().getImageUri());
                int orientation = MwBitmap.getOrientation(cameraRequest.getInfo().getImageUri(), getViews().getActivity().getContentResolver());
                DisplayMetrics metrics = new DisplayMetrics();
                getViews().getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

                switch (cameraRequest.getInfo().getCameraType()) {
                    case ocr:
                        // OCR needs the guide view width and height as integer strings; the image
                        // is compressed, rotated and fitted to that guide area.
                        int width = Integer.parseInt(cameraRequest.getInfo().getGuideViewWidth());
                        int height = Integer.parseInt(cameraRequest.getInfo().getGuideViewHeight());
                        encoded = MwImage.encodeBase64CompressWithRotate(metrics, in, cameraRequest.getInfo().getQuality(), orientation, width, height, true);
                        break;
                    case basic:
                        // With cropping on the image is encoded unchanged, without rotation or
                        // compression; with cropping off it is compressed to the quality and
                        // rotated, with no guide size.
                        if (cameraRequest.getInfo().isCropStatus()) {
                            //사진 회전 안함
                            encoded = MwImage.encodeBase64(in);
                        } else {
                            //사진 회전
                            encoded = MwImage.encodeBase64CompressWithRotate(metrics, in, cameraRequest.getInfo().getQuality(), orientation, 0, 0, false);
                        }
                        break;
                    case picker:
                        // Picker images are compressed to the requested quality without rotation.
                        encoded = MwImage.encodeBase64Compress(in, cameraRequest.getInfo().getQuality());
                        break;
                }
            } catch (IOException e) {
                // IO errors are rethrown unchecked instead of being sent as a failure result.
                throw new RuntimeException(e);
            } finally {
                // The stream is closed whether encoding succeeded or threw.
                try {
                    if (in != null)
                        in.close();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }

            // When the source is marked for removal, the image file is deleted after its data is
            // encoded.
            if (cameraRequest.getInfo().isRemoveSource()) {
                MwFile.delete(getViews().getActivity(), cameraRequest.getInfo().getImageUri());
            }
            cameraRequest.setType(MwPlugInRequest.ResponseType.success);

            // OCR and the other modes wrap the same encoded string in different result models.
            if (cameraRequest.getInfo().getCameraType() == MwCameraInfo.MwCameraType.ocr) {
                cameraRequest.setParam(new MwCustomOcrCameraResultModel(encoded));
            } else {
                cameraRequest.setParam(new MwImageResultModel(encoded));
            }

            sendResult(cameraRequest);
        };

        //open
        switch (request.getInfo().getCameraType()) {
            // Each camera type opens its own screen, on the base activity when present and
            // otherwise through the extension, and each gets the same image callback.
            case basic:
                if(getViews().getBaseActivity() != null)
                    getViews().getBaseActivity().loadCamera(request, listener);
                else
                    getExtension().loadCamera(request, listener);
                break;
            case ocr:
                if(getViews().getBaseActivity() != null)
                    getViews().getBaseActivity().loadCustomCamera(request, listener);
                else
                    getExtension().loadCustomCamera(request, listener);
                break;
            case picker:
                if(getViews().getBaseActivity() != null)
                    getViews().getBaseActivity().loadImagePicker(request, listener);
                else
                    getExtension().loadImagePicker(request, listener);
                break;
        }
    }
}
