/*
 * Scans the device for stored certificates on a background coroutine and publishes them to
 * certList, and deletes the directory of the certificate held in selectedCert. Callers set
 * selectedCert before calling deleteSelectedCert. Success is reported as true on deleteResult, and
 * failure as a CommonError on the inherited errorLiveData. isCertListEmpty reads only the last
 * value already published, so it reflects loadCerts only after the scan has posted.
 */
package com.weldano.minit.scene.npki

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.ellazo.android.util.CertInfo2
import com.ellazo.android.util.CertScanner
import com.ellazo.android.util.CertUtils
import com.weldano.minit.StringResourceIds
import com.weldano.minit.model.remote.CommonError
import com.weldano.minit.scene.SplashViewModel
import com.weldano.minit.utils.DebugLog
import com.weldano.minit.utils.ResourceHelper
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CertListViewModel : SplashViewModel() {

    val certList = MutableLiveData<ArrayList<CertInfo2>>()
    val deleteResult = MutableLiveData<Boolean>()
    var selectedCert : CertInfo2? = null

    fun loadCerts(context : Context) {
        CoroutineScope(Dispatchers.Default).launch {
            val certScanner = CertScanner()
            certScanner.addPolicyPattern("*")
            certScanner.scanDefault(context)
            DebugLog.instance.logDebug("CERT SIZE :: " + certScanner.certInfos?.size)

            CoroutineScope(Dispatchers.Main).launch {
                certList.postValue(certScanner.certInfos)
            }
        }
    }

    /**
     * Returns true when nothing has been published yet or when the published list is empty; for
     * example, size 0 gives true and size 3 gives false.
     */
    fun isCertListEmpty() : Boolean {
        if (certList.value != null) {
            if (certList?.value?.size ?: -1 > 0) {
                return false
            }
        }

        return true
    }

    /**
     * Does nothing when selectedCert is null. Otherwise it deletes the certificate's whole path on
     * a background thread, and the outcome arrives later on deleteResult or errorLiveData.
     */
    fun deleteSelectedCert() {
        selectedCert?.let {
            CoroutineScope(Dispatchers.Default).launch {
                val result = CertUtils.deleteRecursively(File(it.path))
                if(result) {
                    deleteResult.postValue(true)
                } else {
                    errorLiveData.postValue(
                        CommonError(
                            message = ResourceHelper.instance.getString(
                                StringResourceIds.npki_error_remove_fail
                            )
                        )
                    )
                }

            }
        }
    }


}
