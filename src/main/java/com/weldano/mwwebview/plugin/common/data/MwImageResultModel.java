/*
 * Result model for sending an image value; toHashMap builds a new map on each call with the image
 * string stored under the key "image".
 */
package com.weldano.mwwebview.plugin.common.data;

import com.weldano.mwwebview.data.MwResultModel;

import java.util.HashMap;

/**
 * 이미지 전송 값 결과 모델
 */
public class MwImageResultModel extends MwResultModel {

    private String image;

    public MwImageResultModel(String image) {
        this.image = image;
    }

    @Override
    public HashMap<String, ?> toHashMap() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("image", image);
        return map;
    }
}
