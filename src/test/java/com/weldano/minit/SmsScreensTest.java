package Com.weldano.minit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Com.weldano.minit.common.activity.util.ActivityUtil;
import Com.weldano.minit.component.web.activity.WebActivity;
import Com.weldano.minit.stub.MiniServer;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import oldbackend.OldBackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.LoopbackRoutes;
import standin.MprGateway;
import standin.TestTls;

/**
 * Free SMS of the older app (SMSActivity with AddressActivity, opened by the web page's "toapp:smspage") and of the mini
 * screens (ProcSMS, SMS, Address), against the SMS gateway stand-in and each generation's backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = com.weldano.mpomr.ShadowBasicAuth.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SmsScreensTest {
	private MprGateway gateway;
	private OldBackendServer oldServer;
	private MiniServer miniServer;
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		gateway = new MprGateway(TestTls.forHosts("mpr.example", "203.0.113.197").server);
		LoopbackRoutes.install().route("mpr.example", 8443, gateway.port());
		gateway.registerAppKey("MINITWORLD");
		oldServer = new OldBackendServer();
		oldServer.start();
		System.setProperty(TData.SERVER_SETTING, oldServer.url());
		miniServer = new MiniServer().start();
		Tdata.Loginurl = miniServer.url("login.jsp");
		Tdata.tdata = null;
		Item.chkcount = 0;
		tworld.preMain = false;
		TData data = TData.getInstance(app);
		data.UPGRADE_YN = "N";
		data.mct = null;
		shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number("01012345678");
		shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
	}

	@After
	public void tearDown() {
		gateway.stop();
		LoopbackRoutes.uninstall();
		System.clearProperty(TData.SERVER_SETTING);
		oldServer.stop();
		miniServer.stop();
	}

	// ---------------------------------------------------------------- older app

	@Test
	public void smsPageOpensSmsActivityWhichSendsToSeveralNumbersAndShowsTheFreeCount() throws Exception {
		oldServer.smsFlat = "premium|1|lite|2|megacombo|3|minicombo|4";
		SMSActivity sms = openSmsActivity();
		assertEquals("잔여량 : 50건", remains(sms));
		// one row per web-SMS plan after the free count
		ViewGroup rows = (ViewGroup) sms.findViewById(R.id.sms_layout_remains);
		assertEquals(5, rows.getChildCount());
		assertEquals("웹문자 미니 콤보 잔여량 : 4건", ((TextView) rows.getChildAt(4)).getText().toString());
		recipients(sms).get(0).setText("01011112222");
		recipients(sms).get(1).setText("01033334444");
		((EditText) sms.findViewById(R.id.sms_txt_contents)).setText("안녕하세요");
		sms.findViewById(R.id.sms_btn_send_message).performClick();

		await(() -> !gateway.sent().isEmpty() && dialogTexts().contains("총 2건의 메시지 중 2건이 전송되었습니다."));
		assertTrue(dialogTexts().contains("남은 무료문자 건수: 48 건"));
		assertEquals("잔여량 : 48건", remains(sms));
		Map<String, String> sent = gateway.sent().get(0);
		assertEquals("SEND_SMS", sent.get("OC"));
		// every row goes, the three left empty as empty numbers
		assertEquals("01011112222;01033334444;;;;", sent.get("RECV_MDN_LIST"));
		assertEquals("안녕하세요", sent.get("MESSAGE"));
	}

	@Test
	public void smsActivitySendsAnMmsWithAnImage() throws Exception {
		SMSActivity sms = openSmsActivity();
		recipients(sms).get(0).setText("01011112222");
		sms.findViewById(R.id.sms_btn_camera).performClick();
		ShadowActivity.IntentForResult picker = shadowOf(sms).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
		shadowOf(sms).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
		assertEquals(1, ((ViewGroup) sms.findViewById(R.id.sms_layout_contents_imgs)).getChildCount());
		sms.findViewById(R.id.sms_btn_send_message).performClick();

		await(() -> !gateway.sent().isEmpty());
		assertEquals("SEND_MMS", gateway.sent().get(0).get("OC"));
		assertEquals("1", gateway.sent().get(0).get("FILES"));
	}

	@Test
	public void smsActivityRefusesAnEmptyRecipientOrMessage() throws Exception {
		SMSActivity sms = openSmsActivity();
		sms.findViewById(R.id.sms_btn_send_message).performClick();
		assertEquals("수신번호를 입력하세요.", latestMessage());
		recipients(sms).get(0).setText("01011112222");
		((EditText) sms.findViewById(R.id.sms_txt_contents)).setText("   ");
		sms.findViewById(R.id.sms_btn_send_message).performClick();
		assertEquals("발송할 메시지가 없습니다.", latestMessage());
		Thread.sleep(300);
		assertTrue(gateway.sent().isEmpty());
	}

	@Test
	public void addressActivityFillsTheRecipientRows() throws Exception {
		SMSActivity sms = openSmsActivity();
		sms.findViewById(R.id.sms_btn_contacts).performClick();
		ShadowActivity.IntentForResult started = shadowOf(sms).getNextStartedActivityForResult();
		AddressActivity address = Robolectric.buildActivity(AddressActivity.class, started.intent).setup().get();
		ListView list = (ListView) address.findViewById(R.id.address_list_result);
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		list.performItemClick(null, 0, 0);
		list.performItemClick(null, 2, 2);
		address.findViewById(R.id.address_btn_confirm).performClick();

		assertTrue(address.isFinishing());
		shadowOf(sms).receiveResult(started.intent, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
		settle();
		assertEquals("01011112222", recipients(sms).get(0).getText().toString());
		assertEquals("01055556666", recipients(sms).get(1).getText().toString());
	}

	/** A search started while the previous one still publishes rows lists only its own rows. */
	@Test
	public void addressActivityListsOnlyTheLatestSearch() throws Exception {
		AddressActivity address = Robolectric.buildActivity(AddressActivity.class).setup().get();
		ListView list = (ListView) address.findViewById(R.id.address_list_result);
		await(() -> list.getAdapter().getCount() == 3);
		EditText keyword = (EditText) address.findViewById(R.id.address_txt_search);
		keyword.setText("ㄱㄱ");
		address.findViewById(R.id.address_btn_search).performClick();
		keyword.setText("ㅎ");
		address.findViewById(R.id.address_btn_search).performClick();
		await(() -> list.getAdapter().getCount() > 0 && "홍길동".equals(((AddressActivity.ContactData) list.getAdapter().getItem(list.getAdapter().getCount() - 1)).getName()));
		settle();
		assertEquals(1, list.getAdapter().getCount());
		assertFalse(dialogTexts().contains("검색결과가 없습니다."));
	}

	// ---------------------------------------------------------------- mini screens

	@Test
	public void miniMenuOpensProcSmsAndSmsSendsThroughTheGateway() throws Exception {
		gateway.setFreeCountPerLine(100);
		SMS sms = openMiniSms();
		assertEquals("100", ((TextView) sms.findViewById(R.id.smscnt)).getText().toString());
		((EditText) sms.findViewById(R.id.smsto)).setText("010-1111-2222,01033334444");
		((EditText) sms.findViewById(R.id.smsmsg)).setText("hello");
		sms.findViewById(R.id.smssend).performClick();

		assertEquals(View.VISIBLE, sms.popup.getVisibility());
		assertEquals("전송되었습니다", sms.popupmsg.getText().toString());
		assertEquals("98", ((TextView) sms.findViewById(R.id.smscnt)).getText().toString());
		assertEquals("01011112222;01033334444;", gateway.sent().get(0).get("RECV_MDN_LIST"));
	}

	@Test
	public void miniAddressAddsThePickedNumbers() throws Exception {
		SMS sms = openMiniSms();
		((EditText) sms.findViewById(R.id.smsto)).setText("01099990000");
		sms.findViewById(R.id.smsaddress).performClick();
		ShadowActivity.IntentForResult started = shadowOf(sms).getNextStartedActivityForResult();
		assertEquals(1, started.intent.getIntExtra("nowcnt", 0));
		Address address = Robolectric.buildActivity(Address.class, started.intent).setup().get();
		ListView list = (ListView) address.findViewById(R.id.contacts);
		list.performItemClick(null, 1, 1);
		address.findViewById(R.id.btnok).performClick();

		shadowOf(sms).receiveResult(started.intent, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
		assertEquals("01099990000,010-3333-4444", ((EditText) sms.findViewById(R.id.smsto)).getText().toString());
	}

	// ---------------------------------------------------------------- helpers

	private SMSActivity openSmsActivity() throws Exception {
		TData data = TData.getInstance(app);
		data.doLogin(app, false, "tworld", "pass1234", null);
		assertTrue(data.getResultMsg(), data.isLogin);
		WebActivity web = Robolectric.buildActivity(WebActivity.class).setup().get();
		ActivityUtil.moveToApp(web, "toapp:smspage");
		Intent intent = shadowOf(web).getNextStartedActivity();
		assertEquals(SMSActivity.class.getName(), intent.getComponent().getClassName());
		SMSActivity sms = Robolectric.buildActivity(SMSActivity.class, intent).setup().get();
		// the free SMS notice, then the counts
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> remains(sms).length() > 0);
		return sms;
	}

	private SMS openMiniSms() throws Exception {
		miniServer.addAccount(MiniServer.demoAccount());
		Tdata.tdata = new Tdata();
		Tdata.tdata.init(app);
		Tdata.id = "tworld";
		Tdata.pw = "pass1234";
		Tdata.tdata.doLogin();
		MiniTWorldMain main = Robolectric.buildActivity(MiniTWorldMain.class).setup().get();
		main.findViewById(R.id.btn_m4).performClick();
		Intent proc = shadowOf(main).getNextStartedActivity();
		assertEquals(ProcSMS.class.getName(), proc.getComponent().getClassName());
		ProcSMS procSms = Robolectric.buildActivity(ProcSMS.class, proc).setup().get();
		if (procSms.v_popup != null && procSms.v_popup.getVisibility() == View.VISIBLE) {
			procSms.v_popupcancel.performClick();
		}
		Intent[] next = new Intent[1];
		await(() -> (next[0] = shadowOf(procSms).getNextStartedActivity()) != null);
		assertEquals(SMS.class.getName(), next[0].getComponent().getClassName());
		return Robolectric.buildActivity(SMS.class, next[0]).setup().get();
	}

	private static File photo() throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	private static List<EditText> recipients(SMSActivity sms) {
		List<EditText> list = new ArrayList<>();
		collect((ViewGroup) sms.findViewById(R.id.sms_layout_receive), list);
		return list;
	}

	private static void collect(ViewGroup group, List<EditText> into) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View v = group.getChildAt(i);
			if (v instanceof EditText) {
				into.add((EditText) v);
			} else if (v instanceof ViewGroup) {
				collect((ViewGroup) v, into);
			}
		}
	}

	private static String remains(SMSActivity sms) {
		ViewGroup remains = (ViewGroup) sms.findViewById(R.id.sms_layout_remains);
		return remains.getChildCount() == 0 ? "" : ((TextView) remains.getChildAt(0)).getText().toString();
	}

	private static String latestMessage() {
		return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	private static List<String> dialogTexts() {
		List<String> texts = new ArrayList<>();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) {
				texts(d.getWindow().getDecorView(), texts);
			}
		}
		return texts;
	}

	private static void texts(View view, List<String> into) {
		if (view instanceof TextView) {
			into.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), into);
			}
		}
	}

	private static void settle() throws Exception {
		for (int i = 0; i < 5; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	private static void await(BooleanSupplier condition) throws Exception {
		long end = System.currentTimeMillis() + 20_000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out; dialogs show " + dialogTexts(), System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
	}

	/** The device's contacts: three people with one number each. */
	public static class Contacts extends ContentProvider {
		private static final String[][] PEOPLE = { { "1", "강감찬", "010-1111-2222" }, { "2", "이순신", "010-3333-4444" },
				{ "3", "홍길동", "010-5555-6666" } };

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			boolean phones = uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString());
			String[] columns = projection != null ? projection
					: new String[] { ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.NUMBER };
			MatrixCursor cursor = new MatrixCursor(columns);
			for (String[] p : PEOPLE) {
				if (phones && selection != null && !selection.replace(" ", "").endsWith("=" + p[0])) {
					continue;
				}
				Object[] row = new Object[columns.length];
				for (int i = 0; i < columns.length; i++) {
					switch (columns[i]) {
						case "_id": case "contact_id": row[i] = p[0]; break;
						case "display_name": row[i] = p[1]; break;
						case "has_phone_number": row[i] = "1"; break;
						case "data1": row[i] = p[2]; break;
						default: row[i] = null;
					}
				}
				cursor.addRow(row);
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
