package Com.weldano.minit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Com.weldano.minit.stub.MiniServer;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;


import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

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
 * The mini screens against the mini server stand-in (Tdata.Loginurl pointed at it).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MiniScreensTest {

	MiniServer server;
	Application app;

	@Before
	public void setUp() throws Exception {
		server = new MiniServer().start();
		Tdata.Loginurl = server.url("login.jsp");
		Tdata.tdata = null;
		Tdata.id = Tdata.pw = Tdata.cpw = null;
		Tdata.islogin = false;
		Tdata.PageCode = 0;
		Setting.userDBHelper = null;
		Setting.setsel = 0;
		miniActivity.m_id = miniActivity.m_pw = null;
		miniActivity.m_save = "N";
		tworld.preMain = false;
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Runs the main looper until the next activity is started (background tasks included). */
	private Intent nextStarted() throws Exception {
		for (int i = 0; i < 300; i++) {
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			Thread.sleep(10);
		}
		throw new AssertionError("no activity started");
	}

	private <T extends Activity> T follow(Class<T> expected, Intent intent) {
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	private <T extends Activity> T next(Class<T> expected) throws Exception {
		return follow(expected, nextStarted());
	}

	private void loggedIn(MiniServer.Account a) {
		server.addAccount(a);
		Tdata.tdata = new Tdata();
		Tdata.tdata.init(app);
		Tdata.id = a.id;
		Tdata.pw = a.pw;
		Tdata.tdata.doLogin();
	}

	/** Types the ID and password into the Login screen started last and follows it to ProcLogin. */
	private void login(String id, String pw) throws Exception {
		Intent intent = shadowOf(app).getNextStartedActivity();
		Login login = follow(Login.class, intent == null ? new Intent(app, Login.class) : intent);
		((EditText) login.findViewById(R.id.id)).setText(id);
		((EditText) login.findViewById(R.id.pass)).setText(pw);
		login.findViewById(R.id.login).performClick();
		next(ProcLogin.class);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void tworldOpensLoginAndLoginReachesTheMainMenu() throws Exception {
		server.addAccount(MiniServer.demoAccount());
		Robolectric.buildActivity(tworld.class).setup();
		login("tworld", "pass1234");
		next(MiniTWorldMain.class);
		assertTrue(Tdata.islogin);
		assertEquals("01012345678", Tdata.tdata.svcNum);
		assertEquals("Com.weldano.minit.ACTION_ALARM_KEEP", shadowOf(app).getNextStartedService().getAction());
	}

	@Test
	public void failedLoginReturnsToLoginWithTheServersMessage() throws Exception {
		server.addAccount(MiniServer.demoAccount());
		login("tworld", "wrong");
		Login login = next(Login.class);
		assertEquals(View.VISIBLE, login.findViewById(R.id.popup).getVisibility());
		assertEquals("ID 또는 Password가 일치하지 않습니다.", text(login, R.id.text));
		assertFalse(Tdata.islogin);
	}

	@Test
	public void customerPasswordCodeGoesToPasswordAndOnToTheMainMenu() throws Exception {
		server.addAccount(new MiniServer.Account("cpwuser", "pw", "1111", "01099998888", "김철수", "T플랜"));
		login("cpwuser", "pw");
		Password password = next(Password.class);
		assertEquals(View.INVISIBLE, password.findViewById(R.id.popup).getVisibility());
		((EditText) password.findViewById(R.id.cpass)).setText("1111");
		password.findViewById(R.id.btnok).performClick();
		next(ProcLogin.class);
		next(MiniTWorldMain.class);
		assertEquals("01099998888", Tdata.tdata.svcNum);
		assertEquals("Y", Setting.m_cpw);
	}

	@Test
	public void remainDrawsOneBarPerUsageItem() throws Exception {
		loggedIn(MiniServer.demoAccount());
		Robolectric.buildActivity(ProcRemain.class).setup();
		Remain remain = next(Remain.class);
		assertEquals("01012345678", text(remain, R.id.tvsvcnum));
		assertEquals(3, Tdata.tdata.Fcnt);
		// 300 minutes, 120 used: 60% left
		assertEquals(60, Tdata.tdata.Fpay[0]);
		assertEquals("180분", Tdata.tdata.Frsdata[0][4]);
		// one product: top, three items, bottom, and the tail
		LinearLayout rows = (LinearLayout) remain.findViewById(R.id.remain_data);
		assertEquals(1 + 1 + 3 + 1 + 1, rows.getChildCount());
		assertEquals(View.INVISIBLE, remain.findViewById(R.id.epage).getVisibility());
	}

	@Test
	public void lostSessionSendsRemainBackToTheEntry() throws Exception {
		Tdata.tdata = new Tdata();
		Robolectric.buildActivity(ProcRemain.class).setup();
		next(Remain.class);
		assertEquals("0004", Tdata.tdata.FResultCode);
		assertEquals(tworld.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void detailAndMonthShowTheBills() throws Exception {
		loggedIn(MiniServer.demoAccount());
		Detail detail = Robolectric.buildActivity(Detail.class).setup().get();
		assertEquals("53,300원", text(detail, R.id.tvtotal));
		assertEquals("월정액", text(detail, R.id.stitle01));
		assertEquals(1, ((LinearLayout) detail.findViewById(R.id.dview)).getChildCount());
		Robolectric.buildActivity(ProcMonth.class).setup();
		byMonth month = next(byMonth.class);
		assertEquals("58,300원", text(month, R.id.tvtotal));
	}

	@Test
	public void settingStoresTheMainScreenChoice() throws Exception {
		loggedIn(MiniServer.demoAccount());
		Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
		setting.findViewById(R.id.set02).performClick();
		Cursor c = Setting.userDBHelper.fetchIniRow();
		assertEquals(1, c.getInt(c.getColumnIndex("main")));
		c.close();
	}

	@Test
	public void settingOpensAgainAfterItsExit() throws Exception {
		loggedIn(MiniServer.demoAccount());
		Robolectric.buildActivity(Setting.class).setup().get().exit();
		Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
		setting.findViewById(R.id.set03).performClick();
		Cursor c = Setting.userDBHelper.fetchIniRow();
		assertEquals(2, c.getInt(c.getColumnIndex("main")));
		c.close();
	}

	/** Setting closes the ini cursor it read, so no closed cursor is left for the platform to requery at restart. */
	@Test
	public void settingLeavesNoClosedManagedCursor() throws Exception {
		loggedIn(MiniServer.demoAccount());
		Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
		assertTrue(shadowOf(setting).getManagedCursors().stream().noneMatch(Cursor::isClosed));
	}

	@Test
	public void notificationListsNoticesAndMarksTheOpenedOneRead() throws Exception {
		server.notices.add(new String[] { "N1", "점검 안내", "2026.12.01", "점검합니다.", "Y" });
		loggedIn(MiniServer.demoAccount());
		Tdata.tdata.readNoticeNew();
		assertTrue(Tdata.tdata.chkNewNotiFlag());
		Notification n = Robolectric.buildActivity(Notification.class).setup().get();
		for (int i = 0; i < 100 && n.getExpandableListView().getExpandableListAdapter() == null; i++) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			Thread.sleep(10);
		}
		assertEquals(1, n.getExpandableListView().getExpandableListAdapter().getGroupCount());
		n.getExpandableListView().getExpandableListAdapter().onGroupExpanded(0);
		assertFalse(Tdata.tdata.chkNewNotiFlag());
		assertTrue(Tdata.tdata.readNoticeCH("N1").startsWith("점검합니다."));
	}

	@Test
	public void moreNoticesLoadOffTheMainThread() throws Exception {
		for (int i = 1; i <= 11; i++) {
			server.notices.add(new String[] { "N" + i, "안내 " + i, "2026.12.01", "안내합니다.", "N" });
		}
		loggedIn(MiniServer.demoAccount());
		Tdata.tdata.readNoticeNew();
		Notification n = Robolectric.buildActivity(Notification.class).setup().get();
		for (int i = 0; i < 100 && n.getExpandableListView().getExpandableListAdapter() == null; i++) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			Thread.sleep(10);
		}
		final boolean[] onMainThread = { false };
		Tdata.tdata.httpclient.addRequestInterceptor((request, context) -> onMainThread[0] |= Looper.getMainLooper().isCurrentThread());
		n.down_newest_list.performClick();
		for (int i = 0; i < 100 && n.getExpandableListView().getExpandableListAdapter().getGroupCount() < 11; i++) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			Thread.sleep(10);
		}
		assertEquals(11, n.getExpandableListView().getExpandableListAdapter().getGroupCount());
		assertFalse(onMainThread[0]);
	}

	/** The screen is destroyed (rotation) while its first page is read: the late page is dropped without a crash. */
	@Test
	public void noticesReadAfterTheScreenIsDestroyedAreDropped() throws Exception {
		server.notices.add(new String[] { "N1", "점검 안내", "2026.12.01", "점검합니다.", "N" });
		loggedIn(MiniServer.demoAccount());
		Tdata.tdata.readNoticeNew();
		CountDownLatch reading = new CountDownLatch(1);
		Tdata.tdata.httpclient.addRequestInterceptor((request, context) -> { try { reading.await(); } catch (InterruptedException e) { } });
		Thread load = Robolectric.buildActivity(Notification.class).setup().destroy().get().progressThread;
		Throwable[] thrown = { null };
		load.setUncaughtExceptionHandler((t, e) -> thrown[0] = e);
		reading.countDown();
		load.join();
		ShadowLooper.idleMainLooper();
		assertNull(thrown[0]);
	}

	@Test
	public void myinfoShowsTheLineAndOpensMobileTworldPages() throws Exception {
		loggedIn(MiniServer.demoAccount());
		Myinfo myinfo = Robolectric.buildActivity(Myinfo.class).setup().get();
		assertEquals("홍길동", text(myinfo, R.id.tvcustnm));
		myinfo.findViewById(R.id.menu3).performClick();
		Intent web = nextStarted();
		assertEquals(MobileWebTworld.class.getName(), web.getComponent().getClassName());
		assertEquals(server.url("mtworld.jsp") + "?menu=3", web.getStringExtra("URL"));
	}

	@Test
	public void lineCheckIgnoresTheCountryCode() {
		Tdata t = new Tdata();
		t.svcNum = "010-1234-5678";
		t.MIN = "+821012345678";
		assertTrue(t.chkMin());
		t.MIN = null;
		assertFalse(t.chkMin());
	}
}
