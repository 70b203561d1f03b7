package Com.weldano.minit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Com.weldano.minit.component.web.activity.WebActivity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;


@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OldAppStartLocalTest extends OldAppTestBase {

	private Intent waitForStart(Activity a) throws Exception {
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(a).getNextStartedActivity();
			if (next != null) return next;
			Thread.sleep(50);
		}
		return null;
	}

	@Test
	public void splashOpensWebActivity() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.RECEIVE_SMS);
		ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
		Intent next = waitForStart(c.get());
		assertNotNull(next);
		assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
		ActivityController<WebActivity> w = Robolectric.buildActivity(WebActivity.class, next).setup();
		// the page loads once the pre-login task, which runs in the background, has answered
		String url = null;
		for (int i = 0; i < 100 && url == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			url = shadowOf((android.webkit.WebView) w.get().findViewById(R.id.web_view_webview)).getLastLoadedUrl();
		}
		assertTrue(url, url.contains("/html/main/main.html?cryptVal="));
	}

	@Test
	public void splashAsksForTheMissingPermissions() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
		SplashActivity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
		ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
		assertEquals(2, r.requestCode);
		assertArrayEquals(new String[]{Manifest.permission.RECEIVE_SMS}, r.requestedPermissions);

		// refused: the screen says which permission it needs and closes on OK
		a.onRequestPermissionsResult(2, r.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
		assertEquals("SMS 권한을 설정 후, 다시 실행해주세요.", alertMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
	}

	@Test
	public void splashShowsTheNoticeThenTheUpgrade() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.RECEIVE_SMS);
		server.announceTitle = "공지";
		server.announce = "점검 안내입니다.";
		server.lastVersion = "99.0.0";
		SplashActivity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals("점검 안내입니다.", alertMessage());
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		notice.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != notice);
		AlertDialog upgrade = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(a.getString(R.string.noti_new_version_found), String.valueOf(shadowOf(upgrade).getMessage()));
		upgrade.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://details?id=Com.weldano.minit", String.valueOf(shadowOf(a).getNextStartedActivity().getData()));
		assertEquals(true, a.isFinishing());
	}
}
