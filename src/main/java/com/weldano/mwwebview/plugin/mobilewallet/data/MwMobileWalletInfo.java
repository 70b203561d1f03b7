/*
 * Holds the values for a mobile wallet request as a storage model and turns them into a
 * URL-encoded form body for a POST. getInfo exports the fields as a map, and setInfo reads the
 * same keys back from a JSON object and then calls the inherited save(). getPostData picks the
 * authorization value by mode and joins only the fields that are non-empty. Every link passed to
 * the constructor or setLink first goes through MwDeeplinkParser.
 */
package com.weldano.mwwebview.plugin.mobilewallet.data;

import android.util.Log;

import com.google.gson.JsonObject;
import com.weldano.mwwebview.data.MwStorageModel;
import com.weldano.mwwebview.util.MwDeeplinkParser;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

public class MwMobileWalletInfo extends MwStorageModel implements Serializable {

    private String transactionId;
    private String encryptedClientInfo;
    private String userToken;
    private String target;
    private String appUid;
    private String appId;
    private String srvMgmtNum;
    private String link;
    private String phoneNum;

    public MwMobileWalletInfo(String transactionId, String encryptedClientInfo, String userToken,
                              String target, String appUid, String appId, String srvMgmtNum,
                              String link, String phoneNum) {
        this.transactionId = transactionId;
        this.encryptedClientInfo = encryptedClientInfo;
        this.userToken = userToken;
        this.target = target;
        this.appUid = appUid;
        this.appId = appId;
        this.srvMgmtNum = srvMgmtNum;
        // The constructor goes through setLink rather than assigning the field, so a link given
        // here is normalized the same way as one set later.
        setLink(link);
        this.phoneNum = phoneNum;
    }

    /**
     * The no-arg constructor leaves every field null until the setters or setInfo fill them.
     */
    public MwMobileWalletInfo() {
        super();
    }

    /**
     * Skips a null or empty key or value, so fields that are not set never appear in the body. The
     * "&" is added only when the builder already holds a pair. Only the value is URL-encoded.
     * Example: with "transactionId=1" already present, key "target" and value "a b" give
     * "transactionId=1&target=a+b".
     */
    private void appendPostData(String key, String value, StringBuilder sb) {
        if(key==null || key.isEmpty() || value==null || value.isEmpty())
            return;
        if(sb.length()>0)
            sb.append("&");
        // UTF-8 is a charset every Java platform must support, so the encode call does not fail in
        // practice.
        try {
            sb.append(String.format("%1$s=%2$s", key, URLEncoder.encode(value, "UTF-8")));
        }
        catch(UnsupportedEncodingException e) {
        }
    }

    public String getAppId() {
        return appId;
    }

    public String getAppUid() {
        return appUid;
    }

    public String getEncryptedClientInfo() {
        return encryptedClientInfo;
    }

    /**
     * The keys match the ones setInfo reads, so the map can be fed back in. Fields that were never
     * set appear with null values, and setInfo turns those into "".
     */
    @Override
    public HashMap<String, ?> getInfo() {
        HashMap<String, Object> getValue = new HashMap<>();
        getValue.put("transactionId", transactionId);
        getValue.put("encryptedClientInfo", encryptedClientInfo);
        getValue.put("userToken", userToken);
        getValue.put("appUid", appUid);
        getValue.put("appId", appId);
        getValue.put("target", target);
        getValue.put("srvMgmtNum", srvMgmtNum);
        getValue.put("link", link);
        getValue.put("phoneNum", phoneNum);
        return getValue;
    }

