package Com.weldano.minit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Com.weldano.minit.common.activity.NodeActivity;
import Com.weldano.minit.component.allmenu.activity.AllMenuActivity;
import Com.weldano.minit.component.setting.activity.SettingActivity;
import Com.weldano.minit.component.web.activity.WebActivity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.ToggleButton;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;

import Com.weldano.minit.component.allmenu.http.model.MenuInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Method;


@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = OldAppDialogShadow.class)
public class OldAppScreensLocalTest extends OldAppTestBase {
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
	}

	@Test
	public void allMenuShowsServerTree() throws Exception {
		AllMenuActivity a = Robolectric.buildActivity(AllMenuActivity.class).setup().get();
		settle();
		ExpandableListView list = (ExpandableListView) a.findViewById(R.id.allmenu_view_listview_all);
		assertEquals(2, list.getExpandableListAdapter().getGroupCount());
	}

	@Test
	public void settingOpens() throws Exception {
		SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settle();
		assertNotNull(a.findViewById(R.id.setting_btn_location));
	}

	@Test
	public void allMenuKeepsAFavouriteAfterReopening() throws Exception {
		TData.getInstance(RuntimeEnvironment.getApplication()).isLogin = true;
		AllMenuActivity a = Robolectric.buildActivity(AllMenuActivity.class).setup().get();
		settle();
		ExpandableListView list = (ExpandableListView) a.findViewById(R.id.allmenu_view_listview_all);
		View row = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
		row.findViewById(R.id.allmenu_list_item_all2_favorite_wrap).performClick();
		a.finish();
		AllMenuActivity again = Robolectric.buildActivity(AllMenuActivity.class).setup().get();
		settle();
		ListView fav = (ListView) again.findViewById(R.id.allmenu_view_listview_favorite);
		ListAdapter favs = ((HeaderViewListAdapter) fav.getAdapter()).getWrappedAdapter();
		assertEquals(1, favs.getCount());
		assertEquals("실시간 요금", ((MenuInfo) favs.getItem(0)).getMenuName());
	}

	private static void tap(View v) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	@Test
	public void settingTogglesPushWithinTheDailyLimitLocationAndWidgetLine() throws Exception {
		TData data = TData.getInstance(RuntimeEnvironment.getApplication());
		data.doLogin(RuntimeEnvironment.getApplication(), false, "tworld", "pass1234", null);
		SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settle();
		ToggleButton push = (ToggleButton) a.findViewById(R.id.setting_btn_talert);
		assertFalse(push.isChecked());
		tap(push);
		settle();
		assertTrue(push.isChecked());
		assertEquals("1", data.prefGetString("SETTING_PUSH_TALERT", null));
		assertEquals(49, data.prefGetInt("SETTING_PUSH_LIMITED", -1));
		data.prefPutInt("SETTING_PUSH_LIMITED", 0);
		tap(push);
		settle();
		assertTrue(push.isChecked());
		assertEquals("일 최대 50회까지 설정 변경 가능합니다.", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));

		a.findViewById(R.id.setting_btn_location).performClick();
		assertTrue(data.prefGetBoolean("CONFIRM_MAP_SKT", false));

		a.findViewById(R.id.setting_lay_widget_service_line).performClick();
		AlertDialog lines = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(lines).clickOnItem(1);
		lines.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("010-2222-3333", data.prefGetString("W_SERVICE_NUMBER", ""));
		assertEquals("010-2222-3333", data.prefGetString("tworld", ""));
	}
}
