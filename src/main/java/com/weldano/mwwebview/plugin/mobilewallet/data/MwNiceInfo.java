/*
 * Stores four string values under the "NiceInfo" storage key. The values can be filled from a JSON
 * object, exported as a map with the same keys, or reset to empty strings. setInfo and clearInfo
 * both finish by calling the inherited save(), while the plain setters only change the in-memory
 * fields.
 */
package com.weldano.mwwebview.plugin.mobilewallet.data;

import com.google.gson.JsonObject;
import com.weldano.mwwebview.data.MwStorageModel;

import java.io.Serializable;
import java.util.HashMap;

public class MwNiceInfo extends MwStorageModel implements Serializable {

    private String ci;
    private String cookieValue;
    private String encodeData;
    private String requestNumber;

    /**
     * Fields are reset to "" rather than null and then saved, so getInfo after clearing returns
     * empty strings.
     */
    @Override
    public void clearInfo() {
        ci = "";
        requestNumber = "";
        cookieValue = "";
        encodeData = "";

        save();
    }

    public String getCi() {
        return ci;
    }

    public String getCookieValue() {
        return cookieValue;
    }

    public String getEncodeData() {
        return encodeData;
    }

    /**
     * The keys match the names setInfo reads, so the map can be used to restore the object later.
     */
    @Override
    public HashMap<String, ?> getInfo() {
        HashMap<String, Object> getValue = new HashMap<>();

        getValue.put("cookieValue", cookieValue);
        getValue.put("encodeData", encodeData);
        getValue.put("requestNumber", requestNumber);
        getValue.put("ci", ci);

        return getValue;
    }

    public String getRequestNumber() {
        return requestNumber;
    }

    @Override
    public String getStorageKey() {
        return "NiceInfo";
    }

    public void setCi(String ci) {
        this.ci = ci;
    }

    public void setCookieValue(String cookieValue) {
        this.cookieValue = cookieValue;
    }

    public void setEncodeData(String encodeData) {
        this.encodeData = encodeData;
    }

    /**
     * A null object is ignored and nothing is saved. Missing or JSON-null members become "".
     */
    @Override
    public void setInfo(JsonObject jsonObject) {
        if(jsonObject==null)
            return;

        ci = (jsonObject.get("ci")==null || jsonObject.get("ci").isJsonNull()) ?
                "" : jsonObject.get("ci").getAsString();

        cookieValue = (jsonObject.get("cookieValue")==null || jsonObject.get("cookieValue").isJsonNull()) ?
                "" : jsonObject.get("cookieValue").getAsString();

        encodeData = (jsonObject.get("encodeData")==null || jsonObject.get("encodeData").isJsonNull()) ?
                "" : jsonObject.get("encodeData").getAsString();


        requestNumber = (jsonObject.get("requestNumber")==null || jsonObject.get("requestNumber").isJsonNull()) ?
                "" : jsonObject.get("requestNumber").getAsString();

        // save runs only after all four fields have been assigned.
        save();
    }

    public void setRequestNumber(String requestNumber) {
        this.requestNumber = requestNumber;
    }
}
