/*
 * Wipes stored government and mobile wallet data. For each of two preference stores it points
 * MwPreference at that store, then loads each data object and clears it only if loading succeeded.
 * The order pairs each object with the init call just before it.
 */
package com.weldano.mwwebview.util;

import android.content.Context;

import com.weldano.mwwebview.plugin.government.data.MwGovernmentSearchKeyword;
import com.weldano.mwwebview.plugin.government.data.MwGovernmentWalletInfo;
import com.weldano.mwwebview.plugin.mobilewallet.data.MwNiceInfo;
import com.weldano.mwwebview.plugin.mobilewallet.data.MwTokenInfo;

public class MwDataManager {
    /* Clear Information */
    public static void clearAllInfo(Context context) {
        // 정부 프로퍼티
        MwPreference.init(context, "government_preference");

        MwGovernmentWalletInfo walletInfo = new MwGovernmentWalletInfo();
        if (walletInfo.load()) {
            walletInfo.clearInfo();
        }

        MwGovernmentSearchKeyword searchKeyword = new MwGovernmentSearchKeyword();
        if (searchKeyword.load()) {
            searchKeyword.clearInfo();
        }

        MwPreference.init(context, "mobile_wallet_preference");

        MwNiceInfo niceInfo = new MwNiceInfo();
        if (niceInfo.load()) {
            niceInfo.clearInfo();
        }

        MwTokenInfo tokenInfo = new MwTokenInfo();
        if (tokenInfo.load()) {
            tokenInfo.clearInfo();
        }
    }
}
