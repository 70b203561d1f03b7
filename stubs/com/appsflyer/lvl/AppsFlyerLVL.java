// Stand-in for AppsFlyer's optional licence-verification add-on (com.appsflyer.lvl), which the AppsFlyer SDK calls
// when it is present and which cannot be had here. Plain stand-in: there is no Play licensing service on this
// machine, so every check reports a failure to the SDK's listener, as the add-on does when the service is missing.
package com.appsflyer.lvl;

import android.content.Context;

public final class AppsFlyerLVL {
    private AppsFlyerLVL() {
    }

    /** The SDK's callback: the licence response and signature, or the reason there is none. */
    public interface resultListener {
        void onLvlResult(String signedData, String signature);

        void onLvlFailure(Exception e);
    }

    public static void checkLicense(long nonce, Context context, resultListener listener) {
        listener.onLvlFailure(new IllegalStateException("no licensing service to ask (nonce " + nonce + ")"));
    }
}
