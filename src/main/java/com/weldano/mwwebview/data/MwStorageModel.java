package com.weldano.mwwebview.data;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.weldano.mwwebview.util.MwPreference;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A group of values kept as one encrypted JSON entry under getStorageKey(), in the preference file
 * chosen by the last MwPreference.init. The stored JSON holds the fields by name, which is what
 * each setInfo(JsonObject) reads back.
 */
public abstract class MwStorageModel implements Serializable {

    public MwStorageModel() {
    }

    /**
     * Reads the stored entry into the fields; false when nothing is stored.
     */
    public boolean load() {
        String json = MwPreference.getEncryptedString(getStorageKey());
        if (json == null || json.isEmpty()) return false;
        setInfo(JsonParser.parseString(json).getAsJsonObject());
        return true;
    }

    public void save() {
        MwPreference.putEncryptedString(getStorageKey(), new Gson().toJson(this));
    }

    public void setInfo(String json) {
        setInfo(JsonParser.parseString(json).getAsJsonObject());
    }

    public abstract void clearInfo();

    public abstract HashMap<String, ?> getInfo();

    public abstract String getStorageKey();

    public abstract void setInfo(JsonObject jsonObject);
}
