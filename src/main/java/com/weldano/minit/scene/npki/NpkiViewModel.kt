/*
 * Copies a certificate from a relay service into app storage in three steps. fetchAuthCode obtains
 * a code, fetchCertDn sends that code and downloads a Base64 PKCS#12 container, and importPkcs12
 * unlocks the container with a password and writes its keys and certificates under the NPKI
 * directory. Each step runs in its own coroutine on the Default dispatcher and passes its result
 * to the next step only through LiveData, so a caller must wait for authCode and then pkcs12Bytes
 * to be posted before starting the next step. All replies are parsed with one shared {key=value}
 * pattern, and failures are posted to the inherited errorLiveData as CommonError values.
 */
package com.weldano.minit.scene.npki

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.ellazo.android.util.CertUtils
import com.ellazo.android.util.certcopy.CertCopyException
import com.ellazo.android.util.certcopy.CertCopyHttpClient
import com.ellazo.android.vo.StoragePaths
import com.sg.welleza.api.crypto.SGBase64
import com.sg.welleza.api.crypto.SGFile
import com.sg.welleza.api.exception.SGCertificateException
import com.sg.welleza.api.exception.SGCryptoException
import com.sg.welleza.api.key.SGCertificate
import com.sg.welleza.api.pkcs12.SGPKCS12
import com.sg.welleza.api.pkcs12.SGPKCS12Exception
import com.sg.welleza.api.util.Hex
import com.weldano.minit.StringResourceIds
import com.weldano.minit.model.remote.CommonError
import com.weldano.minit.model.remote.ErrorCode
import com.weldano.minit.scene.SplashViewModel
import com.weldano.minit.utils.DebugLog
import com.weldano.minit.utils.ResourceHelper
import java.io.File
import java.io.IOException
import java.security.MessageDigest
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * NPKI 인증서를 가져오기 위해 액세스 코드를 가져오는 ViewModel
 */
class NpkiViewModel : SplashViewModel() {
    /**
     * Matches each {key=value} pair in a reply: group 1 is a run of word characters, and group 2
     * is everything up to the next closing brace, possibly empty. For
     * "{resultCode=2000}{authcode=123456}", find() yields (resultCode, 2000) and then (authcode,
     * 123456), and text outside the braces is skipped.
     */
    private val responsePattern = Pattern.compile("\\{(\\w+)=([^\\}]*)\\}")

    /**
     * Holds the code from fetchAuthCode, where an empty string marks a failed fetch; fetchCertDn
     * sends whatever value is current.
     */
    var authCode: MutableLiveData<String> = MutableLiveData<String>()
    /**
     * Set to true by importPkcs12 once the files are written; nothing here ever sets it to false.
     */
    private val certSaved = MutableLiveData<Boolean>()
    /**
     * Holds the decoded container posted by fetchCertDn; importPkcs12 reads it back through value,
     * so it is usable only after the posted value has reached the main thread.
     */
    private val pkcs12Bytes = MutableLiveData<ByteArray>()

    companion object {
        // These are three endpoints of the same relay service: this one issues the code, the next
        // returns the container for a code, and the last receives the container's hash.
        private const val CMP_URL = "https://www.telecom-relay.example:9014/web-relay/cert/sid.sg"
        private const val CMP_URL_CERT_DN = "https://www.telecom-relay.example:9014/web-relay/cert/cert_dn.sg"
        private const val CMP_URL_CONFIRM = "https://www.telecom-relay.example:9014/web-relay/cert/confirm.sg"
    }

