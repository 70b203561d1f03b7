package Com.weldano.minit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import Com.weldano.minit.common.activity.NodeActivity;
import Com.weldano.minit.component.receiver.AOMBroadcastReceiver;
import Com.weldano.minit.component.receiver.BackgroundConnectionService;
import Com.weldano.minit.component.receiver.SmsReceiver;
import Com.weldano.minit.component.setting.activity.SettingWidgetActivity;
import Com.weldano.minit.component.widget.Widget2x1Provider;
import Com.weldano.minit.component.widget.WidgetService;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import tid.sktelecom.ssolib.SSOInterface;

/**
 * The usage widgets (provider broadcasts to WidgetService, which signs in, fetches the rows and redraws), the
 * incoming SMS classified by SmsReceiver / BackgroundConnectionService, and the push registration receiver.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = OldAppDialogShadow.class)
public class OldAppWidgetTest extends OldAppTestBase {
	private TData data;
	private ShadowAppWidgetManager widgets;
	private WidgetService service;

	@Before
	public void setUp() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
		data = TData.getInstance(app);
		// Signed in with automatic login; the widget's line and items picked.
		data.doLogin(app, false, "tworld", "pass1234", null);
		new SSOInterface().tworldLogin(app, null, "tworld", "pass1234", false, r -> { });
		data.prefPutBoolean("SAVEID", true);
		data.prefPutBoolean("AUTOLOGIN", true);
		data.prefPutString("W_SERVICE_NUMBER", "010-1234-5678");
		data.prefPutString("W_C_S_010-1234-5678", "V01,");
		data.prefPutString("W_S_S_010-1234-5678", "S01,");
		data.prefPutString("W_D_S_010-1234-5678", "D01,");
		widgets = shadowOf(AppWidgetManager.getInstance(app));
		widgets.setAlwaysRecreateViewsDuringUpdate(true);
		service = Robolectric.buildService(WidgetService.class).create().get();
	}

	/** Hands WidgetService each intent the app starts for it, until FINISH. */
	private void runService(Intent first) throws Exception {
		Intent next = first;
		for (int i = 0; i < 200; i++) {
			if (next != null) {
				service.onStartCommand(next, 0, i);
				if ("TWORLD_WIDGET_FINISH".equals(next.getAction())) return;
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
			next = shadowOf(app).getNextStartedService();
		}
	}

	/** Places a widget; the broadcasts its placing sent to WidgetService are let go. */
	private int place(Class<? extends android.appwidget.AppWidgetProvider> provider, int layout) {
		int id = widgets.createWidget(provider, layout);
		while (shadowOf(app).getNextStartedService() != null) { }
		return id;
	}

	private String shown(int widgetId, int layId) {
		View lay = widgets.getViewFor(widgetId).findViewById(layId);
		return ((TextView) lay.findViewById(R.id.widget_text_content_body)).getText().toString();
	}

	@Test
	public void providerUpdateReachesTheServiceAndManualRefreshDrawsUsage() throws Exception {
		int id = place(Widget2x1Provider.class, R.layout.widget_layout_2x1);
		assertEquals("-", shown(id, R.id.widget_lay_call));
		widgets.getAppWidgetProviderFor(id).onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
		Intent forwarded = shadowOf(app).getNextStartedService();
		assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, forwarded.getAction());

		runService(new Intent(app, WidgetService.class).setAction("TWORLD_WIDGET_MANUAL_UPDATE"));
		String[][] rows = data.getWidgetDataArray();
		// The number in the body, its unit beside it.
		assertEquals(rows[0][6].replace("분", ""), shown(id, R.id.widget_lay_call));
		assertEquals(rows[2][6].replace("MB", ""), shown(id, R.id.widget_lay_data));
	}

	@Test
	public void hoursWithoutMinutesCountAsWholeHours() throws Exception {
		java.lang.reflect.Field rows = TData.class.getDeclaredField("widgetData");
		rows.setAccessible(true);
		rows.set(data, new String[][] {{"G1", "기본 제공", "V01", "음성 통화", "2시간", "분", "1시간", "V", "분", "음성"}});
		Com.weldano.minit.widget.WidgetCommon.widgetRefreshData(app, false);
		assertEquals("120분", data.prefGetString("W_SCALL", null));
		assertEquals("60분", data.prefGetString("W_FCALL", null));
	}

	@Test
	public void designChoiceRedrawsTheWidgetAsCircles() throws Exception {
		int id = place(Widget2x1Provider.class, R.layout.widget_layout_2x1);
		SettingWidgetActivity s = Robolectric.buildActivity(SettingWidgetActivity.class).setup().get();
		s.findViewById(R.id.setting_widget_lay_design).performClick();
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(choice).clickOnItem(1);
		choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent changed = shadowOf(app).getNextStartedService();
		assertEquals("TWORLD_WIDGET_SETTING_CHANGED", changed.getAction());
		service.onStartCommand(changed, 0, 1);
		// The circle design of 2x1 draws its own setting icon (dark, for the default font colour).
		android.widget.ImageView setting = (android.widget.ImageView) widgets.getViewFor(id).findViewById(R.id.widget_img_setting);
		assertEquals(R.drawable.s_icon_b_setup_2x1, shadowOf(setting.getDrawable()).getCreatedFromResId());
	}

	/** A GSM SMS-DELIVER PDU (UCS-2 text) from a sender, as the radio hands it to the SMS_RECEIVED broadcast. */
	private static byte[] deliverPdu(String from, String text) {
		ByteArrayOutputStream p = new ByteArrayOutputStream();
		p.write(0x00); // no service centre
		p.write(0x04); // SMS-DELIVER
		p.write(from.length());
		p.write(0x81);
		String digits = from.length() % 2 == 0 ? from : from + "F";
		for (int i = 0; i < digits.length(); i += 2) {
			p.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
		}
		p.write(0x00); // PID
		p.write(0x08); // UCS-2
		byte[] scts = {0x62, 0x21, 0x71, 0x21, 0x43, 0x65, 0x00}; // 2026-12-17 12:34:56
		p.write(scts, 0, scts.length);
		byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
		p.write(body.length);
		p.write(body, 0, body.length);
		return p.toByteArray();
	}

	private void receiveSms(String from, String text) throws Exception {
		Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED")
				.putExtra("pdus", new Object[] {deliverPdu(from, text)}).putExtra("format", "3gpp");
		new SmsReceiver().onReceive(app, sms);
		Intent work = shadowOf(app).getNextStartedService();
		assertEquals(BackgroundConnectionService.class.getName(), work.getComponent().getClassName());
		BackgroundConnectionService s = Robolectric.buildService(BackgroundConnectionService.class, work).create().get();
		s.onStart(work, 1);
		for (int i = 0; i < 100 && !shadowOf(s).isStoppedBySelf(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	@Test
	public void tAlertSmsPostsTheServersNoticeOpeningNodeActivity() throws Exception {
		receiveSms("1504", "[SKT] \"T알림: 이번 달 요금 안내\" 무료수신거부1504");
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> posted = shadowOf(nm).getAllNotifications();
		assertEquals(1, posted.size());
		Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
		assertEquals(NodeActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("TALERT_CLICKED_NOTIFICATION", open.getAction());
		assertEquals("http://m2.portal.example/normal.do?viewId=V_BILL0001", open.getStringExtra("htmlLink"));
		assertEquals("W", open.getStringExtra("loginClCd"));
		assertEquals("20261217", open.getStringExtra("key_sms_date"));
	}

	/** Rules of 114: the MOTP notice opens the auth page with notice 11, a lost-phone notice drops the saved login. */
	@Test
	public void smsFrom114ForMotpAndLostPhoneOnly() throws Exception {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		while (shadowOf(app).getNextStartedActivity() != null) { }
		receiveSms("0101234", "[SKT] 상단 알림창의 인증번호를 입력하세요.");
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals(0, shadowOf(nm).size());
		receiveSms("114", "[SKT] 상단 알림창의 인증번호를 입력하세요.");
		Intent intro = shadowOf(app).getNextStartedActivity();
		assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());
		assertEquals("auth_process", intro.getData().getQueryParameter("page_url"));
		assertNotNull(shadowOf(nm).getNotification(11));
		receiveSms("0101234", "분실신고된 휴대폰입니다.");
		assertTrue(data.prefGetBoolean("AUTOLOGIN", false));
		receiveSms("114", "분실신고된 휴대폰입니다.");
		assertFalse(data.prefGetBoolean("AUTOLOGIN", false));
	}

	@Test
	public void pushRegistrationKeepsTheTokenInHex() {
		Intent reg = new Intent("com.skt.aom.intent.receive.REGISTRATION").putExtra("token", new byte[] {0x0A, (byte) 0xFF, 0x10, 0x20, 0x30});
		new AOMBroadcastReceiver().onReceive(app, reg);
		assertEquals("0AFF102030", TData.getInstance(app).prefGetString("A_TOKEN", ""));
	}
}
