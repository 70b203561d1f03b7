/*
 * Result model for SNS authentication; toHashMap builds a new map on each call with the result
 * string stored under the key "result".
 */
package com.weldano.mwwebview.plugin.common.data;

import com.weldano.mwwebview.data.MwResultModel;

import java.util.HashMap;

/**
 * SNS 인증에 대한 결과 모델
 */
public class MwSNSAuthResultModel extends MwResultModel {

    private String result;

    public MwSNSAuthResultModel(String result) {
        this.result = result;
    }

    @Override
    public HashMap<String, ?> toHashMap() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("result", result);
        return map;
    }
}