    fun fetchAuthCode() {
        // Work runs in a fresh scope rather than one bound to the ViewModel, so results reach
        // observers only through postValue.
        CoroutineScope(Dispatchers.Default).launch {
            delay(10)
            try {
                DebugLog.instance.logWarn("url : $CMP_URL")
                // A CertCopyException ends the fetch with an empty code plus a network error,
                // while a null reply below gives an empty code with no error.
                val authCodeResult = try {
                    CertCopyHttpClient.getInstance().fetch(CMP_URL)
                } catch (e: CertCopyException) {
                    DebugLog.instance.logWarn("authCode_result : 인증번호를 가져오는데 실패하였습니다. 잠시 후 다시 이용해주세요. ")
                    authCode.postValue("")
                    errorLiveData.postValue(
                        CommonError(
                            code = ErrorCode.CODE_NETWORK_ERROR,
                            message = "인증번호를 가져오는데 실패하였습니다. 잠시 후 다시 이용해주세요. "
                        )
                    )
                    return@launch
                }

                if (authCodeResult == null) {
                    authCode.postValue("")
                    return@launch
                }
                // Keys outside the when are ignored, and a repeated key keeps its last value.
                // validTime must be an integer string, and its value is only logged.
                var resultCode: String? = ""
                var errorMsg = ""
                var authId = ""
                var countTime = -1
                val matcher = responsePattern.matcher(authCodeResult)
                while (matcher.find()) {
                    val key = matcher.group(1)
                    val value = matcher.group(2)
                    DebugLog.instance.logWarn("key : $key, value : $value")
                    if (key == null) continue
                    when (key) {
                        "resultCode" -> resultCode = value
                        "authcode" -> authId = value
                        "message" -> errorMsg = value
                        "validTime" -> countTime = value.toInt()
                    }
                }
                DebugLog.instance.logWarn("resultCode : $resultCode, errorMsg : $errorMsg, authid : $authId,  counttime : $countTime")
                // The code is posted even when an error follows. For example,
                // {resultCode=2000}{authcode=123456}{validTime=180} posts 123456 and no error,
                // while {resultCode=4001}{message=expired} posts an empty code plus
                // CommonError(expired). A reply with no resultCode leaves it empty, which does not
                // count as an error.
                authCode.postValue(authId)
                if (!resultCode.isNullOrEmpty() && resultCode != "2000") {
                    errorLiveData.postValue(CommonError(message = errorMsg))
                }
            } catch (e: IOException) {
                // An IOException anywhere in the fetch or parse ends with an empty code and no
                // error message.
                authCode.postValue("")
            }
        }
    }

    fun getCertSaved() : MutableLiveData<Boolean> {
        return certSaved
    }

    /**
     * Compares canonical paths, which resolve . and .. segments and symbolic links. Appending the
     * separator makes both base itself and siblings that share its prefix fail: with base /npki,
     * /npki/A/x passes, but /npki2/x and /npki/../etc fail. An IOException while resolving counts
     * as outside.
     */
    private fun isInsideDir(base: String, target: File): Boolean {
        return try {
            val basePath = File(base).canonicalPath
            val targetPath = target.canonicalPath
            targetPath.startsWith(basePath + File.separator)
        } catch (e: IOException) {
            false
        }
    }

    fun getPkcs12Bytes() : MutableLiveData<ByteArray> {
        return pkcs12Bytes
    }

