/*
 * A bound Android service whose onBind returns one stub instance to every client. The stub answers
 * both activation-code requests the same way: it logs a fixed code string and passes it to the
 * caller's callback.
 */
package com.weldano.minit.esim

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.service.euicc.ICarrierEuiccProvisioningService
import android.service.euicc.IGetActivationCodeCallback
import com.weldano.minit.utils.DebugLog

/**
 * eSIM 지원을 위한 서비스
 */
class CarrierEuiccProvisioningService : Service() {

    /**
     * 활성화 코드 요청에 고정된 활성화 코드를 돌려주는 Stub
     */
    class CarrierEuiccProvisioningStub : ICarrierEuiccProvisioningService.Stub() {

        /**
         * The eid argument is not used. A null callback means nothing is delivered, but the log
         * line is still written.
         */
        override fun getActivationCodeForEid(eid: String?, callback: IGetActivationCodeCallback?) {
            val address = "1\$rsp-0010.oberthur.net\$"
            DebugLog.logDebug("[eSIM] $address")
            callback?.onSuccess(address)
        }

        override fun getActivationCode(callback: IGetActivationCodeCallback?) {
            val address = "1\$rsp-0010.oberthur.net\$"
            DebugLog.logDebug("[eSIM] $address")
            callback?.onSuccess(address)
        }
    }

    override fun onBind(intent: Intent?): IBinder {

        return provisioningStub
    }

    private val provisioningStub = CarrierEuiccProvisioningStub()
}
