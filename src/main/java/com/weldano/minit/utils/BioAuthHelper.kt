/*
 * Wraps the biometric prompt and key store behind registration, login and an availability check,
 * and turns platform error codes into the app's own BioResultCode values. Registration shows the
 * prompt first. Only on success does it create the key "InitialKey" and save the given
 * authentication info in preferences. Login requires that saved info and a key that
 * BiometricKeyManager does not report invalid before it shows the prompt, and on success it hands
 * the saved string back to the caller. getBioStatus reads platform availability without prompting,
 * and clearAuthInfo passes null to the same preference setter that registration uses. Every
 * outcome is a sealed type, so callers branch with when.
 */
package com.weldano.minit.utils

import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.FragmentActivity
import com.weldano.minit.StringResourceIds
import com.weldano.minit.extension.resIdToString
import com.weldano.minit.utils.BioAuthHelper.BioAuthResult.BioAuthFailure
import com.weldano.minit.utils.BioAuthHelper.BioAuthResult.BioAuthSuccess
import com.weldano.minit.utils.BioAuthHelper.BioRegResult.BioRegFailure
import com.weldano.minit.utils.BioAuthHelper.BioRegResult.BioRegSuccess
import com.weldano.minit.utils.BioAuthHelper.BioStatus.BioStatusFailure
import com.weldano.minit.utils.BioAuthHelper.BioStatus.BioStatusReady
import com.weldano.minit.utils.biometrics.BiometricAuthenticator
import com.weldano.minit.utils.biometrics.BiometricKeyManager

object BioAuthHelper {

    /**
     * Outcome of getBioStatus. Its failure case carries the app code plus the name of the platform
     * constant that was matched, as msg.
     */
    sealed interface BioStatus {
        object BioStatusReady : BioStatus
        data class BioStatusFailure(val code: BioResultCode, val msg: String?) : BioStatus {
            override fun toString() = "Failure(code=$code, msg=$msg)"
        }
    }

    /**
     * The order of checks is deliberate: stored info first, then the key, then the prompt. A user
     * with nothing saved, or whose key is reported invalid, gets a failure at once and never sees
     * a prompt.
     */
    suspend fun loginWithBiometric(activity: FragmentActivity): BioAuthResult {
        // 저장된 인증정보 유무 체크
        val encryptedAuthInfo = PreferenceHelper.encryptedAuthenticationInfo
        // Both null and "" count as not registered and give NoneAuthInfo with no message; the key
        // check is then skipped entirely.
        if (encryptedAuthInfo.isNullOrEmpty()) {
            return BioAuthFailure(BioResultCode.NoneAuthInfo)
        } else {
            // Key 체크
            if (BiometricKeyManager.isKeyInvalid("InitialKey")) {
                // "InitialKey" is the same alias that registerBiometric creates; an invalid key
                // here is reported as ChangedBioInfo (-20).
                return BioAuthFailure(BioResultCode.ChangedBioInfo)
            }
        }
        // 인증 수행
        val result = BiometricAuthenticator.authenticate(
            activity,
            StringResourceIds.bio_auth_title_text.resIdToString(),
            StringResourceIds.bio_cancel_button_text.resIdToString()
        )
        // Every branch returns, so the login result is decided entirely by this when over the
        // authenticator's outcome.
        when (result) {
            is BiometricAuthenticator.AuthResult.AuthenticationError -> {
                // Only the login path logs its error results; registerBiometric maps the same
                // codes without logging.
                DebugLog.logDebug(result.toString())
                // Several platform codes collapse into one app code. User cancel and the negative
                // button both become Cancel. Temporary ERROR_LOCKOUT becomes Failure, while
                // ERROR_LOCKOUT_PERMANENT becomes HwUnavailable. Any unlisted code becomes
                // Unknown, and the prompt's error message is kept in each case.
                return when (result.code) {
                    BiometricPrompt.ERROR_USER_CANCELED ->
                        BioAuthFailure(BioResultCode.Cancel, result.errorMsg)
                    BiometricPrompt.ERROR_HW_UNAVAILABLE ->
                        BioAuthFailure(BioResultCode.HwUnavailable, result.errorMsg)
                    BiometricPrompt.ERROR_LOCKOUT_PERMANENT ->
                        BioAuthFailure(BioResultCode.HwUnavailable, result.errorMsg)
                    BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED ->
                        BioAuthFailure(BioResultCode.NoneEnrolled, result.errorMsg)
                    BiometricPrompt.ERROR_NO_SPACE ->
                        BioAuthFailure(BioResultCode.Unknown, result.errorMsg)
                    BiometricPrompt.ERROR_VENDOR ->
                        BioAuthFailure(BioResultCode.Unknown, result.errorMsg)
                    BiometricPrompt.ERROR_LOCKOUT ->
                        BioAuthFailure(BioResultCode.Failure, result.errorMsg)
                    BiometricPrompt.ERROR_NEGATIVE_BUTTON ->
                        BioAuthFailure(BioResultCode.Cancel, result.errorMsg)
                    BiometricPrompt.ERROR_SECURITY_UPDATE_REQUIRED ->
                        BioAuthFailure(BioResultCode.Unknown, result.errorMsg)
                    BiometricPrompt.ERROR_NO_DEVICE_CREDENTIAL ->
                        BioAuthFailure(BioResultCode.Unknown, result.errorMsg)
                    else -> BioAuthFailure(BioResultCode.Unknown, result.errorMsg)
                }
            }
            is BiometricAuthenticator.AuthResult.BioStatusError -> {
                DebugLog.logDebug(result.toString())
                // Status errors carry no message from the prompt, so msg takes its null default on
                // each of these results.
                return when (result.code) {
                    BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE ->
                        BioAuthFailure(BioResultCode.HwUnavailable)
                    BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED ->
                        BioAuthFailure(BioResultCode.NoneEnrolled)
                    BiometricManager.BIOMETRIC_ERROR_SECURITY_UPDATE_REQUIRED ->
                        BioAuthFailure(BioResultCode.Unknown)
                    BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE ->
                        BioAuthFailure(BioResultCode.NoHardware)
                    BiometricManager.BIOMETRIC_ERROR_UNSUPPORTED ->
                        BioAuthFailure(BioResultCode.Unknown)
                    else -> BioAuthFailure(BioResultCode.Unknown)
                }
            }
            BiometricAuthenticator.AuthResult.Success -> {
                // Returns the string read from preferences before the prompt; it is passed through
                // as stored, with no decoding here.
                return BioAuthSuccess(encryptedAuthInfo)
            }
        }
    }

