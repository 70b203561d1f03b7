/*
 * Persists token, walletAddr and adid under the "GovernmentWalletInfo" storage key. setInfo reads
 * token and walletAddr from JSON, turning missing or null values into "", then saves. adid is set
 * only through setAdid, and like the other setters that does not save. clearInfo blanks all three
 * fields and saves.
 */
package com.weldano.mwwebview.plugin.government.data;

import com.google.gson.JsonObject;
import com.weldano.mwwebview.data.MwStorageModel;

import java.io.Serializable;
import java.util.HashMap;

public class MwGovernmentWalletInfo extends MwStorageModel implements Serializable {
    private String token;
    private String walletAddr;
    private String adid;

    public MwGovernmentWalletInfo() {
        super();
    }

    @Override
    public void clearInfo() {
        token = "";
        walletAddr = "";
        adid = "";
        save();
    }

    public String getAdid() {
        return adid;
    }

    @Override
    public HashMap<String, ?> getInfo() {
        HashMap<String, String> temp = new HashMap<>();
        temp.put("token", this.token);
        temp.put("walletAddr", this.walletAddr);
        temp.put("adid", this.adid);
        return temp;
    }

    @Override
    public String getStorageKey() {
        return "GovernmentWalletInfo";
    }

    public String getToken() {
        return this.token;
    }

    public String getWalletAddr() {
        return this.walletAddr;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    @Override
    public void setInfo(JsonObject data) {
        // setInfo never changes adid, so the value set from the plugin's constructor survives
        // web-side updates.
        this.token = data.get("token") != null &&
                !data.get("token").isJsonNull() ?
                data.get("token").getAsString() : "";

        this.walletAddr = data.get("walletAddr") != null &&
                !data.get("walletAddr").isJsonNull() ?
                data.get("walletAddr").getAsString() : "";

        save();
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setWalletAddr(String walletAddr) {
        this.walletAddr = walletAddr;
    }
}
