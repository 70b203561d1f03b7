/*
 * Carries a signature string and turns it into a single-entry map keyed "value" for
 * responseSignature replies to the page.
 */
package com.weldano.mwwebview.plugin.mydata.data;

import com.weldano.mwwebview.data.MwResultModel;

import java.util.HashMap;

public class MwSignatureResultModel extends MwResultModel {
    private String value;

    public MwSignatureResultModel(String value) {
       this.value = value;
    }

    @Override
    public HashMap<String, ?> toHashMap() {
        HashMap<String, String> map = new HashMap<>();
        map.put("value", value);
        return map;
    }
}
