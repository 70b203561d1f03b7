/*
 * Result model that carries a single link and turns it into a one-entry map under the key "link".
 */
package com.weldano.mwwebview.plugin.mobilewallet.data;

import com.weldano.mwwebview.data.MwResultModel;

import java.util.HashMap;

public class MwQrResultModel extends MwResultModel {
    private String link;

    public MwQrResultModel(String link) {
        super();
        this.link = link;
    }

    @Override
    public HashMap<String, ?> toHashMap() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("link", link);
        return hashMap;
    }
}