    /**
     * Unlike login, registration does not check stored info or key state before prompting. Its
     * error mapping matches loginWithBiometric case for case, so a change to one mapping usually
     * needs the same change in the other.
     */
    suspend fun registerBiometric(activity: FragmentActivity, authenticationInfo: String): BioRegResult {
        val result = BiometricAuthenticator.authenticate(
            activity,
            StringResourceIds.bio_reg_title_text.resIdToString(),
            StringResourceIds.bio_cancel_button_text.resIdToString()
        )
        when (result) {
            is BiometricAuthenticator.AuthResult.AuthenticationError -> {
                return when (result.code) {
                    BiometricPrompt.ERROR_USER_CANCELED ->
                        BioRegFailure(BioResultCode.Cancel, result.errorMsg)
                    BiometricPrompt.ERROR_HW_UNAVAILABLE ->
                        BioRegFailure(BioResultCode.HwUnavailable, result.errorMsg)
                    BiometricPrompt.ERROR_LOCKOUT_PERMANENT ->
                        BioRegFailure(BioResultCode.HwUnavailable, result.errorMsg)
                    BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED ->
                        BioRegFailure(BioResultCode.NoneEnrolled, result.errorMsg)
                    BiometricPrompt.ERROR_NO_SPACE ->
                        BioRegFailure(BioResultCode.Unknown, result.errorMsg)
                    BiometricPrompt.ERROR_VENDOR ->
                        BioRegFailure(BioResultCode.Unknown, result.errorMsg)
                    BiometricPrompt.ERROR_LOCKOUT ->
                        BioRegFailure(BioResultCode.Failure, result.errorMsg)
                    BiometricPrompt.ERROR_NEGATIVE_BUTTON ->
                        BioRegFailure(BioResultCode.Cancel, result.errorMsg)
                    BiometricPrompt.ERROR_SECURITY_UPDATE_REQUIRED ->
                        BioRegFailure(BioResultCode.Unknown, result.errorMsg)
                    BiometricPrompt.ERROR_NO_DEVICE_CREDENTIAL ->
                        BioRegFailure(BioResultCode.Unknown, result.errorMsg)
                    else -> BioRegFailure(BioResultCode.Unknown, result.errorMsg)
                }
            }
            is BiometricAuthenticator.AuthResult.BioStatusError -> {
                return when (result.code) {
                    BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE ->
                        BioRegFailure(BioResultCode.HwUnavailable)
                    BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED ->
                        BioRegFailure(BioResultCode.NoneEnrolled)
                    BiometricManager.BIOMETRIC_ERROR_SECURITY_UPDATE_REQUIRED ->
                        BioRegFailure(BioResultCode.Unknown)
                    BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE ->
                        BioRegFailure(BioResultCode.NoHardware)
                    BiometricManager.BIOMETRIC_ERROR_UNSUPPORTED ->
                        BioRegFailure(BioResultCode.Unknown)
                    else -> BioRegFailure(BioResultCode.Unknown)
                }
            }
            BiometricAuthenticator.AuthResult.Success -> {
                // The key and the saved info are written only on this branch, key first; no error
                // branch touches either of them.
                BiometricKeyManager.createKey("InitialKey")
                // 인증정보 저장
                PreferenceHelper.setEncryptedAuthenticationInfo(authenticationInfo)
                return BioRegSuccess
            }
        }
    }