    public String getLink() {
        return link;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    /**
     * When isUserTokenMode is true, encryptedClientInfo is sent as "authorization". When it is
     * false, userToken is sent instead. The other fields go in the same fixed order in both
     * branches.
     */
    public byte[] getPostData(boolean isUserTokenMode) {
        StringBuilder sbPostData = new StringBuilder();
        if(isUserTokenMode) {
            appendPostData("transactionId", transactionId, sbPostData);
            appendPostData("authorization", encryptedClientInfo, sbPostData);
            appendPostData("appUid", appUid, sbPostData);
            appendPostData("appId", appId, sbPostData);
            appendPostData("target", target, sbPostData);
            // srvMgmtNum goes out under the form name "svcMngtNum", which differs from its storage
            // key.
            if(srvMgmtNum!=null)
                appendPostData("svcMngtNum", srvMgmtNum, sbPostData);
            appendPostData("link", link, sbPostData);
            appendPostData("phoneNum", phoneNum, sbPostData);
        }
        else {
            appendPostData("transactionId", transactionId, sbPostData);
            appendPostData("authorization", userToken, sbPostData);
            appendPostData("appUid", appUid, sbPostData);
            appendPostData("appId", appId, sbPostData);
            appendPostData("target", target, sbPostData);
            if(srvMgmtNum!=null)
                appendPostData("svcMngtNum", srvMgmtNum, sbPostData);
            appendPostData("link", link, sbPostData);
            appendPostData("phoneNum", phoneNum, sbPostData);
        }
        // The post data carries the authorization value, so only its length is logged
        Log.d(getClass().getSimpleName(), "Post Data length : " + sbPostData.length());
        // Values are already percent-encoded, so the body's bytes are ASCII apart from any
        // non-ASCII characters in the keys.
        return sbPostData.toString().getBytes(StandardCharsets.UTF_8);
    }

    public String getSrvMgmtNum() {
        return srvMgmtNum;
    }

    /**
     * MwMobileWalletInfoExtension returns this same key, so both classes store under "WalletInfo".
     */
    @Override
    public String getStorageKey() {
        return "WalletInfo";
    }

    public String getTarget() {
        return target;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppUid(String appUid) {
        this.appUid = appUid;
    }

    public void setEncryptedClientInfo(String encryptedClientInfo) {
        this.encryptedClientInfo = encryptedClientInfo;
    }

    /**
     * A null object returns at once, changing nothing and saving nothing. A member that is missing
     * or JSON null becomes "" rather than null. A member Gson cannot read as a string makes
     * getAsString throw, leaving the fields before it already changed and nothing saved.
     */
    @Override
    public void setInfo(JsonObject jsonObject) {
        if(jsonObject==null)
            return;

        transactionId = (jsonObject.get("transactionId")==null || jsonObject.get("transactionId").isJsonNull()) ?
                "" : jsonObject.get("transactionId").getAsString();

        encryptedClientInfo = (jsonObject.get("encryptedClientInfo")==null || jsonObject.get("encryptedClientInfo").isJsonNull()) ?
                "" : jsonObject.get("encryptedClientInfo").getAsString();

        userToken = (jsonObject.get("userToken")==null || jsonObject.get("userToken").isJsonNull()) ?
                "" : jsonObject.get("userToken").getAsString();
        appUid = (jsonObject.get("appUid")==null || jsonObject.get("appUid").isJsonNull()) ?
                "" : jsonObject.get("appUid").getAsString();

        appId = (jsonObject.get("appId")==null || jsonObject.get("appId").isJsonNull()) ?
                "" : jsonObject.get("appId").getAsString();

        target = (jsonObject.get("target")==null || jsonObject.get("target").isJsonNull()) ?
                "" : jsonObject.get("target").getAsString();

        srvMgmtNum = (jsonObject.get("srvMgmtNum")==null || jsonObject.get("srvMgmtNum").isJsonNull()) ?
                "" : jsonObject.get("srvMgmtNum").getAsString();

        // link is assigned directly here, not through setLink, so a stored link is not passed
        // through the deeplink parser again.
        link = (jsonObject.get("link")==null || jsonObject.get("link").isJsonNull()) ?
                "" : jsonObject.get("link").getAsString();

        phoneNum = (jsonObject.get("phoneNum")==null || jsonObject.get("phoneNum").isJsonNull()) ?
                "" : jsonObject.get("phoneNum").getAsString();

        // save runs only after every field has been assigned.
        save();
    }

    /**
     * A null or empty link is stored as "". Otherwise the parser's result is kept when it is
     * non-empty, and the raw link is kept when the parser returns null or "".
     */
    public void setLink(String link) {
        if(link==null || link.isEmpty())
            this.link = "";
        else {
            String deeplink = MwDeeplinkParser.parserDeeplink(link);
            if(deeplink==null || deeplink.isEmpty())
                this.link = link;
            else
                this.link = deeplink;
        }
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setSrvMgmtNum(String srvMgmtNum) {
        this.srvMgmtNum = srvMgmtNum;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    /**
     * Left empty, so clearing keeps every field and saves nothing.
     */
    @Override
    public void clearInfo() {

    }
}
