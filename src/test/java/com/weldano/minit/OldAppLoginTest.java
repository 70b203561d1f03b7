package Com.weldano.minit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Com.weldano.minit.component.login.activity.LoginActivity;
import Com.weldano.minit.component.login.activity.NonMemberLoginActivity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import oldbackend.OldBackendServer;

/** The login screens (ID/password with the customer password, non-member) through TData and the SSO stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = OldAppDialogShadow.class)
public class OldAppLoginTest {
	private OldBackendServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		server = new OldBackendServer();
		server.start();
		System.setProperty(TData.SERVER_SETTING, server.url());
		Field f = TData.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("01012345678");
		TData.getInstance(app).UPGRADE_YN = "N";
	}

	@After
	public void tearDown() {
		System.clearProperty(TData.SERVER_SETTING);
		server.stop();
	}

	private static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 100 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	private static String alertMessage() throws Exception {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == null ? null : String.valueOf(shadowOf(d).getMessage());
	}

	private LoginActivity memberLogin(String id, String pw) throws Exception {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		((EditText) a.findViewById(R.id.login_member_edit_id)).setText(id);
		((EditText) a.findViewById(R.id.login_member_edit_password)).setText(pw);
		a.findViewById(R.id.login_member_btn_login).performClick();
		return a;
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() throws Exception {
		memberLogin("tworld", "wrong");
		assertEquals("비밀번호가 일치하지 않습니다.", alertMessage());
		assertFalse(TData.getInstance(app).isLogin);
	}

	@Test
	public void customerPasswordIsAskedOnItsOwnScreen() throws Exception {
		final LoginActivity a = memberLogin("guarded", "pass5678");
		waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
		Intent protection = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(ProtectionActivity.class.getName(), protection.getComponent().getClassName());
		shadowOf(a).receiveResult(protection, Activity.RESULT_OK,
				new Intent().putExtra(a.getString(R.string.ID_EXTRA_LOGIN_CPW), "1357"));
		waitFor(() -> a.isFinishing());
		assertTrue(TData.getInstance(app).isLogin);
		assertEquals("010-5555-6666", TData.getInstance(app).getCurrentLineNumber());
	}

	@Test
	public void nonMemberLogsInWithTheBirthDateOfTheLine() throws Exception {
		final NonMemberLoginActivity a = Robolectric.buildActivity(NonMemberLoginActivity.class).setup().get();
		((EditText) a.findViewById(R.id.login_nomember_edit_dateofbirth)).setText("900102");
		a.findViewById(R.id.login_nomember_btn_login).performClick();
		assertEquals("생년월일이 일치하지 않습니다.", alertMessage());
		((EditText) a.findViewById(R.id.login_nomember_edit_dateofbirth)).setText("900101");
		a.findViewById(R.id.login_nomember_btn_login).performClick();
		waitFor(() -> a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertTrue(TData.getInstance(app).isNonmemberLogin);
	}
}
