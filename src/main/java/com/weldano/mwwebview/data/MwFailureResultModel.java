package com.weldano.mwwebview.data;

import java.util.HashMap;

/**
 * Failure result: the reason goes to the page under "message".
 */
public class MwFailureResultModel extends MwResultModel {
    private final String message;

    public MwFailureResultModel(String message) {
        this.message = message;
    }

    @Override
    public HashMap<String, ?> toHashMap() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("message", message);
        return map;
    }
}
