/*
 * Displays location entries fetched through ServerAPIManager as markers on a MapView, filtered by
 * a category code and centered either on the device position or on a chosen area. Startup reads
 * the device position (network fix, best provider, stored preferences, or the default coordinates
 * in that order), then requests a list for viewX/viewY and cate_cd; the result comes back through
 * connectionDidSuccess, which hands the table to dispOverray to rebuild the overlay. A horizontal
 * strip of category buttons scrolls with timer-driven repeats and re-requests the list on tap. A
 * WebView panel shows an area list page whose JavaScript bridge can close the panel, open external
 * URLs, or restart this activity with a new category and area. State such as viewX/viewY, cate_cd,
 * isMylocation and isArealocation is shared between these paths, so the order in which callbacks
 * arrive decides the center and markers shown.
 */
package Com.weldano.minit.map;

import Com.weldano.minit.R;
import Com.weldano.minit.TData;
import Com.weldano.minit.common.activity.BaseActivity;
import Com.weldano.minit.common.activity.util.ActivityUtil;
import Com.weldano.minit.common.dialog.model.DialogInfo;
import Com.weldano.minit.common.view.BaseTopTitleView;
import Com.weldano.minit.component.web.activity.WebActivity;
import Com.weldano.minit.component.web.util.WebUtil;
import Com.weldano.minit.util.ProgressPopup;
import Com.weldano.minit.util.TLog;
import Com.weldano.minit.util.Utils;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class EventMapActivity extends BaseActivity {
	//google map
	private MapView mapView; // 구글 MapView
	/**
	 * Obtained from mapView in initializeActivity; every recentering and zoom change goes through
	 * it, so it must be set before onUpdateLocation or moveMyLocation run.
	 */
	private MapController mapController; // 구글 MapController
	/**
	 * Set in initializeActivity; requestLocationUpdates in onUpdateLocation and loadGps and
	 * removeUpdates in onPause all use it with the same listener.
	 */
	private LocationManager locationManager;
	/**
	 * Latest fix from the listener or from getLastKnownLocation; null until one of them supplies a
	 * value.
	 */
	private Location location;
	/**
	 * Same list object as mapView.getOverlays(), refetched in dispOverray after the clear so adds
	 * go straight onto the map.
	 */
	private List<Overlay> mapOverlays; // 구글 맵 오버레이
	/**
	 * Rebuilt on every dispOverray call; holds the list markers plus, when isMylocation is set,
	 * the user marker.
	 */
	private CustomOverlay itemizedOverlay; // 구글 Itemized Overlay 클래스

	//기본 외부요인
	private String	TAG = "EventMapActivity";
	/**
	 * Category code sent with list requests; the default "3" matches the first button, which is
	 * highlighted at startup, and an empty value is used for area-only searches.
	 */
	private String	cate_cd = "3";

	//화면 컨트롤
	private LinearLayout layout_mapleft;
	private LinearLayout layout_mapright;

	//API 데이터
	private String	userX;
	/**
	 * Despite the names, userX/viewX hold latitude and userY/viewY longitude as decimal strings;
	 * userX/userY are the device position and viewX/viewY the map center sent with list requests.
	 */
	private String	userY;
	private String	viewX;
	private String	viewY;
	/**
	 * Area names copied from the two area tables, each sized one slot smaller than its table.
	 */
	private String[] tempArr1;
	private String[] tempArr2;
	/**
	 * Tables keyed by the string index of each row ("0", "1", ...); the location table also
	 * carries a "header" row with total_cnt.
	 */
	private Hashtable<String, HashMap<String, String>> area1ListDictionary;
	private Hashtable<String, HashMap<String, String>> area2ListDictionary;
	private Hashtable<String, HashMap<String, String>> locationListDictionary;

	//변경 컨트롤
	private ServerAPIManager serverAPIManager = ServerAPIManager.getInstance();

	//스크롤 컨트롤
	private HorizontalScrollView scrollview_category;
	/**
	 * The arrow buttons and side layouts below scroll this view by a width-scaled step, repeated
	 * by timer_scroll.
	 */
	private ImageButton btn_categoryLeftArrow;
	private ImageButton btn_categoryRightArrow;
	private int scrollX_amount_weight = 60; // 한번에 스크롤 될 이동량 - 디바이스 너비 800 기준 (값이 클 수록 이동량이 커짐)
	private int scroll_repeat_interval_time = 100; // 스크롤 반복시 간격(msec)
	/**
	 * Created anew for each scroll gesture; cancelled by every category tap, strip touch,
	 * initScrollingStop and onDestroy.
	 */
	private Timer timer_scroll;
	private LinearLayout layout_eventop;
	private RelativeLayout layout_scroll;
    /** 스크롤 중복동작 방지 변수 */
	private boolean isScrolling = false;
	/**
	 * When true, dispOverray adds the user marker at userX/userY on top of the list markers.
	 */
	private boolean isMylocation = false;
	/** 내 위치 이동 및 지역별 리스트 이동 상태 */
	private boolean isArealocation;
	/** 카테고리별 이벤트 Flag */
	private boolean categoryFlag = false;

	/** 지역 정보 */
	private String paramArea1 = "";
	/**
	 * Area names come from the "map" intent extra or from the first row of a list result, and are
	 * sent both to the area list page and to getPartnerListByArea; areaCtpvc is the label text
	 * derived from them.
	 */
	private String paramArea2 = "";
	private String areaCtpvc = "";

	private LinearLayout btn_mapbtn02;
	private LinearLayout btn_mapbtn03;
	private LinearLayout btn_mapbtn04;
	private LinearLayout btn_mapbtn05;
	private LinearLayout btn_mapbtn06;
	private LinearLayout btn_mapbtn07;
	private LinearLayout btn_mapbtn08;
	private LinearLayout btn_mapbtn09;
	private LinearLayout btn_mapbtn10;
	private LinearLayout btn_mapbtn11;
	private LinearLayout btn_mapbtn12;

	private TextView tv_mapbtn02;
	private TextView tv_mapbtn03;
	private TextView tv_mapbtn04;
	private TextView tv_mapbtn05;
	private TextView tv_mapbtn06;
	private TextView tv_mapbtn07;
	private TextView tv_mapbtn08;
	private TextView tv_mapbtn09;
	private TextView tv_mapbtn10;
	private TextView tv_mapbtn11;
	private TextView tv_mapbtn12;

	private ImageButton btn_back;
	private ImageButton btn_back_sub;

	private ImageButton btn_search;
	private ImageButton btn_allmenu;

	// WebView
	private CustomWebView mWebView = null;
	/**
	 * Panel that wraps mWebView; while either is visible, map touches and several header buttons
	 * are swallowed and Back closes the panel.
	 */
	private RelativeLayout mOtherlistLayout = null;

	// 위치 변경 시 사용자 좌표 갱신
	private LocationListener loclistener = new LocationListener() {
		// Runs on each update from any provider registered with this listener, overwriting the
		// shared location and userX/userY; nothing here redraws the map, so the new position shows
		// only on the next list result or my-location tap.
		@Override
		public void onLocationChanged(Location loc) {
			Log.w(TAG, "onLocationChanged");
			location = loc;
			userX = String.valueOf(loc.getLatitude());
			userY = String.valueOf(loc.getLongitude());
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	};

		/**
		 * The order matters: initializeActivity sets locationManager, mapController and the
		 * default coordinates that the consent callbacks and onUpdateLocation rely on, and
		 * initBasicControllers then wires buttons that read those fields.
		 */
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.map);
			
			setHeaderTitle((BaseTopTitleView) findViewById(R.id.eventmap_view_topbar),
					getString(R.string.desc_activity_membershop));
			
			enableFooterbar(true, true);

			// GPS ON
			sendBroadcast(new Intent("com.skt.intent.action.GPS_TURN_ON"));
			// Sends an intent broadcast and then blocks the UI thread for 500 ms before any view
			// setup.
			try 
			{
				Thread.sleep(500);
			}
			catch(Exception e)
			{ 
				e.printStackTrace();
			}
			
			initializeActivity();

			initBasicControllers();

			Bundle bundle = this.getIntent().getExtras();

			// The consent popup is shown only when consent was never stored and no extras came
			// with the intent; its buttons run after onCreate returns, so their isMylocation value
			// overrides the one set below.
			if(!getConfirmMapSKT() && bundle == null){
				Utils.NotiPopup(this, getString(R.string.userLocAgree_title), getString(R.string.userLocAgree_comment), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						setConfirmMapSKT(true);
						if(isConfirmDevice()) {
							isMylocation = true;
							notice();
						}
						onUpdateLocation();
					}
				}, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						isMylocation = false;
						if(isConfirmDevice()) {
							notice();
						}
						onUpdateLocation();
					}
				});
			}
			else {
				if(isConfirmDevice()) {
					isMylocation = true;
					notice();
				}
			}

			// The "map" extra is read as {category, area1, area2}; searchmembership2 builds it
			// from {cate_cd, x, y}, so x and y arrive here as the two area values.
			if(bundle != null && bundle.getStringArray("map") != null){
				String[] temp = bundle.getStringArray("map");
				cate_cd = temp[0];
				TLog.d(TAG, "bundle exist1!"+temp[0]+"|"+temp[1]+"|"+temp[2]);
				isMylocation = false;
				paramArea1 = temp[1];
				paramArea2 = temp[2];
				TLog.d(TAG, "bundle exist2! param1 param2"+paramArea1+paramArea2);
				isArealocation = true;
				// Area request with empty coordinates; isArealocation makes dispOverray recenter
				// on a middle row of the result.
				serverAPIManager.getLocationList(this, CommonRequest.MAP_GET_LIST, "", "", paramArea1, paramArea2, cate_cd);
			}

			// Without an area request the user marker is shown by default.
			if(!isArealocation) isMylocation = true;

			// The dim is removed by ProgressPopup.hideProgress in dispOverray,
			// connectionDidSuccess, connectionDidFail or onBackPressed.
			ProgressPopup.showBackgroundDim(this);
		}

		/**
		 * Registers network updates with zero interval and distance, then, only if consent is
		 * stored, refreshes the center from a known fix or via loadGps; the list request is sent
		 * either way with whatever viewX/viewY hold, which are the defaults if nothing set them.
		 */
		private void onUpdateLocation(){
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0,  loclistener);
			
			if(getConfirmMapSKT()){
				if(location == null){
					loadGps("");
				}
				else {
					isMylocation = true;
					userX = location.getLatitude()+"";
					userY = location.getLongitude()+"";
					// Moves the map at once; the markers follow when the list request below
					// returns.
					mapController.animateTo(getGeoPoint(userX, userY));
					// 위치 좌표 설정 부분
					viewX = userX;
					viewY = userY;
				}
			}
			serverAPIManager.getLocationList(this, CommonRequest.MAP_GET_LIST, viewX, viewY, cate_cd);
		}
		
		protected void notice(){
		}

		/**
		 * Consent flag kept in TData preferences, defaulting to false so a fresh install sees the
		 * popup.
		 */
		protected boolean getConfirmMapSKT(){
			return TData.getInstance(this).prefGetBoolean("CONFIRM_MAP_SKT", false);
		}
		protected void setConfirmMapSKT(boolean confirmed){
			TData.getInstance(this).prefPutBoolean("CONFIRM_MAP_SKT", confirmed);
		}
		
		protected void initBasicControllers() {
			// Every listener is set on a view found by id in R.layout.map; a missing id would fail
			// with a NullPointerException here.
			Button btn_mylocation = (Button)findViewById(R.id.btn_mylocation);
			btn_mylocation.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					moveMyLocation();
				}
			});

			ImageButton btn_tab_list = (ImageButton)findViewById(R.id.btn_tab_list);
			btn_tab_list.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(EventMapActivity.this, WebActivity.class);
					String mLocationUrlBase = "https://membership.example";
					mLocationUrlBase+="/normal.do?serviceId=S_MBRS0064&viewId=V_MBRS0013&menuId=4,2,2";
					mLocationUrlBase += "&APP_VER="+Utils.getVersionName(getBaseContext());
					mLocationUrlBase += "&x="+viewX+"&y="+viewY+"&cate_cd="+cate_cd;
					i.putExtra(getString(R.string.ID_EXTRA_URL), mLocationUrlBase);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(i);
				}
			});

			TextView btn_tab_other = (TextView)findViewById(R.id.btn_tab_other);
			btn_tab_other.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					getAreaList();
				}
			});

			// 메뉴버튼
			btn_mapbtn02 = (LinearLayout)findViewById(R.id.btn_mapbtn02);
			// Each category button and its text view cancel any running scroll timer before
			// switching category, so a tap in the middle of a repeat does not keep scrolling.
			btn_mapbtn02.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(timer_scroll != null)timer_scroll.cancel();isScrolling = false;
					openMapByCategory(v);
				}
			});
			btn_mapbtn03 = (LinearLayout)findViewById(R.id.btn_mapbtn03);
			btn_mapbtn03.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(timer_scroll != null)timer_scroll.cancel();isScrolling = false;
					openMapByCategory(v);
				}
			});
			btn_mapbtn04 = (LinearLayout)findViewById(R.id.btn_mapbtn04);
			btn_mapbtn04.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(timer_scroll != null)timer_scroll.cancel();isScrolling = false;
					openMapByCategory(v);
				}
			});
			btn_mapbtn05 = (LinearLayout)findViewById(R.id.btn_mapbtn05);
			btn_mapbtn05.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(timer_scroll != null)timer_scroll.cancel();isScrolling = false;
					openMapByCategory(v);
				}
			});
			btn_mapbtn06 = (LinearLayout)findViewById(R.id.btn_mapbtn06);
			btn_mapbtn06.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(timer_scroll != null)timer_scroll.cancel();isScrolling = false;
					openMapByCategory(v);
				}
			});
			btn_mapbtn07 = (LinearLayout)findViewById(R.id.btn_mapbtn07);
			btn_mapbtn07.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(timer_scroll != null)timer_scroll.cancel();isScrolling = false;
					openMapByCategory(v);
				}
			});
			btn_mapbtn08 = (LinearLayout)findViewById(R.id.btn_mapbtn08);
			btn_mapbtn08.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(timer_scroll != null)timer_scroll.cancel();isScrolling = false;
					openMapByCategory(v);
				}
			});
			btn_mapbtn09 = (LinearLayout)findViewById(R.id.btn_mapbtn09);
			btn_mapbtn09.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(timer_scroll != null)timer_scroll.cancel();isScrolling = false;
					openMapByCategory(v);
				}
			});
			btn_mapbtn10 = (LinearLayout)findViewById(R.id.btn_mapbtn10);
			btn_mapbtn10.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(timer_scroll != null)timer_scroll.cancel();isScrolling = false;
					openMapByCategory(v);
				}
			});
			btn_mapbtn11 = (LinearLayout)findViewById(R.id.btn_mapbtn11);
			btn_mapbtn11.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(timer_scroll != null)timer_scroll.cancel();isScrolling = false;
					openMapByCategory(v);
				}
			});
			btn_mapbtn12 = (LinearLayout)findViewById(R.id.btn_mapbtn12);
			btn_mapbtn12.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(timer_scroll != null)timer_scroll.cancel();isScrolling = false;
					openMapByCategory(v);
				}
			});
			// These touch listeners return false so the click still fires after the scroll is
			// stopped and the arrow backgrounds are reset.
			btn_mapbtn02.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					initScrollingStop();
					return false;
				}
			});
			btn_mapbtn03.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					initScrollingStop();
					return false;
				}
			});
			btn_mapbtn04.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					initScrollingStop();
					return false;
				}
			});
			btn_mapbtn05.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					initScrollingStop();
					return false;
				}
			});
			btn_mapbtn06.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					initScrollingStop();
					return false;
				}
			});
			btn_mapbtn07.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					initScrollingStop();
					return false;
				}
			});
			btn_mapbtn08.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					initScrollingStop();
					return false;
				}
			});
			btn_mapbtn09.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					initScrollingStop();
					return false;
				}
			});
			btn_mapbtn10.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					initScrollingStop();
					return false;
				}
			});
			btn_mapbtn11.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					initScrollingStop();
					return false;
				}
			});
			btn_mapbtn12.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					initScrollingStop();
					return false;
				}
			});

			// 메뉴버튼 텍스트 이벤트
			tv_mapbtn02 = (TextView)findViewById(R.id.tv_mapbtn02);
			// Text views get the same click and touch handling as their parent buttons, and
			// openMapByCategory maps both ids to the same category.
			tv_mapbtn02.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(timer_scroll != null)timer_scroll.cancel();isScrolling = false;
					openMapByCategory(v);
				}
			});
			tv_mapbtn03 = (TextView)findViewById(R.id.tv_mapbtn03);
			tv_mapbtn03.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(timer_scroll != null)timer_scroll.cancel();isScrolling = false;
					openMapByCategory(v);
				}
			});
			tv_mapbtn04 = (TextView)findViewById(R.id.tv_mapbtn04);
			tv_mapbtn04.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(timer_scroll != null)timer_scroll.cancel();isScrolling = false;
					openMapByCategory(v);
				}
			});
			tv_mapbtn05 = (TextView)findViewById(R.id.tv_mapbtn05);
			tv_mapbtn05.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(timer_scroll != null)timer_scroll.cancel();isScrolling = false;
					openMapByCategory(v);
				}
			});
			tv_mapbtn06 = (TextView)findViewById(R.id.tv_mapbtn06);
			tv_mapbtn06.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(timer_scroll != null)timer_scroll.cancel();isScrolling = false;
					openMapByCategory(v);
				}
			});
			tv_mapbtn07 = (TextView)findViewById(R.id.tv_mapbtn07);
			tv_mapbtn07.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(timer_scroll != null)timer_scroll.cancel();isScrolling = false;
					openMapByCategory(v);
				}
			});
			tv_mapbtn08 = (TextView)findViewById(R.id.tv_mapbtn08);
			tv_mapbtn08.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(timer_scroll != null)timer_scroll.cancel();isScrolling = false;
					openMapByCategory(v);
				}
			});
			tv_mapbtn09 = (TextView)findViewById(R.id.tv_mapbtn09);
			tv_mapbtn09.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(timer_scroll != null)timer_scroll.cancel();isScrolling = false;
					openMapByCategory(v);
				}
			});
			tv_mapbtn10 = (TextView)findViewById(R.id.tv_mapbtn10);
			tv_mapbtn10.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(timer_scroll != null)timer_scroll.cancel();isScrolling = false;
					openMapByCategory(v);
				}
			});
			tv_mapbtn11 = (TextView)findViewById(R.id.tv_mapbtn11);
			tv_mapbtn11.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(timer_scroll != null)timer_scroll.cancel();isScrolling = false;
					openMapByCategory(v);
				}
			});
			tv_mapbtn12 = (TextView)findViewById(R.id.tv_mapbtn12);
			tv_mapbtn12.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(timer_scroll != null)timer_scroll.cancel();isScrolling = false;
					openMapByCategory(v);
				}
			});
			tv_mapbtn02.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					initScrollingStop();
					return false;
				}
			});
			tv_mapbtn03.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					initScrollingStop();
					return false;
				}
			});
			tv_mapbtn04.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					initScrollingStop();
					return false;
				}
			});
			tv_mapbtn05.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					initScrollingStop();
					return false;
				}
			});
			tv_mapbtn06.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					initScrollingStop();
					return false;
				}
			});
			tv_mapbtn07.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					initScrollingStop();
					return false;
				}
			});
			tv_mapbtn08.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					initScrollingStop();
					return false;
				}
			});
			tv_mapbtn09.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					initScrollingStop();
					return false;
				}
			});
			tv_mapbtn10.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					initScrollingStop();
					return false;
				}
			});
			tv_mapbtn11.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					initScrollingStop();
					return false;
				}
			});
			tv_mapbtn12.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					initScrollingStop();
					return false;
				}
			});

			// Starts with the first category highlighted to match the default cate_cd "3".
			changeTextColor(tv_mapbtn02, getResources().getColor(R.color.mapbtn_selected));
			
			// header back 버튼
			btn_back = (ImageButton)findViewById(R.id.topmenu_btn_back);
			// Goes straight to the Activity's default Back, skipping this class's onBackPressed
			// panel handling.
			btn_back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pressBackButton(v);
				}
			});
			// 웹뷰 리스트가 보이는 동안 header 버튼 터치 차단
			btn_back_sub = (ImageButton)findViewById(R.id.topmenu_btn_back_sub);
			// Returning true consumes the touch, so these header buttons stay inert while the
			// WebView panel is open and behave normally once it is hidden.
			btn_back_sub.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return mOtherlistLayout.getVisibility() == View.VISIBLE || mWebView.getVisibility() == View.VISIBLE;
				}
			});
			btn_search = (ImageButton)findViewById(R.id.topmenu_btn_search_sub);
			btn_search.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return mOtherlistLayout.getVisibility() == View.VISIBLE || mWebView.getVisibility() == View.VISIBLE;
				}
			});
			btn_allmenu = (ImageButton)findViewById(R.id.topmenu_btn_allmenu_sub);
			btn_allmenu.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return mOtherlistLayout.getVisibility() == View.VISIBLE || mWebView.getVisibility() == View.VISIBLE;
				}
			});
			// 스크롤뷰
			scrollview_category = (HorizontalScrollView)findViewById(R.id.scrollview_category);
			// A manual swipe on the strip cancels the timer but returns false so the scroll view
			// still scrolls.
			scrollview_category.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(timer_scroll != null)timer_scroll.cancel();isScrolling = false;
					return false;
				}
			});
			layout_eventop = (LinearLayout)findViewById(R.id.event_top);
			layout_eventop.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					initScrollingStop();
					return false;
				}
			});
			layout_scroll = (RelativeLayout)findViewById(R.id.layout_scroll);
			layout_scroll.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					initScrollingStop();
					return false;
				}
			});
			
			// 스크롤 시작
            isScrolling = false;

            // 가변적인 스크롤 이동량 처리를 위해 화면상태 동적 체크 하여 증감 처리
            DisplayMetrics displaymetrics = new DisplayMetrics();
            // Step scales with screen width relative to 800 px; with the weight 60, a 1080 px wide
            // screen gives 60*1080/800 = 81 px per tick and a 480 px one gives 36 px.
            this.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            int width = displaymetrics.widthPixels;
            final int scrollX_amount = (int) (scrollX_amount_weight * width / 800.0f);

            btn_categoryLeftArrow = (ImageButton)findViewById(R.id.btn_mapleft);
            btn_categoryLeftArrow.setOnTouchListener(new View.OnTouchListener() {
                
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // DOWN or MOVE starts a repeating timer only if none is running, so repeated
                    // MOVE events do not stack timers; the first scroll runs immediately and then
                    // every scroll_repeat_interval_time ms on the UI thread until UP or CANCEL.
                    switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        if(!isScrolling){
                            isScrolling = true;
                            timer_scroll = new Timer();
                            timer_scroll.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            scrollview_category.scrollBy(-scrollX_amount, 0);
                                        }
                                    });
                                }
                            }, 0, scroll_repeat_interval_time);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        initScrollingStop();
                        break;
                    }
                    return false;
                }
            });
            btn_categoryRightArrow = (ImageButton)findViewById(R.id.btn_mapright);
            btn_categoryRightArrow.setOnTouchListener(new View.OnTouchListener() {
                
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        if(!isScrolling){
                            isScrolling = true;
                            timer_scroll = new Timer();
                            timer_scroll.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            scrollview_category.scrollBy(scrollX_amount, 0);
                                        }
                                    });
                                }
                            }, 0, scroll_repeat_interval_time);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        initScrollingStop();
                        break;
                    }
                    return false;
                }
            });
			layout_mapleft = (LinearLayout)findViewById(R.id.layout_mapleft);
			// Same repeat scrolling as the arrows, but also lights the matching arrow and returns
			// true, consuming the whole gesture so the layout itself never receives a click.
			layout_mapleft.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_MOVE:
						if(!isScrolling){
							isScrolling = true;
							timer_scroll = new Timer();
							timer_scroll.schedule(new TimerTask() {
								@Override
								public void run() {
									runOnUiThread(new Runnable() {
										public void run() {
											scrollview_category.scrollBy(-scrollX_amount, 0);
										}
									});
								}
							}, 0, scroll_repeat_interval_time);
							btn_categoryLeftArrow.setBackgroundResource(R.drawable.btn_tab1_on);
							btn_categoryRightArrow.setBackgroundResource(R.drawable.btn_tab2_off);
						}
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						initScrollingStop();
						break;
					}
					return true;
				}
			});
			
			layout_mapright = (LinearLayout)findViewById(R.id.layout_mapright);
			layout_mapright.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_MOVE:
						if(!isScrolling){
							isScrolling = true;
							timer_scroll = new Timer();
							timer_scroll.schedule(new TimerTask() {
								@Override
								public void run() {
									runOnUiThread(new Runnable() {
										public void run() {
											scrollview_category.scrollBy(scrollX_amount, 0);
										}
									});
								}
							}, 0, scroll_repeat_interval_time);
							btn_categoryLeftArrow.setBackgroundResource(R.drawable.btn_tab1_off);
							btn_categoryRightArrow.setBackgroundResource(R.drawable.btn_tab2_on);
						}
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						initScrollingStop();
						break;
					}
					return true;
				}
			});
		}
		
		/**
		 * Cancels the timer and clears isScrolling so the next press can start a new one, and
		 * turns both arrows back to their off images.
		 */
		private void initScrollingStop(){
			if(timer_scroll != null)timer_scroll.cancel();isScrolling = false;
			btn_categoryLeftArrow.setBackgroundResource(R.drawable.btn_tab1_off);
			btn_categoryRightArrow.setBackgroundResource(R.drawable.btn_tab2_off);
		}
		/**
		 * 카테고리별 맵 오픈
		 * 
		 * @param v
		 *            클릭이벤트 호출한 Object
		 */
		protected void openMapByCategory(View v) {
			// Every path clears all highlights, shows a blocking progress popup, and sets cate_cd
			// from the tapped view before requesting a list around viewX/viewY; for example
			// tapping tv_mapbtn10 sends cate_cd "11". categoryFlag keeps dispOverray from changing
			// the area label for this result.
			resetButton(); // 카테고리 버튼 리셋
			categoryFlag = true; // 이벤트 Flag
			ProgressPopup.showTransparent(this); // 프로그래스바 띄우고 막는다.
			switch (v.getId()) {
			case R.id.btn_mapbtn02:
				cate_cd = "3";
				changeTextColor(tv_mapbtn02, getResources().getColor(R.color.mapbtn_selected));
				break;
			case R.id.tv_mapbtn02:
				cate_cd = "3";
				changeTextColor(tv_mapbtn02, getResources().getColor(R.color.mapbtn_selected));
				break;
			case R.id.btn_mapbtn12:
				cate_cd = "2";
				changeTextColor(tv_mapbtn12, getResources().getColor(R.color.mapbtn_selected));
				break;
			case R.id.tv_mapbtn12:
				cate_cd = "2";
				changeTextColor(tv_mapbtn12, getResources().getColor(R.color.mapbtn_selected));
				break;
			case R.id.btn_mapbtn05:
				cate_cd = "4";
				changeTextColor(tv_mapbtn05, getResources().getColor(R.color.mapbtn_selected));
				break;
			case R.id.tv_mapbtn05:
				cate_cd = "4";
				changeTextColor(tv_mapbtn05, getResources().getColor(R.color.mapbtn_selected));
				break;
			case R.id.btn_mapbtn07:
				cate_cd = "5";
				changeTextColor(tv_mapbtn07, getResources().getColor(R.color.mapbtn_selected));
				break;
			case R.id.tv_mapbtn07:
				cate_cd = "5";
				changeTextColor(tv_mapbtn07, getResources().getColor(R.color.mapbtn_selected));
				break;
			case R.id.btn_mapbtn03:
				cate_cd = "6";
				changeTextColor(tv_mapbtn03, getResources().getColor(R.color.mapbtn_selected));
				break;
			case R.id.tv_mapbtn03:
				cate_cd = "6";
				changeTextColor(tv_mapbtn03, getResources().getColor(R.color.mapbtn_selected));
				break;
			case R.id.btn_mapbtn10:
				cate_cd = "11";
				changeTextColor(tv_mapbtn10, getResources().getColor(R.color.mapbtn_selected));
				break;
			case R.id.tv_mapbtn10:
				cate_cd = "11";
				changeTextColor(tv_mapbtn10, getResources().getColor(R.color.mapbtn_selected));
				break;
			case R.id.btn_mapbtn04:
				cate_cd = "7";
				changeTextColor(tv_mapbtn04, getResources().getColor(R.color.mapbtn_selected));
				break;
			case R.id.tv_mapbtn04:
				cate_cd = "7";
				changeTextColor(tv_mapbtn04, getResources().getColor(R.color.mapbtn_selected));
				break;
			case R.id.btn_mapbtn06:
				cate_cd = "30";
				changeTextColor(tv_mapbtn06, getResources().getColor(R.color.mapbtn_selected));
				break;
			case R.id.tv_mapbtn06:
				cate_cd = "30";
				changeTextColor(tv_mapbtn06, getResources().getColor(R.color.mapbtn_selected));
				break;
			case R.id.btn_mapbtn11:
				cate_cd = "15";
				changeTextColor(tv_mapbtn11, getResources().getColor(R.color.mapbtn_selected));
				break;
			case R.id.tv_mapbtn11:
				cate_cd = "15";
				changeTextColor(tv_mapbtn11, getResources().getColor(R.color.mapbtn_selected));
				break;
			case R.id.btn_mapbtn08:
				cate_cd = "20";
				changeTextColor(tv_mapbtn08, getResources().getColor(R.color.mapbtn_selected));
				break;
			case R.id.tv_mapbtn08:
				cate_cd = "20";
				changeTextColor(tv_mapbtn08, getResources().getColor(R.color.mapbtn_selected));
				break;
			case R.id.btn_mapbtn09:
				cate_cd = "21";
				changeTextColor(tv_mapbtn09, getResources().getColor(R.color.mapbtn_selected));
				break;
			case R.id.tv_mapbtn09:
				cate_cd = "21";
				changeTextColor(tv_mapbtn09, getResources().getColor(R.color.mapbtn_selected));
				break;
			}
			
			// An id outside the switch leaves cate_cd unchanged and nothing highlighted, but the
			// request still goes out.
			serverAPIManager.getLocationList(this, CommonRequest.MAP_GET_LIST, viewX, viewY, cate_cd);
		}

		/**
		 * 개별 카테고리 버튼 리셋
		 */
		protected void resetButton() {
			// Runs through changeTextColor, so the color updates are posted to the UI thread
			// rather than applied immediately.
			changeTextColor(tv_mapbtn02, getResources().getColor(R.color.mapbtn_unselected));
			changeTextColor(tv_mapbtn03, getResources().getColor(R.color.mapbtn_unselected));
			changeTextColor(tv_mapbtn04, getResources().getColor(R.color.mapbtn_unselected));
			changeTextColor(tv_mapbtn05, getResources().getColor(R.color.mapbtn_unselected));
			changeTextColor(tv_mapbtn06, getResources().getColor(R.color.mapbtn_unselected));
			changeTextColor(tv_mapbtn07, getResources().getColor(R.color.mapbtn_unselected));
			changeTextColor(tv_mapbtn08, getResources().getColor(R.color.mapbtn_unselected));
			changeTextColor(tv_mapbtn09, getResources().getColor(R.color.mapbtn_unselected));
			changeTextColor(tv_mapbtn10, getResources().getColor(R.color.mapbtn_unselected));
			changeTextColor(tv_mapbtn11, getResources().getColor(R.color.mapbtn_unselected));
			changeTextColor(tv_mapbtn12, getResources().getColor(R.color.mapbtn_unselected));
		}

		
		/**
		 * Allows providers that may incur cost and returns only enabled ones, so the result is
		 * null when none is enabled, which loadGps handles separately.
		 */
		protected String getBestProvider() {
			Criteria criteria = new Criteria();
			criteria.setCostAllowed(true);
			return locationManager.getBestProvider(criteria, true);
		}

		/**
		 * Converts decimal degrees to the integer microdegrees GeoPoint expects; "37.5" becomes
		 * 37500000, with any digits past the sixth decimal truncated by the int cast. A
		 * non-numeric string throws NumberFormatException.
		 */
		protected GeoPoint getGeoPoint(String x, String y) {
			return new GeoPoint((int) (Double.parseDouble(x) * 1E6), (int) (Double.parseDouble(y) * 1E6));
		}

		protected GeoPoint getGeoPoint(Double x, Double y) {
			return new GeoPoint((int) (x * 1E6), (int) (y * 1E6));
		}

		/**
		 * Null input yields ""; otherwise the text is URL-encoded with the given charset, and any
		 * encoding failure also yields "".
		 */
		protected String urlEncoder(String a, String charsetName) {
			String s;
			if (a == null && !"".equals(a)) {
				s = "";
			} else {
				s = "";
				try {
					s = URLEncoder.encode(a, charsetName);
				} catch (Exception e) {
				}
			}
			return s;
		}
		
				
		@Override
		protected void onResume() {
			super.onResume();
			
			// Before API 23 permissions are granted at install time, so the location refresh
			// starts directly on every resume.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
	    		onUpdateLocation();	
				return;
			}

	    	// 마시멜로(6.0) 이상 권한 체크
	    	if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
	    		onUpdateLocation();	
	    	} else {
	    		TLog.d(TAG,"사용자가 위치 권한을 켜지 않았다. LOCATION PERMISSON OFF");
	    		Utils.ErrorPopup(this, "위치 권한을 설정 후, 다시 실행해주세요.", new DialogInterface.OnClickListener() {
	    			public void onClick(DialogInterface dialog, int which) {
	    				dialog.dismiss();
	    				EventMapActivity.this.finish();	                	
	    			}
	    		});
	    	}	
	    	return;
		}

		@Override
		protected void onPause() {
			super.onPause();
			// One removeUpdates call unregisters the listener from every provider it was
			// registered with in onUpdateLocation and loadGps.
			if(locationManager != null)
			locationManager.removeUpdates(loclistener);
		}

		@Override
		public void onBackPressed() {
			// Back first hides the WebView panel if it is showing and only otherwise leaves the
			// activity; the progress popup is hidden in both cases.
			if(mOtherlistLayout.getVisibility() == View.VISIBLE || mWebView.getVisibility() == View.VISIBLE){
				mOtherlistLayout.setVisibility(View.GONE);
				mWebView.setVisibility(View.GONE);
			}
			else super.onBackPressed();
			ProgressPopup.hideProgress();
		}

		@Override
		protected void onDestroy() {
			// Sends the matching off broadcast and stops any scroll timer so it cannot post
			// scrolls after destruction.
			super.onDestroy();
			//GPS OFF
			sendBroadcast(new Intent("com.skt.intent.action.GPS_TURN_OFF"));
			if(timer_scroll != null)timer_scroll.cancel();isScrolling = false;
		}
		
		

		protected void loadGps(String param) {
			
			// Fix lookup order is: last network fix, then last fix of the best enabled provider,
			// then the stored USER_GEO_X/USER_GEO_Y preferences, whose fallback is the default
			// coordinates; only a network fix is written back to those preferences.
			String locationProvider = getBestProvider();
			
			TData tData = Utils.getGlobalData(this);
			TLog.d("TWORLD","TWORLD1");
			
			if(locationProvider == null){
				// No provider to ask yet: the last stored position stands (calling loadGps again would
				// recurse for as long as no provider is enabled).
				if(isConfirmDevice()){
					TLog.d("TWORLD","TWORLD2");
					userX = tData.prefGetString("USER_GEO_X", getString(R.string.defaultLatitude));
					userY = tData.prefGetString("USER_GEO_Y", getString(R.string.defaultLongitude));
					viewX = userX;
					viewY = userY;
					TLog.d("TWORLD","TWORLD3");
				}
			} else {
				location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				// Also registers the listener with the chosen provider, in addition to the network
				// registration made in onUpdateLocation.
				locationManager.requestLocationUpdates(locationProvider, 0, 0,  loclistener);
				if(location == null) {
					TLog.d("TWORLD","TWORLD7");
					location = locationManager.getLastKnownLocation(locationProvider);
					TLog.d("TWORLD","TWORLD8");
					if(location == null) {
						userX = tData.prefGetString("USER_GEO_X", getString(R.string.defaultLatitude));
						userY = tData.prefGetString("USER_GEO_Y", getString(R.string.defaultLongitude));
						TLog.d("TWORLD","TWORLD9");
					} else {
						userX = location.getLatitude()+"";
						userY = location.getLongitude()+"";
					}
				} else {
					TLog.d("TWORLD","TWORLD10");
					userX = location.getLatitude()+"";
					userY = location.getLongitude()+"";
					tData.prefPutString("USER_GEO_X", userX);
					tData.prefPutString("USER_GEO_Y", userY);
				}
				TLog.d("TWORLD","TWORLD11");
				// The map center follows the user position chosen above; the map itself is not
				// moved here.
				viewX = userX;
				viewY = userY;
			}
		}
		
		/**
		 * True when the allowed providers setting contains the substring "gps".
		 */
		protected boolean isConfirmDevice() {
			return Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED).indexOf("gps", 0) >= 0;
		}
		
		
		/**
		 * method->initializeActivity 맵 초기 셋팅
		 */
	
		protected void initializeActivity() {
			// Must run before any location or map call: it sets mapView, mapController and
			// locationManager and seeds both position pairs with the default coordinates from
			// resources.
			mapView = (MapView) findViewById(R.id.smokeMap);

			locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			
			// 웹뷰 리스트 지정
			mWebView = (CustomWebView)findViewById(R.id.webview_eventmap_otherlist);
			mOtherlistLayout = (RelativeLayout)findViewById(R.id.layout_eventmap_otherlist);

			// 지도상에서 터치하여 이동방지
			mapView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// While the WebView panel is up the map consumes touches so it cannot be
					// panned behind the panel.
					if(mOtherlistLayout.getVisibility() == View.VISIBLE || mWebView.getVisibility() == View.VISIBLE){
						return true;
					}
					else return false;
				}
			});

			mOtherlistLayout.setVisibility(View.GONE);
			mWebView.setVisibility(View.GONE);

			WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
			Display disp21 = wm.getDefaultDisplay();
			int display_width = disp21.getWidth();
			int display_height = disp21.getHeight();

			mapController = mapView.getController(); // Point (구글지도 위치)
			// Zoom 17 is also restored by moveMyLocation and by area recentering in dispOverray.
			mapController.setZoom(17);

			userX = viewX = getString(R.string.defaultLatitude);
			userY = viewY = getString(R.string.defaultLongitude);

		}

		/**
		 * Leaves directly through the Activity's Back handling, then stops scrolling so no timer
		 * keeps running.
		 */
		private void pressBackButton(View v) {		
			super.onBackPressed();
			initScrollingStop();
		}

		/**
		 * Rebuilds every overlay from locationListDictionary: total_cnt from the "header" row sets
		 * how many numbered rows ("0" to total_cnt-1) are read, each row becoming a marker with
		 * its category icon. With zero results only the user marker is drawn. Runs on the UI
		 * thread via connectionDidSuccess and always ends by clearing categoryFlag and hiding the
		 * progress popup.
		 */
		private void dispOverray() {
			int total_size;
			// A missing header row or non-numeric total_cnt throws here before any overlay is
			// changed.
			total_size = Integer.parseInt(locationListDictionary.get("header").get("total_cnt"));

			HashMap<String, String> entity;

			mapView.getOverlays().clear();

			mapOverlays = mapView.getOverlays();

			Drawable map_icon_01 = getResources().getDrawable(R.drawable.map_icon_01);

			if (total_size > 0) {

				// 지역별 조회 시 조회 결과의 중간 항목 좌표를 맵의 중점 좌표로 정한다.
				if (isArealocation) {
					// Center row index: total 5 gives 5/2+1 = 3, total 9 gives 5, while totals of
					// 1 or 2 use row 0; if that row is absent the center stays unchanged and
					// isArealocation stays set for the next result.
					int index = 0;

					if (total_size > 2) {
						index = (total_size / 2) + 1;
					}
					TLog.d(TAG, "INDEX" + index);
					entity = locationListDictionary.get(String.valueOf(index));
					TLog.d(TAG, "DIE");
					if (entity != null) {

						viewX = entity.get("GOOGLE_MAP_COORD_X").toString();
						viewY = entity.get("GOOGLE_MAP_COORD_Y").toString();
						mapController.animateTo(getGeoPoint(viewX, viewY));
						mapController.setZoom(17);
						isArealocation = false;
					}
				}

				// Runs even after area recentering above, repeating the same target, and otherwise
				// recenters on the current viewX/viewY.
				mapController.animateTo(getGeoPoint(viewX, viewY));
				
				itemizedOverlay = new CustomOverlay(map_icon_01, EventMapActivity.this, locationListDictionary);
				int		ii = total_size;
				for (int i = 0; i < ii; i++) {
					entity = locationListDictionary.get(String.valueOf(i));
					if (entity != null) {

						double lat = Double.parseDouble(entity.get("GOOGLE_MAP_COORD_X"));
						double lot = Double.parseDouble(entity.get("GOOGLE_MAP_COORD_Y"));

						GeoPoint point = new GeoPoint((int) (lat * 1E6), (int) (lot * 1E6));

						OverlayItem overlayitem = new OverlayItem(point, "ㅋ", "강남구청");

						// Local cate_cd shadows the field, so the marker icon follows each row's
						// own category without changing the selected category.
						String cate_cd = "";
						if(entity.get("CATE_CD")!=null && entity.get("CATE_CD").length()>0){
							cate_cd = entity.get("CATE_CD");
						}
						if (cate_cd.length() > 0) {
							Drawable marker = getMarkerByCategory(cate_cd);
							itemizedOverlay.addOverlay(overlayitem, marker);
						} else {
							itemizedOverlay.addOverlay(overlayitem);
						}

						// 첫 항목의 지역 정보로 지역명 표시
						if (i == 0 && !categoryFlag) {

							try {
								TLog.d(TAG, "ENTITY" + entity.toString());
								StringBuffer sbf = new StringBuffer();
								sbf.append(entity.get("AREA1"));
								sbf.append(",");
								sbf.append(entity.get("AREA2"));
								paramArea1 = entity.get("AREA1");
								paramArea2 = entity.get("AREA2");
								if (sbf.toString().equals(",")) {
									if (sbf.toString().equals(",")) {
										String addr = entity.get("ADDR");
										String firstStep[] = addr.split(" ");
										TLog.d(TAG, "first step" + firstStep[0]);
										TLog.d(TAG, "secodnd step" + firstStep[1]);
										areaCtpvc = firstStep[0] + "," + firstStep[1];
									}

								} else {
									areaCtpvc = sbf.toString();
								}

							} catch (Exception e) {
								areaCtpvc = "";
							}
							TLog.d(TAG, "area1" + areaCtpvc);
							TextView textArea = (TextView) findViewById(R.id.txt_area1);
							textArea.setText(areaCtpvc);
							TLog.d(TAG, "isMyLocation" + isMylocation);
						}
					}
				}

				// The table size counts the header row too, so the overlay is attached only when
				// at least one numbered row came back.
				if (locationListDictionary.size() > 1) {
					mapOverlays.add(itemizedOverlay);
				}

				// The user marker is added to the same overlay object after it was attached, so it
				// appears with the list markers.
				if (isMylocation) {
					TLog.d(TAG, "isMyLocation" + isMylocation);
					Drawable myMarker = getResources().getDrawable(R.drawable.icon_my);
					OverlayItem myOverlayitem = new OverlayItem(getGeoPoint(userX, userY),"ㅋ", "강남구청");
					itemizedOverlay.addOverlay(myOverlayitem, myMarker);
				}

			} else {
				// Clears the shared table and draws a fresh overlay holding only the user marker
				// at userX/userY, regardless of isMylocation.
				locationListDictionary.clear();
				itemizedOverlay = new CustomOverlay(map_icon_01, EventMapActivity.this, locationListDictionary);
				Drawable myMarker = getResources().getDrawable(R.drawable.icon_my);
				OverlayItem myOverlayitem = new OverlayItem(getGeoPoint(userX, userY),"ㅋ", "강남구청");
				itemizedOverlay.addOverlay(myOverlayitem, myMarker);
				mapOverlays.add(itemizedOverlay);
			}

			categoryFlag = false;

			// postInvalidate requests a redraw from any thread; the progress popup is closed only
			// once markers are in place.
			mapView.postInvalidate();
			ProgressPopup.hideProgress(); // 오버레이 및 마커 표시 완료시 프로그래스 닫기

		}

		protected Drawable getMarkerByCategory(String cate_cd) {
			int			returnInt;
			
			// Numeric category code to marker icon; an unlisted code gets map_icon_11 and a
			// non-numeric one throws NumberFormatException, which dispOverray avoids only for
			// empty codes.
			switch (Integer.parseInt(cate_cd)) {
			case 3:
				returnInt = R.drawable.map_icon_01;
				break;
			case 6:
				returnInt = R.drawable.map_icon_02;
				break;
			case 7:
				returnInt = R.drawable.map_icon_03;
				break;
			case 11:
				returnInt = R.drawable.map_icon_04;
				break;
			case 4:
				returnInt = R.drawable.map_icon_05;
				break;
			case 15:
				returnInt = R.drawable.map_icon_06;
				break;
			case 5:
				returnInt = R.drawable.map_icon_07;
				break;
			case 21:
				returnInt = R.drawable.map_icon_08;
				break;
			case 20:
				returnInt = R.drawable.map_icon_14;
				break;
			case 30:
				returnInt = R.drawable.map_icon_13;
				break;
			case 2:
				returnInt = R.drawable.map_icon_12;
				break;
			default:
				returnInt = R.drawable.map_icon_11;
				break;
			}
			
			return getResources().getDrawable(returnInt);
		}

		
		/**
		 * Result callback for ServerAPIManager requests; the type constant decides which table the
		 * result replaces, and a null result only hides the progress popup.
		 */
		public void connectionDidSuccess(int type, Object result) {
			
			if (result == null){
				ProgressPopup.hideProgress();
				return;
			}

			
			if (type == CommonRequest.MAP_GET_LIST) {
				// The previous table is also the one handed to the current CustomOverlay, so
				// clearing it empties that overlay's data before the new table replaces the field.
				if (locationListDictionary != null)
					locationListDictionary.clear();
				mapView.getOverlays().clear();
				
				locationListDictionary = (Hashtable<String, HashMap<String, String>>)result;
				
				// Drawing is posted to the UI thread because map views and overlays must be
				// changed there.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dispOverray();
					}
				});
			} else if (type == CommonRequest.MAP_GET_AREA1) {
				if (area1ListDictionary != null)
					area1ListDictionary.clear();
				area1ListDictionary = (Hashtable<String, HashMap<String, String>>)result;
				if (area1ListDictionary != null) {
					// The array gets one slot fewer than the table and is filled from keys "0" up
					// to size-2; with a table of 4 entries, keys "0", "1" and "2" are read.
					tempArr1 = new String[area1ListDictionary.size() - 1];
					for (int i = 0; i < area1ListDictionary.size() - 1; i++) {
						HashMap<String, String> entity;
						entity = area1ListDictionary.get(String.valueOf(i));

						tempArr1[i] = entity.get("AREA");
					}

					// Area 1 data arriving is what opens the area list panel on the first tap;
					// later taps reuse the cached table in getAreaList.
					setOtherAreaButtonEvent();
				}
			} else if (type == CommonRequest.MAP_GET_AREA2) {
				if (area2ListDictionary != null)
					area2ListDictionary.clear();
				area2ListDictionary = (Hashtable<String, HashMap<String, String>>)result;

				if (area2ListDictionary != null) {
					tempArr2 = new String[area2ListDictionary.size() - 1];
					for (int i = 0; i < area2ListDictionary.size() - 1; i++) {
						HashMap<String, String> entity;
						entity = area2ListDictionary.get(String.valueOf(i));
						tempArr2[i] = entity.get("AREA");
					}
				}
			}
			ProgressPopup.hideProgress();
			
		}

		/**
		 * Failures of any request type only close the progress popup, leaving the previous map and
		 * tables as they were.
		 */
		public void connectionDidFail(int type, String errorMesg) {
			ProgressPopup.hideProgress();
			
		}

		/**
		 * method->moveMyLocation 접속 위치를 조회한다.
		 */
		private void moveMyLocation() {
			// Without stored consent this asks again and goes through onUpdateLocation; with
			// consent it requests the list at the last known userX/userY and recenters there
			// without asking for a new fix.
			mapController.setZoom(17);
			if(!getConfirmMapSKT()){
				Utils.NotiPopup(this, getString(R.string.userLocAgree_title), getString(R.string.userLocAgree_comment), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						setConfirmMapSKT(true);
						if(isConfirmDevice()) {
							isMylocation = true;
							notice();
						}
						onUpdateLocation();
					}
				}, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						isMylocation = false;
						if(isConfirmDevice()) {
							notice();
						}
						onUpdateLocation();
					}
				});
			}
			else {
				// The result of this check is discarded and does not affect what follows.
				isConfirmDevice();
				isMylocation = true;
				serverAPIManager.getLocationList(this, CommonRequest.MAP_GET_LIST, userX, userY, cate_cd);
				mapController.animateTo(getGeoPoint(userX, userY));
				viewX = userX;
				viewY = userY;
			}
		}

		private void moveAreaLocation() {
		}

		/**
		 * method->getPartnerListByArea 지역별 제휴처 지점의 좌표들을 조회
		 */
		protected void getPartnerListByArea() {
			// Area search sends empty coordinates and an empty category, clears all highlights,
			// and sets isArealocation so the result recenters on a middle row.
			isArealocation = true;
			cate_cd = "";
			resetButton();
			serverAPIManager.getLocationList(this, CommonRequest.MAP_GET_LIST, "", "", paramArea1, paramArea2);
		}
		/**
		 * method->getAreaList 제휴처에서 선택된 지역 리스트를 조회
		 */
		protected void getAreaList() {

			// First call fetches the first area list and the panel opens from
			// connectionDidSuccess; later calls reuse the cached table and open the panel directly
			// on the UI thread.
			if (area1ListDictionary == null) {

				serverAPIManager.getAreaList1(this, CommonRequest.MAP_GET_AREA1);
			} else {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setOtherAreaButtonEvent();
					}
				});
			}

		}
		/**
		 * Posts the change to the UI thread, so it can be called from a non-UI thread; the color
		 * is applied only after the current UI task ends.
		 */
		private void changeTextColor(final TextView tv, final int color){
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					tv.setTextColor(color);
				}
			});
		}
		/**
		 * Builds the area list page query with paramArea1/paramArea2 encoded in EUC-KR, a fixed
		 * cate_cd of 3 and the app version, shows the panel and loads it, then enables JavaScript
		 * and registers the bridge under the name "toapp". An encoding failure only prints the
		 * stack trace and leaves that parameter empty.
		 */
		protected void setOtherAreaButtonEvent() {
			TLog.d(TAG, "paramArea1"+ paramArea1);
			TLog.d(TAG, "paramArea2"+ paramArea2);

			StringBuilder strBuilder = new StringBuilder();
			strBuilder.append("/normal.do?viewId=V_MBRS0030&serviceId=S_MBRS0074");
			strBuilder.append("&area1=");
			try {
				strBuilder.append(URLEncoder.encode(paramArea1, "EUC_KR"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			strBuilder.append("&area2=");
			try {
				strBuilder.append(URLEncoder.encode(paramArea2, "EUC_KR"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			strBuilder.append("&cate_cd=3");

			strBuilder.append("&APP_VER=");
			strBuilder.append(Utils.getVersionName(EventMapActivity.this));

			TLog.d(TAG, strBuilder.toString());

			mOtherlistLayout.setVisibility(View.VISIBLE);
			mWebView.setVisibility(View.VISIBLE);

			mWebView.loadUrl("https://membership.example"+strBuilder.toString());

			mWebView.setVerticalScrollBarEnabled(false);
			mWebView.setHorizontalScrollBarEnabled(false);


			WebSettings settings = mWebView.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setJavaScriptCanOpenWindowsAutomatically(true);

			// Each call registers a new bridge object under the same name; its methods replace
			// those of WebInterface for this WebView.
			mWebView.addJavascriptInterface(new WebInterface() {

				@JavascriptInterface
				public void webbrowserouter(String url){
					TLog.d(TAG, "WebInterface");
					runOnUiThread(new Runnable(){
						@Override
						public void run(){
							mOtherlistLayout.setVisibility(View.GONE);
							mWebView.setVisibility(View.GONE);
						}});
					String outUrl = "http://";
					if(url.startsWith("toapp")){
						ActivityUtil.moveToApp(EventMapActivity.this, url);
						return;
					}
					if(url.startsWith("http://") || url.startsWith("https://")){
						outUrl = url;
					} else {
						outUrl += url;
					}
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(outUrl)));
				}

				// Closes the panel and restarts this activity with the "map" extra {cate_cd, x,
				// y}; finish runs before startActivity so the new instance's onCreate reads the
				// extra and sends an area request.
				@JavascriptInterface
				public void searchmembership2(String x, String y, String cate_cd){

					runOnUiThread(new Runnable(){
						@Override
						public void run(){
							mOtherlistLayout.setVisibility(View.GONE);
							mWebView.setVisibility(View.GONE);
						}});

					TLog.d(TAG, "Interface searchmembership2");
					TLog.d(TAG, "Interface x"+x);
					TLog.d(TAG, "Interface y"+y);
					TLog.d(TAG, "Interface cate_cd"+cate_cd);

					String[] map = {cate_cd,x,y};

					Intent toIntent = new Intent();
		            toIntent.putExtra("map",map);
                    toIntent.setClassName(mThisActivity, EventMapActivity.class.getName());
                    toIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    finish();
                    startActivity(toIntent);
				}

				// Lets the page close the panel; visibility changes are posted to the UI thread
				// because bridge calls arrive on another thread.
				@JavascriptInterface
				public void viewclose(){
					runOnUiThread(new Runnable(){
						@Override
						public void run(){
							mOtherlistLayout.setVisibility(View.GONE);
							mWebView.setVisibility(View.GONE);
						}});
				}
			}, "toapp");

			mWebView.setWebViewClient(new _WebViewClient());
			mWebView.setWebChromeClient(new _WebChromeClient());
			WebUtil.optimization(mWebView);
		}

		/**
		 * Builds the page-load spinner shown by _WebViewClient; cancelling it removes the dialog
		 * so the next showDialog creates a fresh instance instead of reusing the cancelled one.
		 */
		@Override
		protected Dialog onCreateDialog(int id, Bundle args) {
			Dialog dialog = null;

			switch (id) {
			case DialogInfo.ID_POPUP_PROGRESS_LOADPAGE:
				ProgressDialog progressDialog = new ProgressDialog(this,R.style.ThemePopup);
				dialog = progressDialog;
				progressDialog.setMessage("페이지를 불러오는 중입니다.");
				progressDialog.setCancelable(true);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						removeDialog(DialogInfo.ID_POPUP_PROGRESS_LOADPAGE);
					}
				});
				progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						removeDialog(DialogInfo.ID_POPUP_PROGRESS_LOADPAGE);
					}
				});

				break;
			default:
				dialog = super.onCreateDialog(id, args);
				break;
			}

			return dialog;
		}

		private class WebInterface {

			@JavascriptInterface
			public void webbrowserouter(String url){
				TLog.d(TAG, "WebInterface");
	            String outUrl = "http://";
	            if(url.startsWith("toapp")){
	                ActivityUtil.moveToApp(EventMapActivity.this, url);
	            }
	            if(url.startsWith("http://")){
	                outUrl = url;
	            } else {
	                outUrl += url;
	            }
	            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(outUrl)));
			}

			@JavascriptInterface
			public void searchmembership2(String x, String y, String cate_cd){
				
				TLog.d(TAG, "Interface searchmembership2");
				TLog.d(TAG, "Interface x"+x);
				TLog.d(TAG, "Interface y"+y);
				TLog.d(TAG, "Interface cate_cd"+cate_cd);
				
				String[] map = {cate_cd,x,y};
                ActivityUtil.moveSearchMembership(EventMapActivity.this, map);
			}

		}

		/**
		 * Both dialog callbacks defer to the default WebChromeClient handling.
		 */
		private class _WebChromeClient extends WebChromeClient {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				
				return super.onJsAlert(view, url, message, result);

			}

			@Override
			public boolean onJsConfirm(WebView view, String url, String message,
					JsResult result) {
				
				return super.onJsConfirm(view, url, message, result);
			}
		}

	    private class _WebViewClient extends WebViewClient {
	        
	        private long pageLoadStartTimeStamp;
	        
	        /**
	         * URLs starting with "toapp" are passed to ActivityUtil.moveToApp and the WebView does
	         * not load them; all others get the default decision.
	         */
	        @Override
	        public boolean shouldOverrideUrlLoading(WebView view , String url) {

				TLog.d(TAG, "_WebviewClient");
	        	
				boolean OverrideUrl = false;
				
	        	if(url.startsWith("toapp")){
					ActivityUtil.moveToApp(EventMapActivity.this , url);
					OverrideUrl = true;
				} else {
					OverrideUrl = super.shouldOverrideUrlLoading(view , url);
				}
	            
	            
	            return OverrideUrl;
	            

	        }

	        /**
	         * Notify the host application that a page has started loading.
	         * This method is called once for each main frame load so a page with iframes or framesets will call onPageStarted one time for the main frame. 
	         * This also means that onPageStarted will not be called when the contents of an embedded frame changes, i.e. clicking a link whose target is an iframe.
	         * @param view The webview initiating the callback.
	         * @param url The url of the page.
	         */
	        public void onPageStarted(WebView view, String url, Bitmap favicon) {
	            
	            // The start time feeds the duration log in onPageFinished; the spinner is shown
	            // for every main-frame load.
	            pageLoadStartTimeStamp = System.currentTimeMillis();
	            showDialog(DialogInfo.ID_POPUP_PROGRESS_LOADPAGE, null);
	            
	            TLog.d(TAG, "onPageStarted 페이지 호출 시작 " + url);
	        }

	        /**
	         * Notify the host application that a page has finished loading.
	         * This method is called only for main frame.
	         * When onPageFinished() is called, the rendering picture may not be updated yet. 
	         * To get the notification for the new Picture, use onNewPicture(WebView, Picture).
	         * @param view The webview initiating the callback.
	         * @param url The url of the page.
	         */
	        public void onPageFinished(WebView view, String url) {
	            // Elapsed time is finish minus start, so a page started at 1000 ms and finished at
	            // 1350 ms logs "350ms URL : ..."; the spinner is then removed so the next load
	            // builds a new one.
	            long pageLoadStopTimeStamp = System.currentTimeMillis();
	            long workTime = pageLoadStopTimeStamp - pageLoadStartTimeStamp;
	            
	            TLog.i(TAG, Long.toString(workTime) + "ms URL : " + url);
	            
	            removeDialog(DialogInfo.ID_POPUP_PROGRESS_LOADPAGE);
	            
	            removeDialog(DialogInfo.ID_POPUP_PROGRESS_LOADPAGE);
	          
	            TLog.d("AppSpeed", "onPageFinished");
	        }
	    }
}
