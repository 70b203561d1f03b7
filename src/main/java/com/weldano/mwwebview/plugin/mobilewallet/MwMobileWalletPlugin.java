/*
 * Exposes mobile-wallet operations to web pages as named plug-in functions. initFunction must run
 * first: it creates and loads the NICE and token info, saves the wallet info, and registers each
 * lambda under its call name. Storage functions point MwPreference at PREF_KEY and then read or
 * write the stored info objects. Event functions forward to the optional listener. Each function
 * replies through sendResult with the caller's callbackId, with two exceptions: QR requests are
 * answered later through setQrString, and goNativeView answers only when a listener is set.
 */
package com.weldano.mwwebview.plugin.mobilewallet;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.weldano.mwwebview.MwView;
import com.weldano.mwwebview.data.MwFailureResultModel;
import com.weldano.mwwebview.data.MwPlugInRequest;
import com.weldano.mwwebview.plugin.MwPlugInFunction;
import com.weldano.mwwebview.plugin.MwPlugin;
import com.weldano.mwwebview.plugin.mobilewallet.data.MwMobileWalletInfo;
import com.weldano.mwwebview.plugin.mobilewallet.data.MwNiceInfo;
import com.weldano.mwwebview.plugin.mobilewallet.data.MwNoticeResultModel;
import com.weldano.mwwebview.plugin.mobilewallet.data.MwQrResultModel;
import com.weldano.mwwebview.plugin.mobilewallet.data.MwReqDocResultModel;
import com.weldano.mwwebview.plugin.mobilewallet.data.MwTokenInfo;
import com.weldano.mwwebview.plugin.mobilewallet.data.request.MwQrRequest;
import com.weldano.mwwebview.util.MwDeeplinkParser;
import com.weldano.mwwebview.util.MwLaunchers;
import com.weldano.mwwebview.util.MwPreference;

import java.util.HashMap;

public class MwMobileWalletPlugin extends MwPlugin {

    public interface MwMobileWalletListener {
        // qr reader 호출
        boolean loadQrReader(MwQrRequest request);
        // 가입완료
        void signedUp();
        // 가입 해지
        void unSigned();
        // vc 발급 완료
        void issuedCredential(String schemaId, String credDefId);
        // vc 검증 완료
        void verifiedCredential(String schemaId, String credDefId);

        void onDeeplinkDocSubmitted(String deeplinkUrl, String submitInfo, boolean isSubmit);

        void goNativeView(String parentCloseYn, String viewType, String extraParam);
    }

    /**
     * Preference store name passed to every MwPreference.init call in this class.
     */
    public static final String PREF_KEY = "mobile_wallet_preference";

    private MwMobileWalletInfo walletInfo;
    private MwNiceInfo niceInfo;
    private MwTokenInfo tokenInfo;
    private MwMobileWalletListener listener;

    @Deprecated
    private String QrCallBackId;

    /**
     * Kept only in memory, never written to preferences, so it is lost when the plugin instance
     * goes away.
     */
    private String reqDocInfo;

    /**
     * Each storage function calls MwPreference.init with PREF_KEY before touching stored data, so
     * the static MwPreference calls that follow use this plugin's store.
     */
    private final MwPlugInFunction.MwFunction getWalletInfo = (callbackId, params) -> {
        MwPreference.init(super.getViews().getActivity(), PREF_KEY);
        getter(walletInfo, callbackId);
    };
    private final MwPlugInFunction.MwFunction setWalletInfo = (callbackId, params) -> {
        MwPreference.init(super.getViews().getActivity(), PREF_KEY);
        setter(walletInfo, params, callbackId);
    };
    private final MwPlugInFunction.MwFunction getNiceInfo = (callbackId, params) -> {
        MwPreference.init(super.getViews().getActivity(), PREF_KEY);
        getter(niceInfo, callbackId);
    };
    private final MwPlugInFunction.MwFunction setNiceInfo = (callbackId, params) -> {
        MwPreference.init(super.getViews().getActivity(), PREF_KEY);
        setter(niceInfo, params, callbackId);
    };
    private final MwPlugInFunction.MwFunction getUserToken = (callbackId, params) -> {
        MwPreference.init(super.getViews().getActivity(), PREF_KEY);
        getter(tokenInfo, callbackId);
    };
    /**
     * The params map is serialized to JSON and loaded into tokenInfo. The resulting user token is
     * then copied into walletInfo and saved, so both objects carry the same token.
     */
    private final MwPlugInFunction.MwFunction setUserToken = (callbackId, params) -> {
        MwPreference.init(super.getViews().getActivity(), PREF_KEY);
        String jsonData = (new Gson()).toJson(params);
        tokenInfo.setInfo(jsonData);
        walletInfo.setUserToken(tokenInfo.getUserToken());
        walletInfo.save();
        sendResult(MwPlugInRequest.ResponseType.success, callbackId, null);
    };

