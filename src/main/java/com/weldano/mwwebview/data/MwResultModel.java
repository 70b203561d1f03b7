package com.weldano.mwwebview.data;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Result handed back to the page: MwWebView sends toHashMap() as Base64 JSON. Requests carry it
 * through Intent extras, so it is Serializable.
 */
public abstract class MwResultModel implements Serializable {

    public MwResultModel() {
    }

    public abstract HashMap<String, ?> toHashMap();
}
