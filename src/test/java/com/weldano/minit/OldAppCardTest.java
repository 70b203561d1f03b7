package Com.weldano.minit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import Com.weldano.minit.component.web.activity.WebActivity;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import oldbackend.OldBackendServer;

/** The membership card (toapp membershipcard) from the card XML of the older backend, and its zoomed view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OldAppCardTest {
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
		TData.getInstance(app).UPGRADE_YN = "N";
	}

	@After
	public void tearDown() {
		System.clearProperty(TData.SERVER_SETTING);
		server.stop();
	}

	private Intent toapp(String url) throws Exception {
		WebActivity w = Robolectric.buildActivity(WebActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		WebView web = (WebView) w.findViewById(R.id.web_view_webview);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
		Intent next = shadowOf(w).getNextStartedActivity();
		assertNotNull(next);
		return next;
	}

	@Test
	public void cardShowsNumberPointsAndBarcodeAndZooms() throws Exception {
		TData.getInstance(app).doLogin(app, false, "tworld", "pass1234", null);
		BarCodeActivity card = Robolectric.buildActivity(BarCodeActivity.class, toapp("toapp:membershipcard")).setup().get();
		assertEquals("9410 - 0010 - 1234 - 5678", ((TextView) card.findViewById(R.id.txt_cardnum)).getText().toString());
		assertEquals("8678 점", ((TextView) card.findViewById(R.id.txt_point)).getText().toString());
		assertNotNull(((ImageView) card.findViewById(R.id.img_barcode)).getDrawable());
		card.findViewById(R.id.btn_zoom).performClick();
		Intent zoomIntent = shadowOf(card).getNextStartedActivity();
		ActivityController<CardZoomActivity> zoom = Robolectric.buildActivity(CardZoomActivity.class, zoomIntent).setup();
		assertEquals("5678", ((TextView) zoom.get().findViewById(R.id.mTxtZoomCardNum4)).getText().toString());
		assertEquals(1.0f, zoom.get().getWindow().getAttributes().screenBrightness, 0f);
	}

	@Test
	public void memberWithoutMembershipSeesTheServersMessage() throws Exception {
		server.members.get("guarded").grade = "N";
		TData.getInstance(app).doLogin(app, false, "guarded", "pass5678", "1357");
		BarCodeActivity card = Robolectric.buildActivity(BarCodeActivity.class, toapp("toapp:membershipcard")).setup().get();
		assertEquals(View.VISIBLE, card.findViewById(R.id.membercard_04).getVisibility());
		assertEquals(View.VISIBLE, card.findViewById(R.id.btn_9003).getVisibility());
		assertEquals("멤버십 가입 후 이용하실 수 있습니다.", ((TextView) card.findViewById(R.id.id_msg)).getText().toString());
	}
}
