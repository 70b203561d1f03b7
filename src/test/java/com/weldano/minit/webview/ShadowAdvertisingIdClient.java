package com.weldano.minit.webview;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the Play-services advertising id (AdvertisingIdClient) under the tests, a plain stand-in: there are no
 * Play services on this machine to bind to, so the device's ad id is one fixed id in the UUID form the service gives.
 */
@Implements(AdvertisingIdClient.class)
public class ShadowAdvertisingIdClient {
    public static final String AD_ID = "38400000-8cf0-11bd-b23e-10b96e40000d";

    @Implementation
    protected static AdvertisingIdClient.Info getAdvertisingIdInfo(Context context) {
        return new AdvertisingIdClient.Info(AD_ID, false);
    }
}
