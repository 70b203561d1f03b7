package Com.weldano.minit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import Com.weldano.minit.common.dialog.TAlertDialog;
import Com.weldano.minit.component.web.activity.WebActivity;
import Com.weldano.minit.map.BranchMapActivity;
import Com.weldano.minit.map.EventMapActivity;
import Com.weldano.minit.map.SimpleMapActivity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The map screens reached from WebActivity's toapp keywords, on the Maps v1 stand-in, with the older backend's XML. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = OldAppDialogShadow.class)
public class OldAppMapTest extends OldAppTestBase {

	@Before
	public void setUp() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		TData data = TData.getInstance(app);
		data.prefPutBoolean("CONFIRM_MAP_SKT", true);
		LocationManager lm = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(37.5650);
		here.setLongitude(126.9860);
		shadowOf(lm).simulateLocation(here);
	}

	/** Plays the page's toapp link and accepts the data-cost notice; the screen it starts. */
	private Intent toapp(String url) throws Exception {
		WebActivity w = Robolectric.buildActivity(WebActivity.class).setup().get();
		settle();
		WebView web = (WebView) w.findViewById(R.id.web_view_webview);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(w).getNextStartedActivity();
		if (next == null) {
			for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
				if (d instanceof TAlertDialog && d.isShowing()) ((TAlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			}
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(w).getNextStartedActivity();
		}
		assertNotNull(next);
		return next;
	}

	private static ItemizedOverlay<?> markers(Activity a, int mapId) {
		for (Overlay o : ((MapView) a.findViewById(mapId)).getOverlays()) {
			if (o instanceof ItemizedOverlay) return (ItemizedOverlay<?>) o;
		}
		return null;
	}

	@Test
	public void nearBranchesAreMarkedAndATapShowsTheBranch() throws Exception {
		Intent next = toapp("toapp:searchas");
		assertEquals(BranchMapActivity.class.getName(), next.getComponent().getClassName());
		BranchMapActivity map = Robolectric.buildActivity(BranchMapActivity.class, next).setup().get();
		settle();
		ItemizedOverlay<?> branches = markers(map, R.id.smokeMap);
		// Within 2000 m of the device: the two branches of Jung-gu, not the one in Busan; then the device itself.
		assertEquals(3, branches.size());
		branches.onTap(branches.getItem(0).getPoint(), (MapView) map.findViewById(R.id.smokeMap));
		Intent simple = shadowOf(map).getNextStartedActivity();
		String[] shown = simple.getStringArrayExtra("map");
		assertEquals("1", shown[0]);
		SimpleMapActivity s = Robolectric.buildActivity(SimpleMapActivity.class, simple).setup().get();
		assertEquals("을지로 지점", ((TextView) s.findViewById(R.id.simplemap_locName)).getText().toString());
	}

	@Test
	public void otherAreaPagesOfTheBranchMapAreLoadedOverHttps() throws Exception {
		BranchMapActivity map = Robolectric.buildActivity(BranchMapActivity.class, toapp("toapp:searchas")).setup().get();
		settle();
		map.findViewById(R.id.btn_local).performClick();
		assertTrue(shadowOf((WebView) map.findViewById(R.id.webview_branchmap_otherlist)).getLastLoadedUrl().startsWith("https://m2.carrier-portal.example/"));
		map.findViewById(R.id.btn_tab_list).performClick();
		assertTrue(shadowOf(map).getNextStartedActivity().getStringExtra(map.getString(R.string.ID_EXTRA_URL)).startsWith("https://m2.carrier-portal.example/"));
	}

	@Test
	public void partnerStoresOfAnAreaAndCategory() throws Exception {
		Intent next = toapp("toapp:searchmembership2:paramSearchGubun=1&orgCode1=서울&orgCode2=중구");
		assertEquals(EventMapActivity.class.getName(), next.getComponent().getClassName());
		EventMapActivity map = Robolectric.buildActivity(EventMapActivity.class, next).setup().get();
		settle();
		ItemizedOverlay<?> stores = markers(map, R.id.smokeMap);
		// The one store of category 1 in Seoul Jung-gu; the area view shows no device marker.
		assertEquals(1, stores.size());
		assertEquals(37564000, ((MapView) map.findViewById(R.id.smokeMap)).getMapCenter().getLatitudeE6(), 1);
	}

	@Test
	public void simpleMapFromToappsFourValues() throws Exception {
		Intent next = toapp("toapp:simplemap:paramSearchGubun=4&orgCode1=37.5610&orgCode2=126.9860&searchGubun=1");
		SimpleMapActivity s = Robolectric.buildActivity(SimpleMapActivity.class, next).setup().get();
		MapView map = (MapView) s.findViewById(R.id.id_map_simple);
		assertEquals(126986000, map.getMapCenter().getLongitudeE6(), 1);
		assertEquals(1, markers(s, R.id.id_map_simple).size());
		// A link without searchGubun (no map type) still shows the spot.
		Intent noType = toapp("toapp:simplemap:paramSearchGubun=4&orgCode1=37.5610&orgCode2=126.9860");
		SimpleMapActivity t = Robolectric.buildActivity(SimpleMapActivity.class, noType).setup().get();
		assertEquals(1, markers(t, R.id.id_map_simple).size());
	}
}
