package Com.weldano.minit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Com.weldano.minit.component.allmenu.http.model.AllMenuRs;
import Com.weldano.minit.component.allmenu.http.model.MenuInfo;
import Com.weldano.minit.component.setting.model.TalertPushDataRs;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;

import oldbackend.OldBackendServer;

/** The older app's session singleton against the older backend stand-in on this machine. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OldAppTDataTest {
	private OldBackendServer server;
	private TData data;

	@Before
	public void setUp() throws Exception {
		server = new OldBackendServer();
		server.start();
		System.setProperty(TData.SERVER_SETTING, server.url());
		Field f = TData.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
		data = TData.getInstance(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		System.clearProperty(TData.SERVER_SETTING);
		server.stop();
	}

	@Test
	public void versionCheckReadsUpgradeAndNotice() {
		server.lastVersion = "5.1.0";
		server.announceTitle = "점검 안내";
		server.announce = "오늘 밤 점검합니다.";
		data.isLastVersion(RuntimeEnvironment.getApplication(), "5.0.0", false);
		assertEquals("", data.getResultMsg());
		assertEquals("Y", data.UPGRADE_YN);
		assertEquals("Y", data.SERVICE_YN);
		assertEquals("점검 안내", data.ANNOUNCE_TITLE);
		assertEquals("오늘 밤 점검합니다.", data.ANNOUNCE);
		assertEquals("5.1.0", data.SETTING_VER);
	}

	@Test
	public void versionCheckOfAVersionOutOfServiceSaysSo() {
		server.noServiceVersions = "4.9.0,5.0.0";
		data.isLastVersion(RuntimeEnvironment.getApplication(), "5.0.0", false);
		assertEquals("N", data.UPGRADE_YN);
		assertEquals("N", data.SERVICE_YN);
	}

	@Test
	public void wrongPasswordGivesTheServersMessage() {
		data.doLogin(RuntimeEnvironment.getApplication(), false, "tworld", "wrong", null);
		assertEquals("3222", data.getResultCode());
		assertEquals("비밀번호가 일치하지 않습니다.", data.getResultMsg());
		assertFalse(data.isLogin);
	}

	@Test
	public void customerPasswordIsAskedThenChecked() {
		data.doLogin(RuntimeEnvironment.getApplication(), false, "guarded", "pass5678", null);
		assertEquals("3211", data.getResultCode());
		data.doLogin(RuntimeEnvironment.getApplication(), false, "guarded", "pass5678", "0000");
		assertEquals("3228", data.getResultCode());
		data.doLogin(RuntimeEnvironment.getApplication(), false, "guarded", "pass5678", "1357");
		assertTrue(data.isLogin);
	}

	@Test
	public void loginKeepsLinesAndStoredId() {
		data.setMultiLineNumberKey("2");
		data.doLogin(RuntimeEnvironment.getApplication(), false, "tworld", "pass1234", null);
		assertEquals("0", data.getResultCode());
		assertTrue(data.isLogin);
		assertEquals("010-2222-3333", data.getCurrentLineNumber());
		String[] lines = data.getMultiLineNumbers("NUMBER_LIST");
		assertEquals(1, data.getIndex(lines, data.getCurrentLineNumber()));
		assertEquals("tworld", data.getIDfromPreference());
	}

	@Test
	public void nonMemberLoginChecksBirthDate() {
		data.doNonmemberLogin(RuntimeEnvironment.getApplication(), "01012345678", "900102");
		assertEquals("3402", data.getResultCode());
		assertFalse(data.isNonmemberLogin);
		data.doNonmemberLogin(RuntimeEnvironment.getApplication(), "01012345678", "900101");
		assertTrue(data.isNonmemberLogin);
	}

	@Test
	public void nonMemberSeesOnlyItsMenus() {
		data.isNonmemberLogin = true;
		AllMenuRs rs = new AllMenuRs();
		assertTrue(data.getAllMenuList(RuntimeEnvironment.getApplication(), rs));
		ArrayList<MenuInfo> menus = rs.getData();
		assertEquals(4, menus.size());
		for (MenuInfo m : menus) assertEquals("Y", m.getNomemberYn());
		assertEquals("toapp:searchmembership", menus.get(3).getMenuUrl());
	}

	@Test
	public void pushSwitchNeedsASessionAndKeepsItsState() {
		TalertPushDataRs rs = new TalertPushDataRs();
		data.getServerTalarmState(RuntimeEnvironment.getApplication(), rs);
		assertEquals("A999", rs.getResultString());
		data.doLogin(RuntimeEnvironment.getApplication(), false, "tworld", "pass1234", null);
		rs = new TalertPushDataRs();
		data.getServerTalarmStateUpdate(RuntimeEnvironment.getApplication(), rs, "1");
		assertEquals("true", rs.getResultString());
		rs = new TalertPushDataRs();
		data.getServerTalarmState(RuntimeEnvironment.getApplication(), rs);
		assertEquals("1", rs.getResultString());
	}

	@Test
	public void widgetRowsHaveTheColumnsTheWidgetReads() {
		data.prefPutString("W_SERVICE_NUMBER", "010-1234-5678");
		data.getDataForWidget(RuntimeEnvironment.getApplication(), true);
		String[][] rows = data.getWidgetDataArray();
		assertEquals(3, rows.length);
		assertEquals("V", rows[0][7]);
		assertEquals("D01", rows[2][2]);
		data.prefPutString("W_SERVICE_NUMBER", "");
		data.getDataForWidget(RuntimeEnvironment.getApplication(), true);
		assertEquals("A998", data.getResultCode());
	}

	@Test
	public void hostsGoToTheSettingsServer() {
		assertEquals(server.url() + "/normal.do?x=1", TData.toServer("https://portal.operator.example/normal.do?x=1"));
		System.clearProperty(TData.SERVER_SETTING);
		assertEquals("http://m2.example/a", TData.toServer("http://m2.example/a"));
		assertNull(TData.toServer(null));
	}
}
