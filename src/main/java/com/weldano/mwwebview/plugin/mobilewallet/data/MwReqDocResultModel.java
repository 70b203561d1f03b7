/*
 * Result model that carries one docInfo string and turns it into a one-entry map keyed "docInfo".
 */
package com.weldano.mwwebview.plugin.mobilewallet.data;

import com.weldano.mwwebview.data.MwResultModel;

import java.util.HashMap;

public class MwReqDocResultModel extends MwResultModel {
    private String docInfo;

    public MwReqDocResultModel(String docInfo) {
        super();
        this.docInfo = docInfo;
    }

    @Override
    public HashMap<String, ?> toHashMap() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("docInfo", docInfo);
        return hashMap;
    }
}
