package com.weldano.mwwebview.plugin.common.data;

import com.weldano.mwwebview.data.MwResultModel;

import java.util.HashMap;

/**
 * getProperty result of SpCommonPlugin: the key asked for and its stored value.
 */
public class MwCommonPropertyResultModel extends MwResultModel {
    private final String key;
    private final String value;

    public MwCommonPropertyResultModel(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public HashMap<String, ?> toHashMap() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("key", key);
        map.put("value", value);
        return map;
    }
}
