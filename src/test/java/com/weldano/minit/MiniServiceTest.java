package Com.weldano.minit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import Com.weldano.minit.preference.ConfiguationPreference;
import Com.weldano.minit.stub.MiniServer;
import Com.weldano.minit.widget.MiniTworldWidgetProvider2x1;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.ListPreference;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The widget side of the mini screens: MiniTWorldService and the settings screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MiniServiceTest {

	MiniServer server;
	Application app;
	ConfiguationPreference pref;

	@Before
	public void setUp() throws Exception {
		server = new MiniServer().start();
		server.addAccount(MiniServer.demoAccount());
		Tdata.Loginurl = server.url("login.jsp");
		Tdata.tdata = null;
		Setting.userDBHelper = null;
		app = RuntimeEnvironment.getApplication();
		pref = ConfiguationPreference.getInstance(app);
		pref.setId("tworld");
		pref.setPw("pass1234");
		pref.setAutoLogin(true);
		// The widgets read their text colour with Color.parseColor.
		pref.set(R.string.widget_fontcolor_key, "#FFFFFF");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private MiniTWorldService start(String action) {
		Intent intent = new Intent(app, MiniTWorldService.class).setAction(action);
		MiniTWorldService service = Robolectric.buildService(MiniTWorldService.class, intent).create().get();
		service.onStartCommand(intent, 0, 1);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		return service;
	}

	/** Runs the main looper until the service's login job has finished. */
	private MiniTWorldService loggedIn(MiniTWorldService service) throws Exception {
		for (int i = 0; i < 300 && service.loginTime == 0; i++) {
			ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
			Thread.sleep(10);
		}
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		return service;
	}

	private void placeWidget() {
		AppWidgetProviderInfo info = new AppWidgetProviderInfo();
		info.provider = new ComponentName(app, MiniTworldWidgetProvider2x1.class);
		shadowOf(AppWidgetManager.getInstance(app)).addBoundWidget(7, info);
	}

	@Test
	public void alarmRefreshLogsInAndKeepsTheWidgetValues() throws Exception {
		loggedIn(start("Com.weldano.minit.ACTION_AUTO_REFRESH"));
		assertEquals("0", Tdata.tdata.LResultCode);
		assertEquals("180분", pref.getCall());
		assertEquals(60, pref.getCallPercent());
		assertEquals("512MB", pref.getData());
		assertEquals(25, pref.getDataPercent());
	}

	@Test
	public void touchOpensTheMiniScreensWhenSetToFreeCall() {
		pref.set(R.string.widget_touch_key, "0");
		start("Com.weldano.minit.widget.ACTION_TOUCH");
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(tworld.class.getName(), started.getComponent().getClassName());
		assertEquals("freecall", started.getStringExtra("WIDGET_CLICK"));
	}

	@Test
	public void touchSetToRefreshLogsInOffTheMainThread() throws Exception {
		pref.set(R.string.widget_touch_key, "1");
		Tdata.tdata = new Tdata();
		final boolean[] onMainThread = { false };
		Tdata.tdata.httpclient.addRequestInterceptor((request, context) -> onMainThread[0] |= Looper.getMainLooper().isCurrentThread());
		loggedIn(start("Com.weldano.minit.widget.ACTION_TOUCH"));
		assertEquals("0", Tdata.tdata.LResultCode);
		assertFalse(onMainThread[0]);
	}

	@Test
	public void refreshTermArmsTheAlarmAndStopCancelsIt() {
		placeWidget();
		pref.set(R.string.widget_refresh_key, "3600000");
		start("Com.weldano.minit.widget.ACTION_WIDGET_REFRESH_TERM");
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
		start("Com.weldano.minit.widget.ACTION_WIDGET_STOP");
		assertNull(shadowOf(alarms).getNextScheduledAlarm());
	}

	@Test
	public void widgetSettingIsSentToEveryProvider() {
		Tdata.tdata = new Tdata();
		Tdata.tdata.init(app);
		Configuration config = Robolectric.buildActivity(Configuration.class).setup().get();
		ListPreference style = (ListPreference) config.findPreference(config.getString(R.string.widget_style_key));
		config.onPreferenceChange(style, "simpleIcon");
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		int styleBroadcasts = 0;
		for (Intent i : sent) {
			if ("Com.weldano.minit.widget.ACTION_WIDGET_STYLE".equals(i.getAction())) {
				styleBroadcasts++;
			}
		}
		assertEquals(5, styleBroadcasts);
	}
}
