package Com.weldano.minit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import Com.weldano.minit.component.allmenu.activity.AllMenuActivity;
import Com.weldano.minit.component.login.activity.LoginActivity;
import Com.weldano.minit.component.login.activity.NonMemberLoginActivity;
import Com.weldano.minit.component.web.activity.WebActivity;
import Com.weldano.minit.map.SimpleMapActivity;
import Com.weldano.minit.npki.NPKI_Import;
import Com.weldano.minit.npki.NPKI_List;
import Com.weldano.minit.npki.NPKI_ListForDelete;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The main page's "toapp" JavaScript methods and toapp: links played on WebActivity as the page would call them, the
 * membership card, and the login screens (ID/password with the customer password, non-member).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = OldAppDialogShadow.class)
public class OldAppWebTest extends OldAppTestBase {
	private WebActivity web;
	private WebView view;
	private Object toapp;

	@Before
	public void setUp() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("01012345678");
		web = Robolectric.buildActivity(WebActivity.class).setup().get();
		// the page's pre-login task finishes here, not in a later test
		waitFor(() -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
		shadowOf(Looper.getMainLooper()).idle();
		while (shadowOf(web).getNextStartedActivityForResult() != null) {
		}
		view = (WebView) web.findViewById(R.id.web_view_webview);
		toapp = shadowOf(view).getJavascriptInterface("toapp");
	}

	private Object js(String name, Object... args) throws Exception {
		for (Method m : toapp.getClass().getMethods()) {
			if (m.getName().equals(name) && m.getParameterCount() == args.length) {
				m.setAccessible(true);
				return m.invoke(toapp, args);
			}
		}
		throw new NoSuchMethodException(name);
	}

	private Intent started() {
		return shadowOf(web).getNextStartedActivity();
	}

	private String startedClass() {
		return started().getComponent().getClassName();
	}

	@Test
	public void pageMethodsAndLinksReachTheirScreens() throws Exception {
		js("getcert");
		assertEquals(NPKI_Import.class.getName(), startedClass());
		js("delcert");
		assertEquals(NPKI_ListForDelete.class.getName(), startedClass());
		js("logincert", "serviceType=2");
		Intent list = started();
		assertEquals(NPKI_List.class.getName(), list.getComponent().getClassName());
		assertEquals("serviceType=2", list.getStringExtra("aaa"));
		js("membershipcard");
		assertEquals(BarCodeActivity.class.getName(), startedClass());
		js("viewindex");
		assertEquals(AllMenuActivity.class.getName(), startedClass());
		js("simplemap", "37.5610", "126.9860", "4", "1", "명동 대리점", "서울 중구 명동길 20", "0233334444");
		Intent map = started();
		assertEquals(SimpleMapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals(7, map.getStringArrayExtra("map").length);
		js("telephone", "114");
		Intent dial = started();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:114", dial.getDataString());
		js("syncSession", "2");
		assertEquals("2", TData.getInstance(app).getMultiLineNumberKey());
		assertEquals("N", js("packageInstall", "example.not.installed", "0"));

		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "toapp:memberbarcode:1234567890123456");
		Intent zoom = started();
		assertEquals(CardZoomActivity.class.getName(), zoom.getComponent().getClassName());
		assertEquals("1234567890123456", zoom.getStringExtra("mbr_card_num16"));
	}

	@Test
	public void membershipCardFromTheCardXmlAndZoomed() throws Exception {
		TData.getInstance(app).doLogin(app, false, "tworld", "pass1234", null);
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "toapp:membershipcard");
		BarCodeActivity card = Robolectric.buildActivity(BarCodeActivity.class, started()).setup().get();
		assertEquals("9410 - 0010 - 1234 - 5678", ((TextView) card.findViewById(R.id.txt_cardnum)).getText().toString());
		assertEquals("8678 점", ((TextView) card.findViewById(R.id.txt_point)).getText().toString());
		assertNotNull(((ImageView) card.findViewById(R.id.img_barcode)).getDrawable());
		card.findViewById(R.id.btn_zoom).performClick();
		CardZoomActivity zoom = Robolectric.buildActivity(CardZoomActivity.class, shadowOf(card).getNextStartedActivity()).setup().get();
		assertEquals("5678", ((TextView) zoom.findViewById(R.id.mTxtZoomCardNum4)).getText().toString());
		assertEquals(1.0f, zoom.getWindow().getAttributes().screenBrightness, 0f);
	}

	@Test
	public void contentsNotControlledByTheFooterStayUnanchored() {
		CardZoomActivity zoom = Robolectric.buildActivity(CardZoomActivity.class, new Intent().putExtra("mbr_card_num16", "9410001012345678")).setup().get();
		RelativeLayout.LayoutParams contents = (RelativeLayout.LayoutParams) zoom.findViewById(R.id.base_view_contents).getLayoutParams();
		assertEquals(0, contents.getRules()[RelativeLayout.ABOVE]);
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
