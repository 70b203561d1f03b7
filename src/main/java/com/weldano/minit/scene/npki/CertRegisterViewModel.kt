/*
 * Signs a consent request with a certificate kept on device storage and sends it to a server to
 * fetch certificate information; it also scans stored certificates the same way the list screen
 * does. requestCertInfo runs in a fixed order: it generates random data, loads the signing key
 * with the password and the certificate from npkiPath, signs a DER-encoded ClientRequest with the
 * digest chosen by signHashAlgorithmOf, then calls CertInfoApi. Each failing step posts a
 * CommonError to errorLiveData and returns, and the server's answer is posted to certInfo.
 */
package com.weldano.minit.scene.npki

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.ellazo.android.util.CertInfo2
import com.ellazo.android.util.CertScanner
import com.ellazo.ucpid.asn1.ClientRequest
import com.ellazo.ucpid.asn1.PersonInfoReq
import com.sg.welleza.api.crypto.SGBase64
import com.sg.welleza.api.crypto.SGFile
import com.sg.welleza.api.crypto.SGRandom
import com.sg.welleza.api.key.SGCertificate
import com.sg.welleza.api.key.SGCertificateFactory
import com.sg.welleza.api.key.SGKeyFactory
import com.sg.welleza.api.key.SGPrivateKey
import com.sg.welleza.api.cms.SGSignedDataGenerator
import com.weldano.minit.StringResourceIds
import com.weldano.minit.model.dto.CertInfo
import com.weldano.minit.model.dto.CertInfoDto
import com.weldano.minit.model.remote.CommonError
import com.weldano.minit.model.remote.ErrorCode
import com.weldano.minit.model.remote.TWorldAPI
import com.weldano.minit.scene.SplashViewModel
import com.weldano.minit.utils.DebugLog
import com.weldano.minit.utils.ResourceHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CertRegisterViewModel : SplashViewModel() {

    val certList = MutableLiveData<ArrayList<CertInfo2>>()
    var selectedCert : CertInfo2? = null
    val certInfo = MutableLiveData<CertInfoDto>()

    fun requestCertInfo(appMsg : String,
                        npkiPath : String,
                        pwd : String,
                        authUrl : String) {
        val nonce = SGRandom().generate(16)

        if (null == nonce) {
            errorLiveData.postValue(CommonError(message = "난수 생성에 실패하였습니다."))
            return
        }

        val signPrivateKey : SGPrivateKey?
        val signCert : SGCertificate?
        try {
            // npkiPath is concatenated directly with the file names, so it has to end with a
            // separator; for example, "/certs/user/" yields "/certs/user/signPri.key". A wrong
            // password and an unreadable file both land in the catch below and are reported as a
            // password mismatch.
            signPrivateKey = SGKeyFactory.getInstance().generatePrivate(0, SGFile.readBytes(npkiPath + "signPri.key"), pwd)
            signCert = SGCertificateFactory.getInstance().generateCertificate(SGFile.readBytes(npkiPath + "signCert.der"))
        } catch (e: Exception) {
            println("npki e 1 : ${e}")
            errorLiveData.postValue(CommonError(ErrorCode.CODE_NPKI_PWD_NO_SAME,ResourceHelper.instance.getString(StringResourceIds.npki_error_msg_no_same_pwd)))
            return
        }

        val b64CertDer = SGBase64.encode(signCert!!.encoded)

        val signedData : String
        try {

            val userAgreement = "동의하십니까?"
            val userAgreeInfo = "11111000"
            val reqInfo : PersonInfoReq = PersonInfoReq(userAgreement, userAgreeInfo)

            val requestInfo = ClientRequest(reqInfo, "www.carrier-portal.example")

            val derContent : ByteArray = requestInfo.encoded

            // The digest name follows the certificate's signature algorithm, so SHA256withRSA
            // selects SHA-256.
            val signedDataGenerator = SGSignedDataGenerator(signHashAlgorithmOf(signCert))
            signedDataGenerator.init(0)
            signedDataGenerator.addSignerCertificate(signCert, signPrivateKey!!)
            signedDataGenerator.update(derContent)
            val derSignData = signedDataGenerator.encoded

            val b64SignData = SGBase64.encode(derSignData)

            val header = ResourceHelper.instance.getString(StringResourceIds.npki_header)
            // The localized header is a format template, and the Base64 signature fills its
            // placeholder to form the signedData sent to the server.
            signedData = String.format(header, b64SignData)

        } catch (e: Exception) {
            errorLiveData.postValue(CommonError(message = "개인정보 수집 동의서 전자서명에 실패하였습니다."))
            return
        }

        val params = CertInfo(authUrl, b64CertDer, signedData)

        // Loading and error handling go through the shared callbacks, and a successful response is
        // posted to certInfo.
        TWorldAPI.CertInfoApi(params) {
            onStart(showLoadingCallback)
            onFinish(hideLoadingCallback)
            onDataReceived {
                certInfo.postValue(it)
            }
            onError(errorCallback)
            call()
        }

    }

    // Maps the certificate's signature algorithm to the digest name used for signing.
    private fun signHashAlgorithmOf(signCert: SGCertificate): String {
        var sigAlgName = signCert.sigAlgName
        var signHashAlgo = sigAlgName

        // The public key algorithm identifier is checked first and forces SHA1 whatever the
        // signature name is. Otherwise the name is matched, and an unmatched name such as
        // SHA512withRSA is returned unchanged as the digest name.
        if ("1.2.410.200004.1.21".equals(signCert.x509Certificate.publicKey.algorithm)) {
            signHashAlgo = "SHA1"
        } else if ("SHA1withRSA".equals(sigAlgName) || "SHA1withKCDSA".equals(sigAlgName)) {
            signHashAlgo = "SHA1"
        } else if ("HAS160withRSA".equals(sigAlgName) || "HAS160withKCDSA".equals(sigAlgName)) {
            signHashAlgo = "HAS-160"
        } else if ("MD5withRSA".equals(sigAlgName) || "MD5withKCDSA".equals(sigAlgName)) {
            signHashAlgo = "MD5"
        } else if ("SHA256withRSA".equals(sigAlgName) || "SHA256withKCDSA".equals(sigAlgName)) {
            signHashAlgo = "SHA-256"
        }
        return signHashAlgo
    }

    /**
     * Runs the same scan as the list screen and posts the result to certList once the background
     * scan finishes.
     */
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
}