    /**
     * Requires pkcs12Bytes to hold the container from fetchCertDn. The checks run in order (empty
     * password, engine creation, load, then the keys and certificates at indices 0 and 1) and stop
     * at the first failure, each posting its own message. Only a run that writes its files ends
     * with certSaved set to true.
     */
    @SuppressLint("HardwareIds")
    fun importPkcs12(context: Context, pwd: String) {
        CoroutineScope(Dispatchers.Default).launch {
            delay(10)
            if (TextUtils.isEmpty(pwd)) {
                errorLiveData.postValue(CommonError(message = ResourceHelper.instance.getString(StringResourceIds.npki_error_msg_empty_pwd)))
                return@launch
            }
            // An SGCryptoException while creating the engine maps to the algorithm-not-found
            // message.
            val pkcs12: SGPKCS12
            try {
                pkcs12 = SGPKCS12()
            } catch (e: SGCryptoException) {
                errorLiveData.postValue(
                    CommonError(message =ResourceHelper.instance.getString(StringResourceIds.npki_error_msg_not_fount_algorithmus
                    ))
                )
                return@launch
            }
            DebugLog.instance.logWarn("pkcs12 : $pkcs12")
            try {
                // An IOException here maps to the combined wrong-password-or-send-failure message.
                pkcs12.load(pkcs12Bytes.value, pwd)
            } catch (e: IOException) {
                errorLiveData.postValue(
                    CommonError(message =ResourceHelper.instance.getString(StringResourceIds.npki_error_msg_no_same_pwd_or_fail_sned
                    ))
                )
                return@launch
            }
            DebugLog.instance.logWarn(pkcs12Bytes.value.toString() + ", \n pkcs12 : " + pkcs12)

            // 개인키
            var signKey: ByteArray? = null
            try {
                // Index 0 supplies the pair written as signPri.key and signCert.der, and index 1
                // the pair written as kmPri.key and kmCert.der. A key that pwd cannot unlock is
                // reported with CODE_NPKI_PWD_NO_SAME rather than the generic get-fail message
                // used for certificates.
                signKey = pkcs12.getPrivateKeyBytes(0, pwd)
            } catch (e: SGCryptoException) {
                errorLiveData.postValue(
                    CommonError(
                        code = ErrorCode.CODE_NPKI_PWD_NO_SAME,
                        message = ResourceHelper.instance.getString(StringResourceIds.npki_error_msg_no_same_pwd)
                    )
                )
                return@launch
            }
            DebugLog.instance.logWarn("signKey : $signKey")
            var signCert: SGCertificate? = null
            try {
                signCert = pkcs12.getCertificate(0)
            } catch (e: SGCertificateException) {
                errorLiveData.postValue(CommonError(message =ResourceHelper.instance.getString(StringResourceIds.npki_error_msg_get_fail)))
                return@launch
            } catch (e: SGPKCS12Exception) {
                errorLiveData.postValue(CommonError(message = ResourceHelper.instance.getString(StringResourceIds.npki_error_msg_get_fail)))
                return@launch
            }
            DebugLog.instance.logWarn("signCert : $signCert")
            var kmKey: ByteArray? = null
            try {
                kmKey = pkcs12.getPrivateKeyBytes(1, pwd)
            } catch (e: SGCryptoException) {
                errorLiveData.postValue(
                    CommonError(
                        code = ErrorCode.CODE_NPKI_PWD_NO_SAME,
                        message = ResourceHelper.instance.getString(StringResourceIds.npki_error_msg_no_same_pwd)
                    )
                )
                return@launch
            }
            DebugLog.instance.logWarn("kmKey : $kmKey")
            var kmCert: SGCertificate? = null
            try {
                kmCert = pkcs12.getCertificate(1)
            } catch (e: SGCertificateException) {
                errorLiveData.postValue(CommonError(message = ResourceHelper.instance.getString(StringResourceIds.npki_error_msg_get_fail)))
                return@launch
            } catch (e: SGPKCS12Exception) {
                errorLiveData.postValue(CommonError(message =ResourceHelper.instance.getString(StringResourceIds.npki_error_msg_get_fail)))
                return@launch
            }
            // CA certificates are optional here: a failure leaves caPubs null, and the CaPubs file
            // is then not written.
            var caPubs: ByteArray? = null
            try {
                caPubs = pkcs12.caPubs
            } catch (e: SGCertificateException) {
            }
            DebugLog.instance.logWarn("kmCert : $kmCert")
            // The folder is built as NPKI dir + authority code + "/USER" + subject DN + "/". For
            // example, authority XX and DN cn=A,o=B give <npki dir>XX/USERcn=A,o=B/.
            val dnName: String? = signCert?.subjectDN
            val certOrg = CertUtils.getAuthorityCode(dnName)
            val baseHomeDir: String =
                StoragePaths.getNpkiDir(context) + certOrg + "/USER" + dnName + "/"
            DebugLog.instance.logWarn("dnName : $dnName , certOrg : $certOrg , baseHomeDir : $baseHomeDir")
            val homeDir = File(baseHomeDir)
            // The DN is free text taken from the certificate and may contain separators or .., so
            // any folder that resolves outside the NPKI dir is rejected before anything is
            // created.
            if (!isInsideDir(StoragePaths.getNpkiDir(context), homeDir)) {
                errorLiveData.postValue(CommonError(message = ResourceHelper.instance.getString(StringResourceIds.npki_error_msg_get_fail)))
                return@launch
            }
            if (!homeDir.exists()) {
                homeDir.mkdirs()
            }
            try {
                // Each part is written only if it was obtained. An IOException from any write
                // stops the run before the confirmation step and before certSaved is set.
                if (signKey != null) SGFile.writeBytes(signKey, baseHomeDir + "signPri.key")
                if (signCert != null) SGFile.writeBytes(signCert.encoded, baseHomeDir + "signCert.der")
                if (kmKey != null) SGFile.writeBytes(kmKey, baseHomeDir + "kmPri.key")
                if (kmCert != null) SGFile.writeBytes(kmCert.encoded, baseHomeDir + "kmCert.der")
                if (caPubs != null) SGFile.writeBytes(
                    caPubs,
                    baseHomeDir + "CaPubs"
                )
            } catch (e: IOException) {
                errorLiveData.postValue(
                    CommonError(
                        message = ResourceHelper.instance.getString(
                            StringResourceIds.npki_error_msg_send_request
                        )
                    )
                )
                return@launch
            }
            try {
                // Confirms the copy by sending the hex SHA-256 of the same container bytes that
                // were loaded. The reply is only logged, and any exception is dropped, so a failed
                // confirmation does not stop certSaved from being set below.
                val digest = MessageDigest.getInstance("SHA-256").digest(pkcs12Bytes.value)
                val hash = Hex.encode(digest)
                DebugLog.instance.logWarn("url : $CMP_URL_CONFIRM, pkcs12LiveData : " + pkcs12Bytes.value.toString())
                val confirmResult = CertCopyHttpClient.getInstance().fetchByHash(CMP_URL_CONFIRM, hash)
                if (confirmResult != null) {
                    val matcher = responsePattern.matcher(confirmResult)
                    while (matcher.find()) {
                        val key = matcher.group(1)
                        val value = matcher.group(2)
                        DebugLog.instance.logWarn("key : $key, value : $value")
                    }
                }
            } catch (e: Exception) {
            }
            try {
                // Reached after the files are written, whether or not the confirmation succeeded.
                certSaved.postValue(true)
            } catch (e: IOException) {
                errorLiveData.postValue(
                    CommonError(
                        message = ResourceHelper.instance.getString(
                            StringResourceIds.npki_error_msg_send_request
                        )
                    )
                )
                return@launch
            }


        }


    }

