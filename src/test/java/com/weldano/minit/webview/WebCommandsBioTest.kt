package com.weldano.minit.webview

import android.hardware.biometrics.BiometricManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt

/**
 * The page's biometric commands through BioAuthHelper; the device's biometric prompt is Robolectric's
 * (ShadowBiometricPrompt), on which the test plays the user's finger.
 */
@RunWith(RobolectricTestRunner::class)
class WebCommandsBioTest {
    private lateinit var page: MainScreen

    @Before
    fun setUp() {
        page = MainScreen()
    }

    @After
    fun tearDown() = page.close()

    private fun biometrics(enrolled: Boolean) {
        val manager = RuntimeEnvironment.getApplication().getSystemService(BiometricManager::class.java)
        Shadow.extract<ShadowBiometricManager>(manager).setCanAuthenticate(enrolled)
    }

    @Test
    fun statusAnswersReadyOnlyWithAnEnrolledBiometric() {
        biometrics(false)
        val none = page.call("getBioAuthStatus")
        assertEquals(true, none["resultCode"].asInt != 0 && none["errorMessage"].asString.startsWith("BIOMETRIC_ERROR"))
        biometrics(true)
        assertEquals(0, page.call("getBioAuthStatus")["resultCode"].asInt)
    }

    @Test
    fun registeredInfoIsHandedBackAfterAnAuthentication() {
        biometrics(true)
        page.post("requestBioRegistration", """{"authenticationInfo":"wallet-key-1"}""")
        page.awaitUntil("the prompt") { ShadowBiometricPrompt.getCurrentPrompt() != null }
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        assertEquals(0, page.reply("on_requestBioRegistration")["resultCode"].asInt)

        page.post("requestBioAuthentication")
        page.awaitUntil("the prompt") { ShadowBiometricPrompt.getCurrentPrompt() != null }
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        val answer = page.reply("on_requestBioAuthentication")
        assertEquals(0, answer["resultCode"].asInt)
        assertEquals("wallet-key-1", answer["params"].asJsonObject["authenticationInfo"].asString)
    }

    @Test
    fun authenticationWithoutRegisteredInfoFails() {
        biometrics(true)
        val answer = page.call("requestBioAuthentication")
        assertEquals(true, answer["resultCode"].asInt != 0)
    }
}
