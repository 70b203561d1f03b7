/*
 * Result model for a completed mydataSigned call, where toHashMap returns a new map holding the
 * result string under the key "result", even when it is null.
 */
package com.weldano.mwwebview.plugin.pass.data;

import com.weldano.mwwebview.data.MwResultModel;

import java.util.HashMap;

public class MwMydataSignedResultModel extends MwResultModel {

    private String result;

    public MwMydataSignedResultModel(String result) {
        this.result = result;
    }

    @Override
    public HashMap<String, ?> toHashMap() {
        HashMap<String, Object> data = new HashMap<>();
        data.put("result", this.result);
        return data;
    }

}