    /**
     * Sends the current authCode and expects the pairs resultCode, message and pkcs12 (Base64).
     * The decoded bytes are posted only when resultCode is 2000 and a pkcs12 pair is present. Any
     * other resultCode posts its message, and 2000 without pkcs12 posts the no-send message. A
     * null reply posts nothing at all.
     */
    @SuppressLint("HardwareIds")
    fun fetchCertDn(){
        CoroutineScope(Dispatchers.Default).launch {
            delay(10)
        // resultCode starts empty, so a reply with no resultCode pair takes the non-2000 branch
        // and posts its message, which may also be empty.
        var resultCode: String? = ""
        var errorMsg = ""
        var pkcs12byte: ByteArray? = null
        try {
            DebugLog.instance.logWarn("url : $CMP_URL_CERT_DN, authCode : " + authCode.value.toString())
            // Reads authCode.value, so the code posted by fetchAuthCode must already have arrived
            // on the main thread. A CertCopyException maps to the generic get-fail error.
            val pkcsResult = CertCopyHttpClient.getInstance().fetchByAuthCode(CMP_URL_CERT_DN, authCode.value)
            if (pkcsResult != null) {
                val matcher = responsePattern.matcher(pkcsResult)
                while (matcher.find()) {
                    val key = matcher.group(1)
                    val value = matcher.group(2)
                    // the certificate container is not written to the log
                    DebugLog.instance.logWarn("key : $key, value : " + if (key == "pkcs12") "***" else value)
                    if (key == null) continue
                    when (key) {
                        "resultCode" -> {
                            resultCode = value
                        }
                        "message" -> {
                            errorMsg = value
                        }
                        "pkcs12" -> {
                            DebugLog.instance.logWarn("pkcs12 length : ${value?.length}")
                            // Decoding happens during the scan, so if several pkcs12 pairs appear,
                            // the last one wins.
                            pkcs12byte = SGBase64.decode(value)
                        }
                    }
                }
                DebugLog.instance.logWarn("resultCode : $resultCode, errorMsg : $errorMsg, pkcs12byte : $pkcs12byte")
                if (resultCode != null && resultCode.equals("2000")) {

                } else if (resultCode != null && !resultCode.equals("2000")) {
                    errorLiveData.postValue(CommonError(message = errorMsg))
                    return@launch
                } else {
                    errorLiveData.postValue(CommonError(message = ResourceHelper.instance.getString(StringResourceIds.npki_error_msg_get_fail)))
                    return@launch
                }
                if (pkcs12byte != null) {

                    // The bytes are posted rather than set, so importPkcs12 should start only
                    // after an observer has seen this value.
                    pkcs12Bytes.postValue(pkcs12byte)

                } else {
                    errorLiveData.postValue(
                        CommonError(
                            message =ResourceHelper.instance.getString(StringResourceIds.npki_error_msg_no_send_pc)
                        )
                    )
                    return@launch
                }
            }
        } catch (e: CertCopyException) {
            errorLiveData.postValue(CommonError(message =ResourceHelper.instance.getString(StringResourceIds.npki_error_msg_get_fail)))
            return@launch
        }

        }

    }


}