    /**
     * QR Reader 호출 요청
     * <p>
     * 함수명     : loadQrReader
     * 설명      : QR Code 스캔 모듈 호출
     */
    private final MwPlugInFunction.MwFunction loadQrReader = (callbackId, params) -> {
        MwQrRequest request = new MwQrRequest(callbackId);
        // A failure reply is sent only when the listener refuses. If it accepts, the reply waits
        // for setQrString, and with no listener no reply is ever sent.
        if (listener != null && listener.loadQrReader(request) == false) {
            sendResult(MwPlugInRequest.ResponseType.failure, callbackId, new MwFailureResultModel("QrReader 호출 실패."));
        }
    };


    /**
     * 가입 관련 request 함수
     * <p>
     * 함수명     : signedUp
     * 설명      : listener 에 signedUp 이벤트 전달
     */
    private final MwPlugInFunction.MwFunction signedUp = (callbackId, params) -> {
        // Success is returned even when no listener is registered.
        if (listener != null) listener.signedUp();
        sendResult(MwPlugInRequest.ResponseType.success, callbackId, null);
    };
    private final MwPlugInFunction.MwFunction unSigned = (callbackId, params) -> {
        if (listener != null) listener.unSigned();
        sendResult(MwPlugInRequest.ResponseType.success, callbackId, null);
    };


    private final MwPlugInFunction.MwFunction issuedCredential = (callbackId, params) -> {
        // Values are cast directly, so a non-string value in params throws ClassCastException; a
        // missing key gives null.
        String schemaId = (String) params.get("schemaId");
        String credDefId = (String) params.get("credDefId");
        if (listener != null) listener.issuedCredential(schemaId, credDefId);
        sendResult(MwPlugInRequest.ResponseType.success, callbackId, null);
    };
    private final MwPlugInFunction.MwFunction verifiedCredential = (callbackId, params) -> {
        String schemaId = (String) params.get("schemaId");
        String credDefId = (String) params.get("credDefId");
        if (listener != null) listener.verifiedCredential(schemaId, credDefId);
        sendResult(MwPlugInRequest.ResponseType.success, callbackId, null);
    };



    // noticeId 와 regTime 조회/저장
    private final MwPlugInFunction.MwFunction getNoticeId = (callbackId, params) -> {
        MwPreference.init(super.getViews().getActivity(), PREF_KEY);
        // Both values are returned together so the page can compare a stored notice with its
        // registration time.
        String noticeId = MwPreference.getString("noticeId");
        String regTime = MwPreference.getString("regTime");
        MwNoticeResultModel noticeResultModel =new MwNoticeResultModel(noticeId, regTime);
        sendResult(MwPlugInRequest.ResponseType.success, callbackId, noticeResultModel);
    };

    private final MwPlugInFunction.MwFunction setNoticeId = (callbackId, params) -> {
        MwPreference.init(super.getViews().getActivity(), PREF_KEY);
        String noticeId = (String) params.get("noticeId");
        String regTime = (String) params.get("regTime");
        MwPreference.putString("noticeId",noticeId);
        MwPreference.putString("regTime",regTime);
        sendResult(MwPlugInRequest.ResponseType.success, callbackId, null);
    };

    //deeplink value 만 따로 set/clear
    private final MwPlugInFunction.MwFunction setLink = (callbackId, params) -> {
        MwPreference.init(super.getViews().getActivity(), PREF_KEY);
        String link = (String) params.get("link");
        walletInfo.setLink(link);
        walletInfo.save();
        sendResult(MwPlugInRequest.ResponseType.success, callbackId, null);
    };
    private final MwPlugInFunction.MwFunction clearLink = (callbackId, params) -> {
        MwPreference.init(super.getViews().getActivity(), PREF_KEY);
        // The link is overwritten with an empty string rather than removed from the stored wallet
        // info.
        walletInfo.setLink("");
        walletInfo.save();
        sendResult(MwPlugInRequest.ResponseType.success, callbackId, null);
    };

    private final MwPlugInFunction.MwFunction getReqDocInfo = (callbackId, params) -> {
        MwReqDocResultModel reqDocResultModel = new MwReqDocResultModel(reqDocInfo);
        sendResult(MwPlugInRequest.ResponseType.success, callbackId, reqDocResultModel);
    };
    private final MwPlugInFunction.MwFunction setReqDocInfo = (callbackId, params) -> {
        String reDocInfo = (String) params.get("docInfo");
        this.reqDocInfo = reDocInfo;
        sendResult(MwPlugInRequest.ResponseType.success, callbackId, null);
    };
    private final MwPlugInFunction.MwFunction onDeeplinkDocSubmitted = (callbackId, params) -> {
        String deeplinkUrl = (String) params.get("deeplinkUrl");
        String submitInfo = (String) params.get("submitInfo");
        // Only a real Boolean true counts; a missing value or the string "true" gives false.
        boolean isSubmit = Boolean.TRUE.equals(params.get("isSubmit"));

        if (listener != null) listener.onDeeplinkDocSubmitted(deeplinkUrl, submitInfo, isSubmit);
        sendResult(MwPlugInRequest.ResponseType.success, callbackId, null);
    };

