/*
 * Bridges BiometricPrompt callbacks to a suspended coroutine, resuming it with the AuthResult that
 * BiometricAuthenticator.authenticate returns. Retryable rejections reach the base class's
 * onAuthenticationFailed, which is not overridden, so they resume nothing.
 */
package com.weldano.minit.utils.biometrics

import androidx.biometric.BiometricPrompt
import com.weldano.minit.utils.DebugLog
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class AuthCallback (
    private val continuation: Continuation<BiometricAuthenticator.AuthResult>
) : BiometricPrompt.AuthenticationCallback() {
    // 오류 발생
    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        DebugLog.logDebug("errorCode $errorCode")
        // errString becomes a String, so the result holds a plain value.
        continuation.resume(BiometricAuthenticator.AuthResult.AuthenticationError(errorCode, errString.toString()))
    }

    // 성공 상태
    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        continuation.resume(BiometricAuthenticator.AuthResult.Success)
    }
}
