package com.weldano.mpomr;

import com.weldano.mpomr.data.BasicAuth;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import standin.BasicAuthLibrary;

/**
 * Binds BasicAuth's natives to the libBasicAuth stand-in (standin.BasicAuthLibrary) and skips its loadLibrary.
 */
@Implements(BasicAuth.class)
public class ShadowBasicAuth {
    @RealObject
    private BasicAuth real;

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected int doProcAuth1ST(String appKey) {
        return BasicAuthLibrary.doProcAuth1ST(real, appKey);
    }

    @Implementation
    protected int doProcAuth1STSecure(String appKey) {
        return BasicAuthLibrary.doProcAuth1STSecure(real, appKey);
    }
}
