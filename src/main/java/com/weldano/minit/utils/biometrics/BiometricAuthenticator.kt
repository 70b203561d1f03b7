/*
 * Runs a strong-biometric prompt as a suspend call and reports the outcome as an AuthResult.
 * authenticate first checks device capability with getBiometricStatus. If the status is not
 * BIOMETRIC_SUCCESS, it resumes at once with BioStatusError carrying that status code. Otherwise
 * it shows a prompt whose AuthCallback later resumes the coroutine with Success or
 * AuthenticationError when the user finishes.
 */
package com.weldano.minit.utils.biometrics

import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.weldano.minit.app.TWorldApplication
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object BiometricAuthenticator {
    sealed interface AuthResult {
        data class AuthenticationError(
            val code: Int,
            val errorMsg: String
        ) : AuthResult
        /**
         * Holds the BiometricManager status code when strong biometrics are unavailable.
         */
        data class BioStatusError(val code: Int) : AuthResult
        object Success : AuthResult
    }

    fun getBiometricStatus(): Int {
        val bioMan = BiometricManager.from(TWorldApplication.context)
        return bioMan.canAuthenticate(Authenticators.BIOMETRIC_STRONG)
    }

    suspend fun authenticate(
        activity: FragmentActivity,
        titleText: String,
        cancelText: String
    ): AuthResult = suspendCoroutine { cont ->
        val bioStatus =
            getBiometricStatus()
        if (bioStatus == BiometricManager.BIOMETRIC_SUCCESS) {
            // Prompt callbacks, and so the coroutine resumption, run on the main thread.
            val executor = ContextCompat.getMainExecutor(TWorldApplication.context)

            val biometricPrompt = BiometricPrompt(
                activity,
                executor,
                AuthCallback(cont)
            )
            val promptInfo = BiometricPrompt.PromptInfo.Builder()
                .setTitle(titleText)
                .setNegativeButtonText(cancelText)
                .setAllowedAuthenticators(Authenticators.BIOMETRIC_STRONG)
                .build()
            biometricPrompt.authenticate(promptInfo)
        } else {
            // 생체인증 등록 설정 상태
            cont.resume(AuthResult.BioStatusError(bioStatus))
        }
    }
}
