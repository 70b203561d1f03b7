/*
 * Holds one flag string and exposes it to the bridge as a single-entry map under "flag", the reply
 * for isPassCertificate.
 */
package com.weldano.mwwebview.plugin.mydata.data;

import com.weldano.mwwebview.data.MwResultModel;

import java.util.HashMap;

public class MwPassCertResultModel extends MwResultModel {
    private String flag;

    public MwPassCertResultModel(String flag) {
        this.flag = flag;
    }

    @Override
    public HashMap<String, ?> toHashMap() {
        HashMap<String, String> map = new HashMap<>();
        map.put("flag", flag);
        return map;
    }
}
