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
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.ellazo.android.api.keyboard.KICAKeyPad;
import com.ellazo.security.provider.PKCS8Util;
import com.sg.welleza.api.TestCerts;
import com.sg.welleza.api.crypto.SGFile;

import org.bouncycastle.asn1.x509.KeyUsage;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.junit.rules.TemporaryFolder;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.security.KeyPair;
import java.security.KeyStore;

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
		KeyPair keys = TestCerts.keyPair();
		File dir = tmp.newFolder("yessign", "USER");
		SGFile.writeBytes(TestCerts.cert("CN=hong()0011,OU=personal,O=yessign,C=KR", keys, "CN=CA,O=yessign,C=KR", keys, 11,
				KeyUsage.digitalSignature).getEncoded(), dir + "/signCert.der");
		PKCS8Util p8 = new PKCS8Util(keys.getPrivate());
		p8.encrypt(password, new byte[] {1, 2, 3, 4, 5});
		SGFile.writeBytes(p8.getEncoded(), dir + "/signPri.key");
		return dir.getPath() + File.separator;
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
