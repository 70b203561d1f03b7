package Com.weldano.minit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import Com.weldano.minit.component.login.activity.LoginActivity;
import Com.weldano.minit.component.login.activity.NonMemberLoginActivity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;

/** The login screens (ID/password with the customer password, non-member) through TData and the SSO stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = OldAppDialogShadow.class)
public class OldAppLoginTest extends OldAppTestBase {

	@Before
	public void setUp() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("01012345678");
	}

	private LoginActivity memberLogin(String id, String pw) throws Exception {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		settle();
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
