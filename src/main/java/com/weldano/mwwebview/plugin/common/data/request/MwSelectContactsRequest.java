package com.weldano.mwwebview.plugin.common.data.request;

import com.weldano.mwwebview.data.MwPlugInRequest;

import java.io.Serializable;

/**
 * Contact selection request that carries only the callback string passed to MwPlugInRequest.
 */
public class MwSelectContactsRequest extends MwPlugInRequest implements Serializable {

    public MwSelectContactsRequest(String callback) {
        super(callback);
    }

}
