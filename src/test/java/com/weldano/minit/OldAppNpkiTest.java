package Com.weldano.minit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import Com.weldano.minit.component.web.activity.WebActivity;
import Com.weldano.minit.npki.NPKI_Import;
import Com.weldano.minit.npki.NPKI_Import_password;
import Com.weldano.minit.npki.NPKI_Password;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellazo.android.api.keyboard.KICAKeyPad;
import com.ellazo.security.provider.PKCS8Util;
import com.sg.welleza.api.TestCerts;
import com.sg.welleza.api.crypto.SGFile;

import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.junit.rules.TemporaryFolder;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Comparator;

import standin.CertRelaySocketServer;

/**
 * Certificate import from a PC through the relay (toapp getcert): the auth code, then the PKCS#12 by that code; and
 * the password screen of a listed certificate (login at cert_logincheck.jsp, or delete).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OldAppNpkiTest extends OldAppTestBase {
	private CertRelaySocketServer relay;
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void setUp() throws Exception {
		relay = new CertRelaySocketServer(Integer.parseInt(app.getString(R.string.relayserverPort)));
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS);
	}

	@After
	public void tearDown() throws Exception {
		relay.close();
		if (made != null) {
			Files.walk(made.toPath()).sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
		}
	}

	/** The topmost folder that npkiHome made, removed after the test. */
	private File made;

	/**
	 * The folder of the test certificate under the fixed path /sdcard/NPKI/ that the import writes and the lists read.
	 * The test makes it (it runs as root, as CI does for its apt-get).
	 */
	private File npkiHome() {
		File home = new File("/sdcard/NPKI/yessign/USER/cn=hong()0011,ou=personal,o=yessign,c=KR");
		made = home;
		while (!made.getParentFile().exists()) {
			made = made.getParentFile();
		}
		assertTrue(home.mkdirs() || home.isDirectory());
		return home;
	}

	/** toapp:getcert, the code shown in 4+4+4 digits, and the next button handing it to the password screen. */
	private Intent importToPasswordScreen() throws Exception {
		WebActivity w = Robolectric.buildActivity(WebActivity.class).setup().get();
		WebView web = (WebView) w.findViewById(R.id.web_view_webview);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "toapp:getcert");
		Intent next = shadowOf(w).getNextStartedActivity();
		assertEquals(NPKI_Import.class.getName(), next.getComponent().getClassName());
		final NPKI_Import imp = Robolectric.buildActivity(NPKI_Import.class, next).setup().get();
		final TextView c3 = (TextView) imp.findViewById(R.id.id_npki_import_authCode3);
		waitFor(() -> c3.getText().length() > 0);
		String shown = ((TextView) imp.findViewById(R.id.id_npki_import_authCode1)).getText().toString()
				+ ((TextView) imp.findViewById(R.id.id_npki_import_authCode2)).getText() + c3.getText();
		assertTrue(shown, shown.matches("\\d{12}"));
		imp.findViewById(R.id.id_npki_import_next).performClick();
		Intent pw = shadowOf(imp).getNextStartedActivity();
		assertEquals(shown, pw.getStringExtra("authcode"));
		return pw;
	}

	private String submit(Intent pw, String password) throws Exception {
		return submit(NPKI_Import_password.class, pw, password);
	}

	private String submit(Class<? extends Activity> screen, Intent pw, String password) throws Exception {
		Activity p = Robolectric.buildActivity(screen, pw).setup().get();
		p.findViewById(R.id.id_npki_password_input).performClick();
		Intent keypad = shadowOf(p).getNextStartedActivity();
		assertEquals(KICAKeyPad.class.getName(), keypad.getComponent().getClassName());
		shadowOf(p).receiveResult(keypad, Activity.RESULT_OK, new Intent().putExtra("PASSWORD_RESULT", password));
		p.findViewById(R.id.id_npki_submit).performClick();
		return alertMessage();
	}

	@Test
	public void codeWithoutACertificateFromThePc() throws Exception {
		assertEquals("PC에서 인증서를 전송하지 않았거나 전송에 실패하였습니다.", submit(importToPasswordScreen(), "secret"));
	}

	@Test
	public void certificateFromThePcWithAWrongPassword() throws Exception {
		Intent pw = importToPasswordScreen();
		KeyStore p12 = KeyStore.getInstance("PKCS12");
		p12.load(null, null);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		p12.store(out, "right-password".toCharArray());
		assertTrue(relay.pushFromPc(pw.getStringExtra("authcode"), out.toByteArray()));
		assertEquals("인증서 암호가 일치하지 않거나 전송에 실패하였습니다.", submit(pw, "wrong-password"));
	}

	/** The NPKI files of a certificate, as an import leaves them; the path ends with the separator. */
	private String npki(String password) throws Exception {
		return npki(tmp.newFolder("yessign", "USER"), password);
	}

	private String npki(File dir, String password) throws Exception {
		KeyPair keys = TestCerts.keyPair();
		SGFile.writeBytes(TestCerts.cert("CN=hong()0011,OU=personal,O=yessign,C=KR", keys, "CN=CA,O=yessign,C=KR", keys, 11,
				KeyUsage.digitalSignature, "1.2.410.200005.1.1.1").getEncoded(), dir + "/signCert.der");
		PKCS8Util p8 = new PKCS8Util(keys.getPrivate());
		p8.encrypt(password, new byte[] {1, 2, 3, 4, 5});
		SGFile.writeBytes(p8.getEncoded(), dir + "/signPri.key");
		return dir.getPath() + File.separator;
	}

	/** toapp:getcert, then the PC's PKCS#12 (signing and key-management pairs with their CA) opened with its password. */
	@Test
	public void certificateFromThePcIsWrittenUnderTheNpkiFolder() throws Exception {
		File home = npkiHome();
		Intent pw = importToPasswordScreen();
		KeyPair ca = TestCerts.keyPair(), sign = TestCerts.keyPair(), km = TestCerts.keyPair();
		X509Certificate caCert = TestCerts.cert("CN=CA,O=yessign,C=KR", ca, "CN=CA,O=yessign,C=KR", ca, 1, KeyUsage.keyCertSign);
		X509Certificate signCert = TestCerts.cert("CN=hong()0011,OU=personal,O=yessign,C=KR", sign, "CN=CA,O=yessign,C=KR", ca, 2, KeyUsage.digitalSignature);
		KeyStore p12 = KeyStore.getInstance("PKCS12", new BouncyCastleProvider());
		p12.load(null, null);
		p12.setKeyEntry("sign", sign.getPrivate(), "a1234567!".toCharArray(), new Certificate[] {signCert, caCert});
		p12.setKeyEntry("km", km.getPrivate(), "a1234567!".toCharArray(), new Certificate[] {TestCerts.cert(
				"CN=hong()0011,OU=personal,O=yessign,C=KR", km, "CN=CA,O=yessign,C=KR", ca, 3, KeyUsage.keyEncipherment), caCert});
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		p12.store(out, "a1234567!".toCharArray());
		assertTrue(relay.pushFromPc(pw.getStringExtra("authcode"), out.toByteArray()));

		assertEquals("인증서 복사에 성공하였습니다.", submit(pw, "a1234567!"));
		assertArrayEquals(signCert.getEncoded(), SGFile.readBytes(home + "/signCert.der"));
		for (String file : new String[] {"signPri.key", "kmCert.der", "kmPri.key", "CaPubs"}) {
			assertTrue(file, new File(home, file).isFile());
		}
		waitFor(() -> relay.confirmed.contains(pw.getStringExtra("authcode")));
		assertTrue(relay.confirmed.contains(pw.getStringExtra("authcode")));
	}

	/** toapp:logincert and toapp:delcert: each list shows the certificates under /sdcard/NPKI/ and opens the password screen for the chosen one. */
	@Test
	public void listsShowTheNpkiFolderAndOpenThePasswordScreenForTheChosenCertificate() throws Exception {
		String path = npki(npkiHome(), "a1234567!");
		WebActivity w = Robolectric.buildActivity(WebActivity.class).setup().get();
		WebView web = (WebView) w.findViewById(R.id.web_view_webview);
		Object[][] lists = {{"toapp:logincert:serviceType=2", R.id.id_npki_import_button, "confirm"}, {"toapp:delcert", R.id.id_npki_delete_button, "delete"}};
		for (Object[] list : lists) {
			shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, (String) list[0]);
			Intent open = shadowOf(w).getNextStartedActivity();
			Activity screen = Robolectric.buildActivity(Class.forName(open.getComponent().getClassName()).asSubclass(Activity.class), open).setup().get();
			LinearLayout rows = (LinearLayout) screen.findViewById(R.id.id_npki_list_itemList);
			assertEquals(list[0].toString(), 1, rows.getChildCount());
			assertEquals("hong()0011", ((TextView) rows.getChildAt(0).findViewById(R.id.id_npki_list_name)).getText().toString());
			rows.getChildAt(0).performClick();
			screen.findViewById((Integer) list[1]).performClick();
			Intent next = shadowOf(screen).getNextStartedActivity();
			assertEquals(NPKI_Password.class.getName(), next.getComponent().getClassName());
			assertEquals(list[2], next.getStringExtra("useType"));
			assertEquals(new File(path), new File(next.getStringExtra("npkiPath")));
		}
	}

	/** The screen NPKI_List opens for the chosen row (the list itself reads the fixed path /sdcard/NPKI/). */
	@Test
	public void listedCertificateSignsTheConsentAndLogsIn() throws Exception {
		Intent pw = new Intent(app, NPKI_Password.class).putExtra("aaa", "").putExtra("useType", "confirm").putExtra("npkiPath", npki("a1234567!"));
		assertEquals("인증이 완료되었습니다.", submit(NPKI_Password.class, pw, "a1234567!"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent web = shadowOf(app).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("javascript:fnAfterCert()", web.getStringExtra(app.getString(R.string.ID_EXTRA_URL)));
	}

	@Test
	public void wrongPasswordForTheListedCertificateCallsTheFailureScript() throws Exception {
		Intent pw = new Intent(app, NPKI_Password.class).putExtra("aaa", "").putExtra("useType", "confirm").putExtra("npkiPath", npki("a1234567!"));
		assertEquals("인증서 비밀번호가 틀립니다. 다시 확인해주세요.", submit(NPKI_Password.class, pw, "wrong"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("javascript:fnAfterCertFail()", shadowOf(app).getNextStartedActivity().getStringExtra(app.getString(R.string.ID_EXTRA_URL)));
	}

	/** Back cancels the progress dialog, back again leaves the screen: the check's late result shows no alert on it. */
	@Test
	public void backTwiceDuringTheCheckLeavesNoAlertOnTheFinishedScreen() throws Exception {
		Intent pw = new Intent(app, NPKI_Password.class).putExtra("aaa", "").putExtra("useType", "confirm").putExtra("npkiPath", npki("a1234567!"));
		Activity p = Robolectric.buildActivity(NPKI_Password.class, pw).setup().get();
		p.findViewById(R.id.id_npki_password_input).performClick();
		shadowOf(p).receiveResult(shadowOf(p).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("PASSWORD_RESULT", "a1234567!"));
		p.findViewById(R.id.id_npki_submit).performClick();
		Thread.sleep(200);
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		p.onBackPressed();
		alertMessage();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
	}

	/** NPKI_ListForDelete's row: the password opens the key, and the confirmation removes the certificate's folder. */
	@Test
	public void certificateChosenForDeleteIsRemovedAfterItsPassword() throws Exception {
		String path = npki("a1234567!");
		Intent pw = new Intent(app, NPKI_Password.class).putExtra("useType", "delete").putExtra("npkiPath", path);
		assertTrue(submit(NPKI_Password.class, pw, "a1234567!").startsWith("선택한 인증서를 삭제하시겠습니까?"));
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("선택한 인증서를 삭제하였습니다.", alertMessage());
		assertFalse(new File(path).exists());
	}
}
