/*
 * Wraps a PIN outcome as a single-entry map with the boolean stored under "success", sent by
 * resultPin after host authentication.
 */
package com.weldano.mwwebview.plugin.mydata.data;

import com.weldano.mwwebview.data.MwResultModel;

import java.util.HashMap;

public class MwPinResultModel extends MwResultModel {
    private boolean success;

    public MwPinResultModel(boolean success) {
        this.success = success;
    }

    @Override
    public HashMap<String, ?> toHashMap() {
        HashMap<String, Boolean> map = new HashMap<>();
        map.put("success", success);
        return map;
    }
}
