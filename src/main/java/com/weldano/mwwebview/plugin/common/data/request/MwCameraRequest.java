/*
 * Camera request from the web side that passes the callback to MwPlugInRequest and builds an
 * MwCameraInfo from the remaining parameters. Callers then read or replace that info.
 */
package com.weldano.mwwebview.plugin.common.data.request;

import com.weldano.mwwebview.data.MwPlugInRequest;
import com.weldano.mwwebview.plugin.common.data.MwCameraInfo;

import java.io.Serializable;

/**
 * web 서버에서 요청한 카메라 파라미터 정보 클래스
 */
public class MwCameraRequest extends MwPlugInRequest implements Serializable {
    private MwCameraInfo info;

    public MwCameraRequest(MwCameraInfo.MwCameraType cameraType, int quality, boolean cropStatus, String ratio,
                           String topLabelText, String bottomLabelText, String callback) {
        super(callback);
        // The info built here starts with removeSource false and no guide size or URIs, because
        // the MwCameraInfo constructor sets only these values.
        info = new MwCameraInfo(cameraType, quality, cropStatus, ratio, topLabelText, bottomLabelText);
    }

    public MwCameraInfo getInfo() {
        return info;
    }

    public void setInfo(MwCameraInfo info) {
        this.info = info;
    }
}