    private final MwPlugInFunction.MwFunction goNativeView = (callbackId, params) -> {
        String parentCloseYn = (String) params.get("parentCloseYn");
        String viewType = (String) params.get("viewType");
        String extraParam = (String) params.get("extraParam");

        // With no listener the callback is never answered, unlike the other event functions.
        if (listener != null) {
            listener.goNativeView(parentCloseYn, viewType, extraParam);
            sendResult(MwPlugInRequest.ResponseType.success, callbackId, null);
        }
    };

    /**
     * Only stores its arguments; the NICE and token info objects do not exist until initFunction
     * runs.
     */
    public MwMobileWalletPlugin(MwMobileWalletInfo info, MwMobileWalletListener listener) {
        this.walletInfo = info;
        this.listener = listener;
    }

    /**
     * Null checks cover calls made before initFunction. Wallet info and reqDocInfo are left
     * untouched.
     */
    @Override
    public void clearInfo() {
        if (niceInfo != null) niceInfo.clearInfo();
        if (tokenInfo != null) tokenInfo.clearInfo();
    }

    @Override
    public String getPlugInName() {
        return "SpMobileWalletPlugin";
    }

    @Override
    public void initFunction(@NonNull MwView mwView, @NonNull MwLaunchers launchers) {
        // Must come first because getViews, used just below, depends on the view set by the
        // parent.
        super.initFunction(mwView, launchers);
        MwPreference.init(super.getViews().getActivity(), PREF_KEY);

        // The wallet info passed to the constructor is persisted before the NICE and token info
        // are loaded from the store.
        if (walletInfo != null) this.walletInfo.save();
        this.niceInfo = new MwNiceInfo();
        this.niceInfo.load();
        this.tokenInfo = new MwTokenInfo();
        this.tokenInfo.load();
        // The stored user token is replaced with the wallet's token and the refresh token is
        // cleared, so the supplied wallet info wins over earlier saved values.
        if (walletInfo != null) {
            tokenInfo.setUserToken(walletInfo.getUserToken());
            tokenInfo.setRefreshToken("");
            tokenInfo.save();
        }
        addFunction("getWalletInfo", getWalletInfo);
        addFunction("setWalletInfo", setWalletInfo);
        addFunction("getNiceInfo", getNiceInfo);
        addFunction("setNiceInfo", setNiceInfo);
        addFunction("getUserToken", getUserToken);
        addFunction("setUserToken", setUserToken);

        addFunction("loadQrReader", loadQrReader);
        addFunction("signedUp", signedUp);
        addFunction("unSigned", unSigned);
        addFunction("issuedCredential", issuedCredential);
        addFunction("verifiedCredential", verifiedCredential);

        addFunction("getNoticeId", getNoticeId);
        addFunction("setNoticeId", setNoticeId);

        addFunction("setLink", setLink);
        addFunction("clearLink", clearLink);

        addFunction("getReqDocInfo", getReqDocInfo);
        addFunction("setReqDocInfo", setReqDocInfo);
        addFunction("onDeeplinkDocSubmitted", onDeeplinkDocSubmitted);
        addFunction("goNativeView", goNativeView);
    }

    /**
     * True when initFunction has not yet created niceInfo, or when its CI is null or empty.
     */
    public boolean isEmptyCI() {
        return niceInfo == null || niceInfo.getCi() == null || niceInfo.getCi().isEmpty();
    }

    /**
     * Completes a QR request deferred by loadQrReader. A non-empty scan is passed through
     * MwDeeplinkParser, falling back to the raw text when it returns null. For example, a scan the
     * parser does not recognise is returned unchanged. A null or empty scan produces a failure
     * reply.
     */
    public void setQrString(MwQrRequest request, String qrString) {
        if (qrString != null && !qrString.isEmpty()) {
            String deeplink = MwDeeplinkParser.parserDeeplink(qrString);
            if (deeplink == null) deeplink = qrString;
            request.setType(MwPlugInRequest.ResponseType.success);
            request.setParam(new MwQrResultModel(deeplink));
            sendResult(request);
        } else {
            request.setType(MwPlugInRequest.ResponseType.failure);
            request.setParam(new MwFailureResultModel("Qr 값이 없음."));
            sendResult(request);
        }
    }
}
