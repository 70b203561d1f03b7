/*
 * Stores a user token and a refresh token under the "TokenInfo" storage key. setInfo reads both
 * from JSON and clearInfo empties both. Each of these two calls the inherited save() afterwards,
 * while the setters only change the fields in memory.
 */
package com.weldano.mwwebview.plugin.mobilewallet.data;

import com.google.gson.JsonObject;
import com.weldano.mwwebview.data.MwStorageModel;

import java.io.Serializable;
import java.util.HashMap;

public class MwTokenInfo extends MwStorageModel implements Serializable {

    private String refreshToken;
    private String userToken;

    public MwTokenInfo() {
        super();
    }

    /**
     * Tokens are reset to "" rather than null and then saved, so cleared values read back as empty
     * strings.
     */
    @Override
    public void clearInfo() {
        userToken = "";
        refreshToken = "";
        save();
    }

    @Override
    public HashMap<String, ?> getInfo() {
        HashMap<String, Object> getValue = new HashMap<>();
        getValue.put("refreshToken", refreshToken);
        getValue.put("userToken", userToken);
        return getValue;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    @Override
    public String getStorageKey() {
        return "TokenInfo";
    }

    public String getUserToken() { return userToken; }

    /**
     * A null object is ignored. A missing or JSON-null token becomes "", and save runs once both
     * are assigned.
     */
    @Override
    public void setInfo(JsonObject jsonObject) {
        if(jsonObject==null)
            return;
        userToken = (jsonObject.get("userToken")==null || jsonObject.get("userToken").isJsonNull()) ? "" : jsonObject.get("userToken").getAsString();
        refreshToken = (jsonObject.get("refreshToken")==null || jsonObject.get("refreshToken").isJsonNull()) ? "" : jsonObject.get("refreshToken").getAsString();
        save();
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }
}