    /**
     * Queries availability only, with no prompt. For example, a BIOMETRIC_ERROR_NONE_ENROLLED
     * status yields BioStatusFailure(NoneEnrolled, "BIOMETRIC_ERROR_NONE_ENROLLED"), and any
     * unlisted status yields Unknown with "UNKNOWN".
     */
    fun getBioStatus(): BioStatus =
        when (BiometricAuthenticator.getBiometricStatus()) {
            BiometricManager.BIOMETRIC_SUCCESS ->
                BioStatusReady
            BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE ->
                BioStatusFailure(BioResultCode.HwUnavailable, "BIOMETRIC_ERROR_HW_UNAVAILABLE")
            BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED ->
                BioStatusFailure(BioResultCode.NoneEnrolled, "BIOMETRIC_ERROR_NONE_ENROLLED")
            BiometricManager.BIOMETRIC_ERROR_SECURITY_UPDATE_REQUIRED ->
                BioStatusFailure(BioResultCode.Unknown, "BIOMETRIC_ERROR_SECURITY_UPDATE_REQUIRED")
            BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE ->
                BioStatusFailure(BioResultCode.NoHardware, "BIOMETRIC_ERROR_NO_HARDWARE")
            BiometricManager.BIOMETRIC_ERROR_UNSUPPORTED ->
                BioStatusFailure(BioResultCode.Unknown, "BIOMETRIC_ERROR_UNSUPPORTED")
            else -> BioStatusFailure(BioResultCode.Unknown, "UNKNOWN")
        }

    /**
     * Only the saved info is passed to the setter; the "InitialKey" key is left as it is.
     */
    fun clearAuthInfo() {
        PreferenceHelper.setEncryptedAuthenticationInfo(null)
    }

    /**
     * raw exposes a fixed negative integer per case, e.g. ChangedBioInfo.raw is -20. Many distinct
     * platform codes share Unknown (-99), so raw cannot be traced back to the original platform
     * code.
     */
    enum class BioResultCode(val raw: Int) {
        Failure(-1),
        Cancel(-2),
        NoneAuthInfo(-3),
        NoHardware(-10),
        NoneEnrolled(-12),
        HwUnavailable(-13),
        ChangedBioInfo(-20),
        Unknown(-99),
    }

    sealed interface BioRegResult {
        /**
         * msg defaults to null, which is what the status-error branches of registerBiometric rely
         * on.
         */
        data class BioRegFailure(val code: BioResultCode, val msg: String? = null) : BioRegResult {
            override fun toString() = "Failure(code=$code, msg=$msg)"
        }
        object BioRegSuccess : BioRegResult
    }

    sealed interface BioAuthResult {
        /**
         * Not a data class, so two failures with equal code and msg are not equal under ==, and
         * toString is the default object form.
         */
        class BioAuthFailure(val code: BioResultCode, val msg: String? = null) : BioAuthResult
        data class BioAuthSuccess(val authenticationInfo: String) : BioAuthResult {
            override fun toString() = "Success(authenticationInfo=$authenticationInfo)"
        }
    }
}
