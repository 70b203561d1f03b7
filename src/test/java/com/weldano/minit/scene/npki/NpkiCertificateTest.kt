package com.weldano.minit.scene.npki

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import com.ellazo.securekeypad.KICASecureKeyPad
import com.sg.welleza.api.TestCerts
import com.sg.welleza.api.pkcs12.SGPKCS12
import com.weldano.minit.R
import com.weldano.minit.backend.TWorldBackend
import com.weldano.minit.device.AndroidKeyStoreStandIn
import com.weldano.minit.scene.main.MainActivity
import org.bouncycastle.asn1.x509.KeyUsage
import org.bouncycastle.jce.provider.BouncyCastleProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.CertRelayServer
import standin.TestTls
import java.io.ByteArrayOutputStream
import java.io.File
import java.security.KeyPair
import java.security.KeyStore
import java.security.cert.X509Certificate

/**
 * The current app's certificate screens, reached from the page's commands authCert and goCert: import from the
 * relay server with the password typed on the secure keypad, the list with remove, and the consent signature that
 * the backend verifies.
 */
@RunWith(RobolectricTestRunner::class)
class NpkiCertificateTest {
    private lateinit var backend: TWorldBackend
    private lateinit var relay: CertRelayServer
    private val app get() = RuntimeEnvironment.getApplication()
    private val npkiDir get() = File(app.filesDir.parent, "NPKI")
    private val dn = "cn=Hong(gildong)0012345,ou=personal,o=yessign,c=KR"

    @Before
    fun startServers() {
        AndroidKeyStoreStandIn.install()
        backend = TWorldBackend(0).start()
        System.setProperty("minit.backend.url", backend.url())
        relay = CertRelayServer(TestTls.forHosts("www.telecom-relay.example").server, 9014).start()
        npkiDir.deleteRecursively()
    }

    @After
    fun stopServers() {
        System.clearProperty("minit.backend.url")
        relay.stop()
        backend.stop()
    }

