/*
 * Result model for the push setting state; toHashMap builds a new map on each call with the
 * boolean stored, boxed, under the key "pushState".
 */
package com.weldano.mwwebview.plugin.common.data;

import com.weldano.mwwebview.data.MwResultModel;

import java.util.HashMap;

/**
 * 푸시설정상태값 결과 모델
 */
public class MwPushSettingStateResultModel extends MwResultModel {

    private boolean pushState;

    public MwPushSettingStateResultModel(boolean pushState) {
        this.pushState = pushState;
    }

    @Override
    public HashMap<String, ?> toHashMap() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("pushState", pushState);
        return map;
    }
}
