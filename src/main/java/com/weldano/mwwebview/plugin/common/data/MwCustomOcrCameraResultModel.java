/*
 * Result model for a custom OCR camera whose toHashMap returns a one-entry map holding the OCR
 * image data under the key "ocrImageData".
 */
package com.weldano.mwwebview.plugin.common.data;

import com.weldano.mwwebview.data.MwResultModel;

import java.util.HashMap;

/**
 * 커스터마이징 OCR 카메라 결과 모델
 */
public class MwCustomOcrCameraResultModel extends MwResultModel {

    private String ocrImageData;

    public MwCustomOcrCameraResultModel(String ocrImageData) {
        this.ocrImageData = ocrImageData;
    }

    /**
     * Builds a new map on each call, so changing it does not touch this model.
     */
    @Override
    public HashMap<String, ?> toHashMap() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("ocrImageData", ocrImageData);
        return map;
    }
}
