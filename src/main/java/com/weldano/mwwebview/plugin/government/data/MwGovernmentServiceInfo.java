/*
 * Reuses the mobile wallet storage model but reports only userToken and appId under those keys; it
 * is the data that getAppId and getUserToken return.
 */
package com.weldano.mwwebview.plugin.government.data;

import com.weldano.mwwebview.plugin.mobilewallet.data.MwMobileWalletInfo;

import java.io.Serializable;
import java.util.HashMap;

public class MwGovernmentServiceInfo extends MwMobileWalletInfo implements Serializable {

    @Override
    public HashMap<String, ?> getInfo() {
        HashMap<String, String> info = new HashMap();
        info.put("userToken", super.getUserToken());
        info.put("appId", super.getAppId());

        return info;
    }
}
