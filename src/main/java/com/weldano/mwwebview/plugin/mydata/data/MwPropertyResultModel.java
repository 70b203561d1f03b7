package com.weldano.mwwebview.plugin.mydata.data;

import com.weldano.mwwebview.data.MwResultModel;

import java.util.HashMap;

/**
 * getProperty result of SpMyDataPlugin: the key asked for and its stored value.
 */
public class MwPropertyResultModel extends MwResultModel {
    private final String key;
    private final String value;

    public MwPropertyResultModel(String key, String encryptedVal) {
        this.key = key;
        this.value = encryptedVal;
    }

    @Override
    public HashMap<String, ?> toHashMap() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("key", key);
        map.put("value", value);
        return map;
    }
}
