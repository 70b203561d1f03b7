package Com.weldano.minit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import Com.weldano.minit.common.activity.NodeActivity;
import Com.weldano.minit.component.receiver.AOMBroadcastReceiver;
import Com.weldano.minit.component.receiver.BackgroundConnectionService;
import Com.weldano.minit.component.receiver.SmsReceiver;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** Incoming SMS classified by SmsReceiver / BackgroundConnectionService, and the push registration receiver. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OldAppReceiverTest extends OldAppTestBase {

	@Before
	public void setUp() throws Exception {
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

	@Test
	public void pushRegistrationKeepsTheTokenInHex() {
		Intent reg = new Intent("com.skt.aom.intent.receive.REGISTRATION").putExtra("token", new byte[] {0x0A, (byte) 0xFF, 0x10, 0x20, 0x30});
		new AOMBroadcastReceiver().onReceive(app, reg);
		assertEquals("0AFF102030", TData.getInstance(app).prefGetString("A_TOKEN", ""));
	}
}
