/*
 * Passes a URL to the plugin request base class and marks it Serializable, with no state of its
 * own.
 */
package com.weldano.mwwebview.plugin.mobilewallet.data.request;

import com.weldano.mwwebview.data.MwPlugInRequest;

import java.io.Serializable;

public class MwQrRequest extends MwPlugInRequest implements Serializable {
    public MwQrRequest(String url) {
        super(url);
    }
}
