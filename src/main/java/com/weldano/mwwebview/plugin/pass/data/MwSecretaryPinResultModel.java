/*
 * Result model for the secretary PIN step, where toHashMap returns a new map with the boolean
 * stored under "success", boxed to a Boolean.
 */
package com.weldano.mwwebview.plugin.pass.data;

import com.weldano.mwwebview.data.MwResultModel;

import java.util.HashMap;

public class MwSecretaryPinResultModel extends MwResultModel {

    private boolean success;

    public MwSecretaryPinResultModel(boolean success) {
        this.success = success;
    }

    @Override
    public HashMap<String, ?> toHashMap() {
        HashMap<String, Object> data = new HashMap<>();
        data.put("success", this.success);
        return data;
    }

}
