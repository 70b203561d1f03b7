package Com.weldano.minit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import Com.weldano.minit.component.web.activity.WebActivity;
import Com.weldano.minit.npki.NPKI_Import;
import Com.weldano.minit.npki.NPKI_Import_password;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.ellazo.android.api.keyboard.KICAKeyPad;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.security.KeyStore;

import standin.CertRelaySocketServer;

/** Certificate import from a PC through the relay (toapp getcert): the auth code, then the PKCS#12 by that code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OldAppNpkiTest extends OldAppTestBase {
	private CertRelaySocketServer relay;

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
		NPKI_Import_password p = Robolectric.buildActivity(NPKI_Import_password.class, pw).setup().get();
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
}
