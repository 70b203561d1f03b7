/*
 * Result model for the open-service plugin that carries no fields, so toHashMap always returns a
 * new, empty map.
 */
package com.weldano.mwwebview.plugin.openService.data;

import com.weldano.mwwebview.data.MwResultModel;

import java.io.Serializable;
import java.util.HashMap;

public class MwOpenServiceResultModel extends MwResultModel implements Serializable {

    @Override
    public HashMap<String, ?> toHashMap() {
        HashMap<String, Object> data = new HashMap<>();
        return data;
    }

}
