/*
 * Same shape as the PIN result, a single-entry map with boolean "success", used for replies after
 * the USIM applet PIN check.
 */
package com.weldano.mwwebview.plugin.mydata.data;

import com.weldano.mwwebview.data.MwResultModel;

import java.util.HashMap;

public class MwUsimPinResultModel extends MwResultModel {
    private boolean success;

    public MwUsimPinResultModel(boolean success) {
        this.success = success;
    }

    @Override
    public HashMap<String, ?> toHashMap() {
        HashMap<String, Boolean> map = new HashMap<>();
        map.put("success", success);
        return map;
    }
}
