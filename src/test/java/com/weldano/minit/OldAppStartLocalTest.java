package Com.weldano.minit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import Com.weldano.minit.component.web.activity.WebActivity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import oldbackend.OldBackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OldAppStartLocalTest {
	private OldBackendServer server;

	@Before
	public void setUp() throws Exception {
		server = new OldBackendServer();
		server.start();
		System.setProperty(TData.SERVER_SETTING, server.url());
	}

	@After
	public void tearDown() {
		System.clearProperty(TData.SERVER_SETTING);
		server.stop();
	}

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
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("WEB URL: " + shadowOf((android.webkit.WebView) w.get().findViewById(R.id.web_view_webview)).getLastLoadedUrl());
	}
}