    @Test
    fun authCertWithoutCertificateImportsItFromTheRelay() {
        val main = launchMain()
        command(main, "authCert", "https://auth.example/consent")
        val importIntent = shadowOf(main).nextStartedActivityForResult
        assertEquals(NPKIImportActivity::class.java.name, importIntent.intent.component!!.className)
        val import = Robolectric.buildActivity(NPKIImportActivity::class.java, importIntent.intent).setup().get()

        awaitUntil("the auth code") { import.binding.authCodeOne.text.isNotEmpty() }
        val code = "${import.binding.authCodeOne.text}${import.binding.authCodeTwo.text}${import.binding.authCodeThree.text}"
        assertEquals(12, code.length)
        assertTrue(relay.upload(code, pfx("qaz")))
        import.binding.submitText.performClick()
        awaitUntil("the password dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.submitText)!!.performClick()

        val keypadRequest = shadowOf(import).nextStartedActivityForResult
        assertEquals(1000, keypadRequest.requestCode)
        assertEquals(80, keypadRequest.intent.getIntExtra("max_length", 0))
        val typed = type(keypadRequest.intent, "qaz")
        shadowOf(import).receiveResult(keypadRequest.intent, Activity.RESULT_OK, typed)

        awaitUntil("the finish panel") { import.binding.actionFinishLayout.root.visibility == View.VISIBLE }
        val home = File(npkiDir, "yessign/USER$dn")
        for (name in listOf("signCert.der", "signPri.key", "kmCert.der", "kmPri.key", "CaPubs")) {
            assertTrue("$name written", File(home, name).length() > 0)
        }
        awaitUntil("the relay's confirm") { relay.confirmedCodes() == listOf(code) }
        import.binding.actionFinishLayout.confirmButton.performClick()
        shadowOf(main).receiveResult(importIntent.intent, shadowOf(import).resultCode, null)
        assertTrue(answer(main), answer(main).startsWith("javascript:onAnswer(") && answer(main).contains("\"resultCode\":0"))
    }

    @Test
    fun fetchBeforeThePcSentTheCertificateShowsTheRelaysMessage() {
        val import = Robolectric.buildActivity(NPKIImportActivity::class.java).setup().get()
        awaitUntil("the auth code") { import.binding.authCodeOne.text.isNotEmpty() }
        import.binding.submitText.performClick()
        awaitUntil("the error dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("No certificate has been sent from the PC yet."))
    }

    @Test
    fun goCertListsTheCertificateAndRemovesTheChosenOne() {
        val home = install("qaz")
        val main = launchMain()
        command(main, "goCert", "")
        val listIntent = shadowOf(main).nextStartedActivityForResult
        val list = Robolectric.buildActivity(NPKIRemoveActivity::class.java, listIntent.intent).setup().get()
        awaitUntil("the list") { list.binding.npkiListLayout.childCount == 1 }
        val row = list.binding.npkiListLayout.getChildAt(0)
        assertEquals(listOf("Hong(gildong)", "0012345", "금융결제원"), listOf(R.id.certName, R.id.certNumber, R.id.certOrg)
            .map { row.findViewById<TextView>(it)!!.text.toString() })
        assertTrue(row.findViewById<TextView>(R.id.certLastdate)!!.text.endsWith("까지 유효함"))

        row.performClick()
        list.binding.npkiSubmit.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.titleTxt)!!.performClick()
        awaitUntil("the finish panel") { list.binding.removeFinishLayout.visibility == View.VISIBLE }
        assertFalse(home.exists())
        list.binding.finish.performClick()
        shadowOf(main).receiveResult(listIntent.intent, shadowOf(list).resultCode, null)
        assertTrue(answer(main), answer(main).contains("\"resultCode\":0"))
    }

    @Test
    fun removeWithoutChoosingACertificateSaysSo() {
        install("qaz")
        val list = Robolectric.buildActivity(NPKIRemoveActivity::class.java).setup().get()
        awaitUntil("the list") { list.binding.npkiListLayout.childCount == 1 }
        list.binding.npkiSubmit.performClick()
        assertTrue(ShadowDialog.getLatestDialog()?.isShowing == true)
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).contains(app.getString(R.string.npki_plz_remove_npki_selected)))
    }

    @Test
    fun emptyListLeadsToImport() {
        val list = Robolectric.buildActivity(NPKIRemoveActivity::class.java).setup().get()
        awaitUntil("the empty notice") { list.binding.emptyNPKI.visibility == View.VISIBLE }
        list.binding.npkiSubmit.performClick()
        assertEquals(NPKIImportActivity::class.java.name, shadowOf(list).nextStartedActivityForResult.intent.component!!.className)
    }

    @Test
    fun authCertSignsTheConsentThatTheBackendVerifies() {
        install("qaz")
        val main = launchMain()
        command(main, "authCert", "https://auth.example/consent")
        val keypad = shadowOf(main).nextStartedActivityForResult
        assertEquals(KICASecureKeyPad::class.java.name, keypad.intent.component!!.className)
        shadowOf(main).receiveResult(keypad.intent, Activity.RESULT_OK, type(keypad.intent, "qaz"))
        awaitUntil("the page's answer") { answer(main).startsWith("javascript:onAnswer(") }
        assertTrue(answer(main), answer(main).contains("\"resultCode\":0"))
        assertTrue(backend.requests().contains("POST /native/v1/cert/info"))
    }

    @Test
    fun authCertWithTwoCertificatesSignsWithTheOneChosen() {
        install("qaz")
        install("wsx", "CN=Kim(chulsoo)0054321,OU=personal,O=yessign,C=KR")
        val main = launchMain()
        command(main, "authCert", "https://auth.example/consent")
        val chooser = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        val names = (0 until chooser.listView.adapter.count).map { chooser.listView.adapter.getItem(it).toString() }
        assertEquals(setOf("Hong(gildong)0012345", "Kim(chulsoo)0054321"), names.toSet())
        val kim = names.indexOf("Kim(chulsoo)0054321")
        chooser.listView.performItemClick(chooser.listView.adapter.getView(kim, null, chooser.listView), kim, kim.toLong())
        val keypad = shadowOf(main).nextStartedActivityForResult
        shadowOf(main).receiveResult(keypad.intent, Activity.RESULT_OK, type(keypad.intent, "wsx"))
        awaitUntil("the page's answer") { answer(main).startsWith("javascript:onAnswer(") }
        assertTrue(answer(main), answer(main).contains("\"resultCode\":0"))
    }

    @Test
    fun authCertWithAWrongPasswordAnswersTheFailure() {
        install("qaz")
        val main = launchMain()
        command(main, "authCert", "https://auth.example/consent")
        val keypad = shadowOf(main).nextStartedActivityForResult
        shadowOf(main).receiveResult(keypad.intent, Activity.RESULT_OK, type(keypad.intent, "zaq"))
        awaitUntil("the page's answer") { answer(main).startsWith("javascript:onAnswer(") }
        assertTrue(answer(main), answer(main).contains("\"resultCode\":-1"))
        assertFalse(backend.requests().contains("POST /native/v1/cert/info"))
    }

    /** Types [password] on the secure keypad started with [request] and gives its result intent. */
    private fun type(request: Intent, password: String): Intent {
        val pad = Robolectric.buildActivity(KICASecureKeyPad::class.java, request).setup().get()
        for (c in password) {
            val b = (1..3).firstNotNullOfOrNull { row -> key(pad, "secure_btn_char${row}_key", c.toString()) }!!
            b.performClick()
        }
        pad.findViewById<View>(pad.resources.getIdentifier("secure_btn_OK", "id", pad.packageName))!!.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(pad).resultCode)
        return shadowOf(pad).resultIntent
    }

    private fun key(pad: Activity, prefix: String, text: String): Button? = (0..10).firstNotNullOfOrNull { i ->
        val id = pad.resources.getIdentifier(prefix + i, "id", pad.packageName)
        (if (id == 0) null else pad.findViewById<Button>(id))?.takeIf { it.isEnabled && text.contentEquals(it.text) }
    }

    /** A PKCS#12 with a signing and a key-management certificate of [dn] under a CA, as the PC sends it. */
    private fun pfx(password: String, dn: String = this.dn): ByteArray {
        val ca = TestCerts.keyPair()
        val caCert = cert("CN=Test CA,O=yessign,C=KR", ca, "CN=Test CA,O=yessign,C=KR", ca, KeyUsage.keyCertSign)
        val sign = TestCerts.keyPair()
        val km = TestCerts.keyPair()
        val ks = KeyStore.getInstance("PKCS12", BouncyCastleProvider())
        ks.load(null, null)
        ks.setKeyEntry("sign", sign.private, password.toCharArray(),
            arrayOf(cert(dn, sign, "CN=Test CA,O=yessign,C=KR", ca, KeyUsage.digitalSignature), caCert))
        ks.setKeyEntry("km", km.private, password.toCharArray(),
            arrayOf(cert(dn, km, "CN=Test CA,O=yessign,C=KR", ca, KeyUsage.keyEncipherment), caCert))
        return ByteArrayOutputStream().also { ks.store(it, password.toCharArray()) }.toByteArray()
    }

    /** The NPKI files of a certificate, as an import leaves them. */
    private fun install(password: String, dn: String = this.dn): File {
        val p12 = SGPKCS12().apply { load(pfx(password, dn), password) }
        val home = File(npkiDir, "yessign/USER$dn").apply { mkdirs() }
        File(home, "signCert.der").writeBytes(p12.getCertificate(0).encoded)
        File(home, "signPri.key").writeBytes(p12.getPrivateKeyBytes(0, password))
        return home
    }

    private fun cert(subject: String, subjectKeys: KeyPair, issuer: String, issuerKeys: KeyPair, usage: Int): X509Certificate =
        TestCerts.cert(subject, subjectKeys, issuer, issuerKeys, System.nanoTime(), usage, "1.2.410.200005.1.1.1")

    private fun launchMain(): MainActivity {
        val intent = Intent(app, MainActivity::class.java).setAction("ACTION_GOTO").putExtra("LANDING_SCHEME", "")
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        awaitUntil("the main page") { shadowOf(webView(main)).lastLoadedUrl?.endsWith("/v6/main") == true }
        return main
    }

    /** The page's part: the command goes to the "tworld" object the app registered on the main web view. */
    private fun command(main: MainActivity, command: String, authUrl: String) {
        val bridge = shadowOf(webView(main)).getJavascriptInterface("tworld")
        bridge.javaClass.getMethod("postMessage", String::class.java).apply { isAccessible = true }.invoke(bridge,
            """{"command":"$command","randomCode":"r1","callback":"onAnswer","params":{"message":"동의","authUrl":"$authUrl","terms":"t"}}""")
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun answer(main: MainActivity): String {
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(webView(main)).lastLoadedUrl ?: ""
    }

    private fun webView(main: MainActivity): WebView {
        fun find(v: View): WebView? = when (v) {
            is WebView -> v
            is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        return find(main.findViewById<View>(R.id.mainWebView)!!)!!
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Lets the main thread run what the servers' answers posted, until [condition] holds (at most 20 s). */
    private fun awaitUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            Thread.sleep(50)
        }
    }
}
