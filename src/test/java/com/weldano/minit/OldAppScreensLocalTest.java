package Com.weldano.minit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import Com.weldano.minit.common.activity.NodeActivity;
import Com.weldano.minit.component.allmenu.activity.AllMenuActivity;
import Com.weldano.minit.component.setting.activity.SettingActivity;
import Com.weldano.minit.component.web.activity.WebActivity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ExpandableListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;

import oldbackend.OldBackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OldAppScreensLocalTest {
	private OldBackendServer server;

	@Before
	public void setUp() throws Exception {
		server = new OldBackendServer();
		server.start();
		System.setProperty(TData.SERVER_SETTING, server.url());
		TData.getInstance(RuntimeEnvironment.getApplication()).UPGRADE_YN = "N";
	}

	@After
	public void tearDown() {
		System.clearProperty(TData.SERVER_SETTING);
		server.stop();
	}

	private void settle() throws Exception {
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	@Test
	public void nodeRoutesHomeTap() throws Exception {
		Activity a = Robolectric.buildActivity(NodeActivity.class, new Intent("WIDGET_CLICKED_HOME_BUTTON")).setup().get();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void webPageLocationAgreementIsReadBack() throws Exception {
		WebActivity w = Robolectric.buildActivity(WebActivity.class).setup().get();
		settle();
		Object toapp = shadowOf((WebView) w.findViewById(R.id.web_view_webview)).getJavascriptInterface("toapp");
		assertNotNull(toapp);
		Method get = toapp.getClass().getMethod("getAppLocStat");
		get.setAccessible(true);
		Method upd = toapp.getClass().getMethod("updateAppLocStat");
		upd.setAccessible(true);
		assertEquals("false", get.invoke(toapp));
		upd.invoke(toapp);
		assertEquals("true", get.invoke(toapp));
		System.out.println("WEB URL: " + shadowOf((WebView) w.findViewById(R.id.web_view_webview)).getLastLoadedUrl());
	}

	@Test
	public void allMenuShowsServerTree() throws Exception {
		AllMenuActivity a = Robolectric.buildActivity(AllMenuActivity.class).setup().get();
		settle();
		ExpandableListView list = (ExpandableListView) a.findViewById(R.id.allmenu_view_listview_all);
		System.out.println("ALLMENU groups: " + list.getExpandableListAdapter().getGroupCount());
		assertEquals(2, list.getExpandableListAdapter().getGroupCount());
	}

	@Test
	public void settingOpens() throws Exception {
		SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settle();
		assertNotNull(a.findViewById(R.id.setting_btn_location));
	}
}
