/*
 * Extends the mobile wallet info with a baseUrl that is also exported, restored and sent. getInfo
 * adds baseUrl to the parent's map. setInfo runs the parent's restore and then reads baseUrl.
 * getPostData rebuilds the whole form body so that baseUrl sits between svcMngtNum and link.
 */
package com.weldano.mwwebview.plugin.mobilewallet.data;

import android.util.Log;

import com.google.gson.JsonObject;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

public class MwMobileWalletInfoExtension extends MwMobileWalletInfo implements Serializable {
    /**
     * Starts as null and is set only through setBaseUrl or setInfo.
     */
    private String baseUrl;

    public MwMobileWalletInfoExtension(String transactionId, String encryptedClientInfo, String userToken,
                                       String target, String appUid, String appId, String srvMgmtNum,
                                       String link, String phoneNum) {
        super(transactionId, encryptedClientInfo, userToken, target, appUid, appId, srvMgmtNum, link, phoneNum);
    }

    public MwMobileWalletInfoExtension() {
        super();
    }

    /**
     * This is a separate copy because the parent's appendPostData is private. It follows the same
     * rules: empty values are skipped and only values are URL-encoded.
     */
    private void appendPostData(String key, String value, StringBuilder sb) {
        if(key==null || key.isEmpty() || value==null || value.isEmpty())
            return;
        if(sb.length()>0)
            sb.append("&");
        try {
            sb.append(String.format("%1$s=%2$s", key, URLEncoder.encode(value, "UTF-8")));
        }
        catch(UnsupportedEncodingException e) {
        }
    }

    /**
     * Left empty, so clearing keeps every field and saves nothing.
     */
    @Override
    public void clearInfo() {

    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * The cast works because the parent builds a HashMap<String, Object>. Its declared return type
     * is a wildcard map, and put cannot be called on that without the cast.
     */
    @Override
    public HashMap<String, ?> getInfo() {
        HashMap<String, ?> getValue = super.getInfo();
        ((HashMap<String, Object>)getValue).put("baseUrl", baseUrl);
        return getValue;
    }

    /**
     * The parent's fields are private, so they are read through its getters. Authorization follows
     * the parent's rule: encryptedClientInfo when isUserTokenMode is true, userToken when it is
     * false.
     */
    @Override
    public byte[] getPostData(boolean isUserTokenMode) {
        StringBuilder sbPostData = new StringBuilder();
        if(isUserTokenMode) {
            appendPostData("transactionId", super.getTransactionId(), sbPostData);
            appendPostData("authorization", super.getEncryptedClientInfo(), sbPostData);
            appendPostData("appUid", super.getAppUid(), sbPostData);
            appendPostData("appId", super.getAppId(), sbPostData);
            appendPostData("target", super.getTarget(), sbPostData);
            if(getSrvMgmtNum()!=null)
                appendPostData("svcMngtNum", super.getSrvMgmtNum(), sbPostData);
            appendPostData("baseUrl", baseUrl, sbPostData);
            appendPostData("link", super.getLink(), sbPostData);
            appendPostData("phoneNum", super.getPhoneNum(), sbPostData);
        }
        else {
            appendPostData("transactionId", super.getTransactionId(), sbPostData);
            appendPostData("authorization", getUserToken(), sbPostData);
            appendPostData("appUid", super.getAppUid(), sbPostData);
            appendPostData("appId", super.getAppId(), sbPostData);
            appendPostData("target", super.getTarget(), sbPostData);
            if(getSrvMgmtNum()!=null)
                appendPostData("svcMngtNum", super.getSrvMgmtNum(), sbPostData);
            appendPostData("baseUrl", baseUrl, sbPostData);
            appendPostData("link", super.getLink(), sbPostData);
            appendPostData("phoneNum", super.getPhoneNum(), sbPostData);
        }
        // The post data carries the authorization value, so only its length is logged
        Log.d(getClass().getSimpleName(), "Post Data length : " + sbPostData.length());
        return sbPostData.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public String getStorageKey() {
        return "WalletInfo";
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * The parent's setInfo already calls save() before baseUrl is read. save therefore runs twice:
     * first with the old baseUrl, then here with the new one.
     */
    @Override
    public void setInfo(JsonObject jsonObject) {
        // Returning before the parent call means a null object changes and saves nothing.
        if(jsonObject==null)
            return;

        super.setInfo(jsonObject);

        baseUrl = (jsonObject.get("baseUrl")==null || jsonObject.get("baseUrl").isJsonNull()) ?
                "" : jsonObject.get("baseUrl").getAsString();

        save();
    }
}
