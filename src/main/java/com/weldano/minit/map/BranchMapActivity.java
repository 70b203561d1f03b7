/*
 * Shows a map of shops around the user or in a chosen province and district, with a web page that
 * can be laid over the map for other searches. Each launch or resume reads an optional "map"
 * string-array extra and checks location permission and a stored consent flag. It then finds a
 * position through LocationManager or stored preferences and asks ServerAPIManager for a branch
 * list. Replies come back through connectionDidSuccess: a branch list is stored and drawn as
 * markers by dispOverray on the UI thread, and an area list fills the province picker and opens
 * it. The fields latitude, longitude, cate_cd, isArealocation, paramArea1/paramArea2 and the two
 * area indices are shared by every search path, so each request reuses whatever the previous path
 * left in them.
 */
package Com.weldano.minit.map;

import Com.weldano.minit.R;
import Com.weldano.minit.TData;
import Com.weldano.minit.common.activity.BaseActivity;
import Com.weldano.minit.common.activity.util.ActivityUtil;
import Com.weldano.minit.common.dialog.model.DialogInfo;
import Com.weldano.minit.common.view.BaseTopTitleView;
import Com.weldano.minit.component.web.activity.WebActivity;
import Com.weldano.minit.util.ProgressPopup;
import Com.weldano.minit.util.TLog;
import Com.weldano.minit.util.Utils;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

/**
 * Keeps one mutable search state across location, category and area searches, and each new
 * branch-list reply replaces every marker on the map.
 */
public class BranchMapActivity extends BaseActivity {

	String	TAG					= "BranchMapActivity";

	private MapView				mapView;
	private MapController		mapController;
	private BrandOverlay		itemizedOverlay;											// Overlay
	private LocationManager		locationManager;
	private Location			location;
	private Geocoder			gc;
	private String				provider;

	private ImageButton			btn_back, btn_back_sub, btn_search, btn_allmenu, btn_local;
	LinearLayout				btn_mapbtn01, btn_mapbtn02, btn_mapbtn03;
	TextView					tv_mapbtn01, tv_mapbtn02, tv_mapbtn03;

	List<Overlay>				mapOverlays;
	GeoPoint					areaPoint, myPoint;

	/**
	 * Decimal degrees kept as strings; they stay empty until loadGps or a location fix fills them,
	 * and are sent as they are to the server and the list page.
	 */
	String						latitude			= "";
	String						longitude			= "";
	
	ServerAPIManager			serverAPIManager	= ServerAPIManager.getInstance();
	/**
	 * Server rows keyed by their position as a string, "0" upward; each row maps column names such
	 * as GEOX, GEOY, AREA1, AREA2, AGENT or LIST to values.
	 */
	Hashtable<String, HashMap<String, Object>> locationListDictionary;
	Hashtable<String, HashMap<String, Object>> areaListDictionary;

	/**
	 * True once the shown list came from an area search (web search, area picker, or any launch
	 * that skips the plain location search); it picks the request form in openMapByCategory and
	 * the "L"/"D" flag in the list URL.
	 */
	boolean						isArealocation		= false;
	/**
	 * Names of the current province and district, taken from the first drawn branch or from the
	 * area picker, and sent URL-encoded to the web pages.
	 */
	private String				paramArea1			= "";
	private String				paramArea2			= "";

	/**
	 * Set only by the area picker dialog and used to look up rows in areaListDictionary and its
	 * LIST.
	 */
	private int					area1_Index			= 0;			// 시도 index
	private int					area2_Index			= 0;			// 시군구 index

	/**
	 * Search radius, sent as dist in the list page URL.
	 */
	private String				dist				= "2000";
	/**
	 * Category filter: "0", "1" or "2" for the first, second or third category button; it is sent
	 * with category-filtered requests.
	 */
	private String				cate_cd				= "0";
	/**
	 * Picker labels: tempArr1 holds every AREANAME in row order, and tempArr2 holds the districts
	 * of the last chosen province.
	 */
	private String[]			tempArr1;
	private String[]			tempArr2;
	private static boolean result = false;

	/**
	 * Header text built as "AREA1,AREA2" from the first drawn branch.
	 */
	private String				areaCtpvc			= "";

	DialogInterface				mPopupDlg			= null;
	private CustomWebView		mWebView			= null;
	private RelativeLayout		mOtherlistLayout	= null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.map_branch);
		setHeaderTitle((BaseTopTitleView) findViewById(R.id.branch_view_topbar), "T world 매장 찾기");
		enableFooterbar(true, true);
		
		// Paired with the matching off broadcast in onDestroy.
		sendBroadcast(new Intent("com.skt.intent.action.GPS_TURN_ON"));		
		try {
			Thread.sleep(500);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		locationManager = (LocationManager) this.getSystemService(LOCATION_SERVICE);
		mapView = (MapView) findViewById(R.id.smokeMap);
		mWebView = (CustomWebView) findViewById(R.id.webview_branchmap_otherlist);
		mOtherlistLayout = (RelativeLayout) findViewById(R.id.layout_branchmap_otherlist);
		
		// Returning true consumes the touch while the web overlay is showing, so the map under it
		// does not pan or zoom; otherwise the map handles it.
		mapView.setOnTouchListener(new View.OnTouchListener()
		{
            public boolean onTouch(View v, MotionEvent event)
            {
            	if (mOtherlistLayout.getVisibility() == View.VISIBLE || mWebView.getVisibility() == View.VISIBLE)
            	{
            		return true;
            	}
                return false;
            }
		});

		// The overlay starts hidden and is shown only by popup().
		mOtherlistLayout.setVisibility(View.GONE);
		mWebView.setVisibility(View.GONE);

		// 1. Set up the MapController
		mapController = mapView.getController();

		// 2. Configure initial settings
		mapController.setZoom(17);

		Drawable marker = getResources().getDrawable(R.drawable.map_point);
		marker.setBounds(0, 0, marker.getIntrinsicWidth(), marker.getIntrinsicHeight());

		gc = new Geocoder(this);

		initBasicControllers();
		
		
		// The "map" extra is the seven-element array built by searchas2: distance, search kind,
		// province, district, two area codes and category. The default of seven empty strings
		// keeps temp[0] to temp[6] indexable when the extra is absent.
		Bundle extras =  getIntent().getExtras();
		String[] temp = {"","","","","","","",};
		
		if(extras!=null){
			if(extras.getStringArray("map")!=null){
				temp = extras.getStringArray("map");
				TLog.d(TAG, "map" + temp.toString());	
			}
		}

		TLog.d(TAG, "temp" + temp[0]);
		
		// An empty first element marks a plain launch. Without stored consent a popup asks for it:
		// OK stores consent, warns when "gps" is not an allowed provider, and runs
		// onUpdateLocation; Cancel only warns and dismisses.
		if(temp[0].equals("")){  
			TLog.d(TAG, "INSIDE66");
			if ( !this.getConfirmMapSKT() )
			{
				Utils.NotiPopup( this,
								 this.getString(R.string.userLocAgree_title),
								 this.getString(R.string.userLocAgree_comment),
								 new DialogInterface.OnClickListener()
								 {
									 @Override
									 public void onClick(DialogInterface dialog, int which)
									 {
										 // 확인
										 BranchMapActivity.this.setConfirmMapSKT(true);
										 if ( !BranchMapActivity.this.isConfirmDevice() ) Utils.alert(BranchMapActivity.this, "현재 위치를 확인할 수 없습니다.\n단말기의 내 위치 사용 설정을 켜주세요.", new DialogInterface.OnClickListener(){@Override public void onClick(DialogInterface dialog, int which){}});
										 BranchMapActivity.this.onUpdateLocation();
									 }
								 },
								 new DialogInterface.OnClickListener()
								 {
									 @Override
									 public void onClick( DialogInterface dialog, int which )
									 {
										 // 취소
										 if ( !BranchMapActivity.this.isConfirmDevice() ) Utils.alert(BranchMapActivity.this, "현재 위치를 확인할 수 없습니다.\n단말기의 내 위치 사용 설정을 켜주세요.", new DialogInterface.OnClickListener(){@Override public void onClick(DialogInterface dialog, int which){}});
										 dialog.dismiss();
									 }
								 });
			}
		}else{
			// Launched from a web search: only the location-setting warning is shown here, and the
			// search itself is sent from onResume through onUpdateLocation.
			if ( !this.isConfirmDevice() ) Utils.alert(BranchMapActivity.this, "현재 위치를 확인할 수 없습니다.\n단말기의 내 위치 사용 설정을 켜주세요.", new DialogInterface.OnClickListener(){@Override public void onClick(DialogInterface dialog, int which){}});
		}
	}

	/**
	 * Reads the secure setting that lists the allowed providers, separated by commas, and is true
	 * when "gps" appears anywhere in it; a network-only setting gives false.
	 */
	protected boolean isConfirmDevice()
	{
		String provider = Settings.Secure.getString( this.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED );
		return (provider.indexOf("gps", 0) >= 0);
	}
	
	/**
	 * Consent is kept in TData preferences under CONFIRM_MAP_SKT and reads false until
	 * setConfirmMapSKT stores it.
	 */
	protected boolean getConfirmMapSKT()
	{
		return TData.getInstance(this).prefGetBoolean("CONFIRM_MAP_SKT", false);
	}

	protected void setConfirmMapSKT( boolean bConfirm )
	{
		TData.getInstance(this).prefPutBoolean("CONFIRM_MAP_SKT", bConfirm);
	}

	/**
	 * Registers network updates first, so loclistener can fill location for later calls. Consent
	 * plus a plain launch gives a nearby search: by coordinates when gps is allowed, by the
	 * default area when it is not. Every other case becomes an area search, either from the
	 * extra's fields when temp[1] is "L" or from the default area.
	 */
	private void onUpdateLocation()
	{
		locationManager.requestLocationUpdates("network", 0, 0, loclistener);
				
		Utils.getGlobalData(this);
		
		Bundle extras =  getIntent().getExtras();
		String[] temp = {"","","","","","","",};
		
		if(extras!=null){
			if(extras.getStringArray("map")!=null){
				temp = extras.getStringArray("map");
				TLog.d(TAG, "map" + temp.toString());	
			}
		}
		
		if (getConfirmMapSKT()==true  && temp[0].equals(""))
		{
			if ( this.isConfirmDevice() )
			{
				TLog.d("TWORLD", "TWORLD1");
				// 사용자 위치
				if (location == null) loadGps();

				// A live fix overrides whatever strings loadGps left.
				if (null != location) {
					latitude = location.getLatitude() + "";
					longitude = location.getLongitude() + "";
				}

				// myPoint is kept so dispOverray can add the user's own marker to the next reply.
				myPoint = getGeoPoint(latitude, longitude);

				// 사용자위치 이동
				mapController.animateTo(getGeoPoint(latitude, longitude));
				// The request takes longitude before latitude.
				serverAPIManager.getBranchLocationList(this, CommonRequest.MAP_GET_BRANCH_LIST, longitude, latitude, null);

				changeTextColor(tv_mapbtn01, getResources().getColor(R.color.mapbtn_selected));
			}
			else
			{
				// gps is not allowed, so a fixed default area is requested with codes "0" and "0"
				// and no category.
				serverAPIManager.getBranchLocationList(this, CommonRequest.MAP_GET_BRANCH_LIST, "", "", "서울", "중구", "0", "0", null);
				changeTextColor(tv_mapbtn01, getResources().getColor(R.color.mapbtn_selected));
			}
		}
		else
		{
			TLog.d(TAG, "getConfirmMapSKT" + getConfirmMapSKT());
			TLog.d(TAG, "temp part1");
			
			// Reached without consent as well, so a first launch without consent also counts as an
			// area search.
			isArealocation = true;
				
			// "L" from the web page: temp[2] to temp[5] give province, district and both codes,
			// and temp[6] is the category.
			if("L".equals(temp[1])){
				TLog.d(TAG, "temp part2");
				serverAPIManager.getBranchLocationList(this, CommonRequest.MAP_GET_BRANCH_LIST, "","", temp[2], temp[3], temp[4], temp[5], temp[6]); 
				
				// Highlights the button that matches the category; for example temp[6] "2" sets
				// cate_cd to "2" and colours the third label. Any other value leaves cate_cd and
				// every label as they were after resetButton.
				if("0".equals(temp[6]))
				{
					cate_cd = "0"; 
					changeTextColor(tv_mapbtn01, getResources().getColor(R.color.mapbtn_selected));
				}
				else if("1".equals(temp[6])){
					cate_cd="1";
					changeTextColor(tv_mapbtn02, getResources().getColor(R.color.mapbtn_selected));
				}
				else if("2".equals(temp[6])){
					cate_cd="2";
					changeTextColor(tv_mapbtn03, getResources().getColor(R.color.mapbtn_selected));
				}
			
			}
			else{
				TLog.d(TAG, "temp part3");
				// Any other search kind falls back to the same default area request.
				serverAPIManager.getBranchLocationList(this, CommonRequest.MAP_GET_BRANCH_LIST, "", "", "서울", "중구", "0", "0", null);
				changeTextColor(tv_mapbtn01, getResources().getColor(R.color.mapbtn_selected));
			}			
		}
	}
	
	/**
	 * x is latitude and y longitude, in degrees; each is scaled to microdegrees and truncated, so
	 * "37.5" and "126.25" give 37500000 and 126250000. An empty or non-numeric string throws
	 * NumberFormatException.
	 */
	protected GeoPoint getGeoPoint( String x, String y )
	{
		return new GeoPoint((int) (Double.parseDouble( x ) * 1E6), (int) (Double.parseDouble( y ) * 1E6));
	}

	/**
	 * OnResume Method
	 */
	protected void onResume() {
		super.onResume();

		// Below API 23 permissions are granted at install, so the screen goes straight on. From
		// 23, both fine and coarse location must be granted, otherwise an error popup closes the
		// activity. Each resume clears the highlight and reruns onUpdateLocation, so the list is
		// requested again on every return to the screen.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
		{
			resetButton();
			onUpdateLocation();
		}
		else
		{
			boolean fineLocationRationale =  (this.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
			boolean coarseLocationRationale =  (this.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
			
			if(fineLocationRationale  && coarseLocationRationale)
			{
				resetButton();
				onUpdateLocation();
			}
			else
			{   
				TLog.d(this.TAG, "사용자가 위치 권한을 켜지 않았다. LOCATION PERMISSON OFF");
				Utils.ErrorPopup(this, "위치 권한을 설정 후, 다시 실행해주세요.",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								BranchMapActivity.this.finish();
							}
						});
			}	
		}
		
	}

	protected void onPause() {
		super.onPause();
		// removeUpdates drops every registration of loclistener, whether it was made for network
		// or for the best provider.
		if (locationManager != null) {
			locationManager.removeUpdates(loclistener);
		}
	}
	
	@Override protected void onDestroy()
	{
	    super.onDestroy();
	    // Pairs with the on broadcast sent in onCreate.
	    sendBroadcast(new Intent("com.skt.intent.action.GPS_TURN_OFF"));
	}
	

	// ///////////////////////////////////////////////////////////////
	// Basic Controllers
	// ///////////////////////////////////////////////////////////////
	private void initBasicControllers() {
		// Move to my location
		Button btn_mylocation = (Button) findViewById(R.id.btn_mylocation);
		// Recentres on the user and asks for consent first if none is stored.
		btn_mylocation.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				moveMyLocation();
			}
		});

		// 리스트
		ImageButton btn_tab_list = (ImageButton) findViewById(R.id.btn_tab_list);
		// Opens the full list page in WebActivity. Its query carries the coordinates, radius, "L"
		// or "D", two area codes and both names encoded as EUC-KR.
		btn_tab_list.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String area1Code = "1";
				String area2Code = "24";

				try {
					String url = "https://m2.carrier-portal.example/normal.do?serviceId=S_CMIS0017&viewId=V_CENT0099&menuId=7,2&domainVer=m2";

					// With an area list loaded, the province code comes from the row for
					// area1_Index and the district code is area2_Index as text; otherwise "1" and
					// "24" stand.
					if (areaListDictionary != null) {
						HashMap<String, Object> row = areaListDictionary.get(area1_Index + "");

						ArrayList<String> area2List = (ArrayList<String>) row.get("LIST");
						area1Code = (String) row.get("CODE");
						area2Code = area2_Index + "";
					}

					url = url + "&locationGeoX=" + longitude;
					url = url + "&locationGeoY=" + latitude;
					url = url + "&dist=" + dist;
					url = url + "&searchGubun=" + (isArealocation ? "L" : "D");
					url = url + "&orgCode1=" + area1Code;
					url = url + "&orgCode2=" + area2Code;
					url = url + "&paramSearchGubun=0";

					String tempPvcNm = "";

					// An encoding failure leaves the name empty; the fallback names use the
					// single-argument encode, which uses the platform default charset.
					if (paramArea1 != null && paramArea1.length() > 0) {
						try {
							tempPvcNm = URLEncoder.encode(paramArea1, "EUC-KR");
						} catch (Exception e) {

						}
					}
					else
					{
						tempPvcNm = URLEncoder.encode("서울");
					}

					url = url + "&ctPvcNm=" + tempPvcNm;

					String tempGunGuNm = "";

					if (paramArea2 != null && paramArea2.length() > 0) {
						try {
							tempGunGuNm = URLEncoder.encode(paramArea2, "EUC-KR");
						} catch (Exception e) {
						}
					}
					else
					{
						tempGunGuNm = URLEncoder.encode("중구");
					}

					url = url + "&ctGunGuNm=" + tempGunGuNm;

					url = url+"&APP_VER="+Utils.getVersionName(getBaseContext());

					Intent i = new Intent(BranchMapActivity.this, WebActivity.class);
					// CLEAR_TOP with SINGLE_TOP reuses a WebActivity already in the task and drops
					// anything above it.
					i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					i.putExtra(getString(R.string.ID_EXTRA_URL), url);
					startActivity(i);

				} catch (Exception e) {
					Utils.alert(BranchMapActivity.this, "주변에 지점/대리점이 없습니다. ", null);
				}
			}
		});

		TextView btn_tab_other = (TextView) findViewById(R.id.btn_tab_other);
		// The "other" tab and the local button both open the web overlay.
		btn_tab_other.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popup();
			}
		});

		btn_local = (ImageButton) findViewById(R.id.btn_local);
		btn_local.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popup();
			}
		});

		// 버튼
		btn_mapbtn01 = (LinearLayout) findViewById(R.id.btn_mapbtn01);
		// The three category buttons share openMapByCategory, which tells them apart by view id.
		btn_mapbtn01.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openMapByCategory(v);
			}
		});

		btn_mapbtn02 = (LinearLayout) findViewById(R.id.btn_mapbtn02);
		btn_mapbtn02.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openMapByCategory(v);
			}
		});

		btn_mapbtn03 = (LinearLayout) findViewById(R.id.btn_mapbtn03);
		btn_mapbtn03.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openMapByCategory(v);
			}
		});

		tv_mapbtn01 = (TextView) findViewById(R.id.tv_mapbtn01);
		tv_mapbtn02 = (TextView) findViewById(R.id.tv_mapbtn02);
		tv_mapbtn03 = (TextView) findViewById(R.id.tv_mapbtn03);

		btn_back = (ImageButton) findViewById(R.id.topmenu_btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pressBackButton(v);
			}
		});

		btn_back_sub = (ImageButton) findViewById(R.id.topmenu_btn_back_sub);
		// The three top-bar buttons consume touches while the overlay is up, so their own handling
		// never sees them.
		btn_back_sub.setOnTouchListener(new View.OnTouchListener()
		{
            public boolean onTouch(View v, MotionEvent event)
            {
            	if (mOtherlistLayout.getVisibility() == View.VISIBLE || mWebView.getVisibility() == View.VISIBLE)
            	{
            		return true;
            	}
                return false;
            }
		});

		btn_search = (ImageButton) findViewById(R.id.topmenu_btn_search_sub);
		btn_search.setOnTouchListener(new View.OnTouchListener()
		{
            public boolean onTouch(View v, MotionEvent event)
            {
            	if (mOtherlistLayout.getVisibility() == View.VISIBLE || mWebView.getVisibility() == View.VISIBLE)
            	{
            		return true;
            	}
                return false;
            }
		});

		btn_allmenu = (ImageButton) findViewById(R.id.topmenu_btn_allmenu_sub);
		btn_allmenu.setOnTouchListener(new View.OnTouchListener()
		{
            public boolean onTouch(View v, MotionEvent event)
            {
            	if (mOtherlistLayout.getVisibility() == View.VISIBLE || mWebView.getVisibility() == View.VISIBLE)
            	{
            		return true;
            	}
                return false;
            }
		});
	}

	/**
	 * Builds the other-search page path with paramArea1 and the trimmed paramArea2 encoded as
	 * EUC_KR, then shows the overlay layout and web view and loads the page. It also turns on
	 * JavaScript, registers the bridge and sets the client that handles "toapp" URLs and the
	 * progress dialog.
	 */
	private void popup() {
		StringBuilder sbuilder = new StringBuilder();

		sbuilder.append("/normal.do?serviceId=S_CMIS0032&viewId=V_CENT0115");

		sbuilder.append("&ctPvcNm=");
		try {
			sbuilder.append(URLEncoder.encode(paramArea1,"EUC_KR"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sbuilder.append("&ctGunGuNm=");
		try {
			sbuilder.append(URLEncoder.encode(paramArea2.trim(),"EUC_KR"));	
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		sbuilder.append("&APP_VER="+Utils.getVersionName(this));
		
		mOtherlistLayout.setVisibility(View.VISIBLE);
		mWebView.setVisibility(View.VISIBLE);
		
		TLog.d(TAG, sbuilder.toString());
		
		mWebView.loadUrl("https://m2.carrier-portal.example" + sbuilder.toString());
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setDefaultTextEncodingName("EUC_KR");
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		// Page script reaches WebInterface as toapp.webbrowserouter, toapp.searchas2 and
		// toapp.viewclose.
		mWebView.addJavascriptInterface(new WebInterface(), "toapp");
		mWebView.setWebViewClient(new _WebViewClient());
	}

	private void openMapByCategory(View v) {
		// Clearing all three label colours first leaves exactly one highlighted after the switch
		// when the id matches.
		resetButton();

		switch (v.getId()) {
		case R.id.btn_mapbtn01:
			cate_cd = "0";

			changeTextColor(tv_mapbtn01, getResources().getColor(R.color.mapbtn_selected));
			break;
		case R.id.btn_mapbtn02:
			cate_cd = "1";

			changeTextColor(tv_mapbtn02, getResources().getColor(R.color.mapbtn_selected));
			break;
		case R.id.btn_mapbtn03:
			cate_cd = "2";

			changeTextColor(tv_mapbtn03, getResources().getColor(R.color.mapbtn_selected));
			break;
		default:
			break;
		}

		// An area search with an area list sends codes from its rows, and one with only a branch
		// list sends empty codes. When neither list has arrived, a toast asks for a restart. A
		// location search sends only coordinates and category.
		if (isArealocation) {
			if (areaListDictionary != null) {
				HashMap<String, Object> row = areaListDictionary.get(area1_Index + "");

				ArrayList<String> area2List = (ArrayList<String>) row.get("LIST");
				String area1Code = (String) row.get("CODE");
				// Here the district code is the district name at area2_Index in the row's LIST.
				String area2Code = area2List.get(area2_Index);

				serverAPIManager.getBranchLocationList(this, CommonRequest.MAP_GET_BRANCH_LIST, longitude, latitude, paramArea1, paramArea2, area1Code, area2Code, cate_cd);
				
			} else if ( locationListDictionary != null )
			{
				TLog.d(TAG, "Location dic : "+locationListDictionary);
				serverAPIManager.getBranchLocationList(this, CommonRequest.MAP_GET_BRANCH_LIST, longitude, latitude, paramArea1, paramArea2, "", "", cate_cd);
			} else {
				Toast.makeText(this,"지도가 완전히 Load되지 않았습니다.\n다시 실행시켜 주세요.",Toast.LENGTH_SHORT).show();
			}
		} else {
			serverAPIManager.getBranchLocationList(this, CommonRequest.MAP_GET_BRANCH_LIST, longitude, latitude, cate_cd);
		}
	}

	/**
	 * Calls the superclass directly, so the overlay check and the progress hide in onBackPressed
	 * are skipped.
	 */
	private void pressBackButton(View v) {
		super.onBackPressed();
	}

	private void resetButton() {
		changeTextColor(tv_mapbtn01, getResources().getColor(R.color.mapbtn_unselected));
		changeTextColor(tv_mapbtn02, getResources().getColor(R.color.mapbtn_unselected));
		changeTextColor(tv_mapbtn03, getResources().getColor(R.color.mapbtn_unselected));
	}

	/**
	 * A back press while the overlay is up only hides it, and the next press leaves the screen.
	 * Either way, any progress popup is hidden.
	 */
	@Override public void onBackPressed()
	{
		if (mOtherlistLayout.getVisibility() == View.VISIBLE || mWebView.getVisibility() == View.VISIBLE)
		{
			mOtherlistLayout.setVisibility(View.GONE);
			mWebView.setVisibility(View.GONE);
		}
		else
		{
			super.onBackPressed();
		}
		
		ProgressPopup.hideProgress();
	}

	/**
	 * GeoPoint takes microdegrees and the doubles are only truncated, not scaled, so the arguments
	 * must already be microdegrees. The map zooms to one level below its maximum and switches to
	 * the street view.
	 */
	public static void navigateToLocation(double latitude, double longitude, MapView mv) {
		GeoPoint p = new GeoPoint((int) latitude, (int) longitude);

		mv.displayZoomControls(true);

		MapController mc = mv.getController();
		mc.animateTo(p);
		int zoomlevel = mv.getMaxZoomLevel();
		mc.setZoom(zoomlevel - 1);
		mv.setSatellite(false);
	}

	@Override
	protected boolean isRouteDisplayed() {
		// No route is drawn on this map.
		return false;
	}

	// ///////////////////////////////////////////////////////////////
	// HELPER METHODS
	// ///////////////////////////////////////////////////////////////

	/*
	 * GPS정보수신 Listener
	 */
	private final LocationListener	loclistener				= new LocationListener() {
																// Each fix from any registered provider overwrites
																// location; the provider callbacks change nothing.
																public void onLocationChanged(Location loc) {
																	Log.w(TAG, "onLocationChanged");
																	location = loc;
																}

																public void onProviderDisabled(String provider) {
																}

																public void onProviderEnabled(String provider) {
																}

																public void onStatusChanged(String provider, int status, Bundle extras) {
																}
															};
	/*
	 * GPS 위치 수신이 가능한지 체크 그리고 위치 수신
	 */
	private String getBestProvider() {
		// Asks for a fine, low-power provider that may cost money and needs no altitude, bearing
		// or speed. enabledOnly is true, so the result is null when no matching provider is
		// enabled.
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setSpeedRequired(false);
		criteria.setCostAllowed(true);

		// Return the name of the best provider that meets the Criteria.
		return locationManager.getBestProvider(criteria, true);
	}

	/**
	 * Fills location and the latitude and longitude strings. It tries the network's last fix, then
	 * the best provider's last fix, then the stored USER_GEO_X/USER_GEO_Y values, then the
	 * string-resource defaults. Any fix it finds is saved back to those preferences.
	 */
	public void loadGps() {

		provider = getBestProvider();
		TLog.d("TWORLD", "TWORLD2");
		TData tData = Utils.getGlobalData(this);
		if (provider == null) {
			// No provider to ask yet: the last stored position stands (calling loadGps again would
			// recurse for as long as no provider is enabled).
			if (chkGpsService()) {
				latitude = tData.prefGetString( "USER_GEO_X", getString(R.string.defaultLatitude) );
				longitude = tData.prefGetString( "USER_GEO_Y", getString(R.string.defaultLongitude) );
			}
		} else {
			TLog.d("TWORLD", "TWORLD3");
			// The network's last fix is tried before the chosen provider's.
			location = locationManager.getLastKnownLocation("network");
			TLog.d("TWORLD", "TWORLD4");
			// Live updates for the chosen provider come through loclistener and are removed in
			// onPause.
			locationManager.requestLocationUpdates(provider, 0, 0, loclistener);
			TLog.d("TWORLD", "TWORLD5");
			if (location == null) {
				TLog.d("TWORLD", "TWORLD6");
				location = locationManager.getLastKnownLocation(provider);

				TLog.d("TWORLD", "TWORLD7");
				if (location == null) {
					TLog.d("TWORLD", "TWORLD8");
					latitude = tData.prefGetString( "USER_GEO_X", getString(R.string.defaultLatitude) );
					longitude = tData.prefGetString( "USER_GEO_Y", getString(R.string.defaultLongitude) );
				} else {
					TLog.d("TWORLD", "TWORLD7-1");
					latitude = location.getLatitude() + "";
					longitude = location.getLongitude() + "";
					
					// Saved for later launches without a fix; USER_GEO_X holds latitude and
					// USER_GEO_Y longitude.
					tData.prefPutString( "USER_GEO_X", latitude);
					tData.prefPutString( "USER_GEO_Y",longitude);
					
				}
			} else {
				TLog.d("TWORLD", "TWORLD7-2");
				latitude = location.getLatitude() + "";
				longitude = location.getLongitude() + "";
				
				tData.prefPutString( "USER_GEO_X",latitude);
				tData.prefPutString( "USER_GEO_Y",longitude);
			}
		}
	}

	/*
	 * gps stat 체크
	 */
	private boolean chkGpsService() {
		// Same provider check as isConfirmDevice, with a side effect: when "gps" is absent it
		// sends the default area request itself before returning false.
		String gs = android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

		if (gs.indexOf("gps", 0) < 0) {
			serverAPIManager.getBranchLocationList(this, CommonRequest.MAP_GET_BRANCH_LIST, "", "", "서울", "중구", "0", "0", null);
			return false;
		} else {

			Log.w("chkGpsService", "status: on");
			return true;
		}
	}

	// ///////////////////////////////////////////////////////////////
	// OverLay Methods
	// ///////////////////////////////////////////////////////////////
	private void dispOverray() {
		// Clearing first means only the newest reply's markers stay on the map.
		mapView.getOverlays().clear();

		mapOverlays = mapView.getOverlays();

		if (isArealocation) {
			// In area mode the map centres on row "0"; an empty reply only redraws the now empty
			// map and returns.
			HashMap<String, Object> entity = locationListDictionary.get("0");

			if (entity == null) {
				mapView.postInvalidate();
				return;
			}

			// GEOY is the latitude and GEOX the longitude.
			double lat = Double.parseDouble((String) entity.get("GEOY"));
			double lot = Double.parseDouble((String) entity.get("GEOX"));
			GeoPoint point = new GeoPoint((int) (lat * 1E6), (int) (lot * 1E6));

			areaPoint = point;

			mapController.animateTo(point);
		}

		Double avgLat = 0d;
		Double avgLot = 0d;
		int idx = 1;

		Drawable customericon_01 = getResources().getDrawable(R.drawable.customericon_01);

		itemizedOverlay = new BrandOverlay(customericon_01, this, locationListDictionary);

		// The loop reads keys "0" up to size minus two; with 5 rows it draws "0" to "3". A missing
		// key is skipped.
		int ii = locationListDictionary.size() - 1;

		for (int i = 0; i < ii; i++) {
			HashMap<String, Object> entity = locationListDictionary.get(i + "");

			if (entity != null) {
				double lat = Double.parseDouble((String) entity.get("GEOY"));
				double lot = Double.parseDouble((String) entity.get("GEOX"));
				// idx keeps the IDX of the last row read and is used for centring below.
				idx = Integer.parseInt((String) entity.get("IDX"));

				avgLat = avgLat + lat;
				avgLot = avgLot + lot;

				GeoPoint point = new GeoPoint((int) (lat * 1E6), (int) (lot * 1E6));

				OverlayItem overlayitem = new OverlayItem(point, "ㅋ", "강남구청");

				// This local cate_cd hides the field. It is set from the AGENT labels, and the
				// last matching label wins: ["지점","AS센터"] gives "4". Rows without a matching label
				// get the overlay's default marker.
				String cate_cd = "";

				ArrayList<String> agentList = (ArrayList<String>) entity.get("AGENT");

				if (agentList != null) {
					int jj = agentList.size();
					for (int j = 0; j < jj; j++) {
						if ("지점".equals(agentList.get(j))) {
							cate_cd = "1";
						} else if ("대리점".equals(agentList.get(j))) {
							cate_cd = "2";
						} else if ("AS센터".equals(agentList.get(j))) {
							cate_cd = "4";
						}
					}
				}

				if (cate_cd.length() > 0) {
					Drawable marker = getMarkerByCategory(cate_cd);

					itemizedOverlay.addOverlay(overlayitem, marker);
				} else {
					itemizedOverlay.addOverlay(overlayitem);
				}

				// Only the first row sets paramArea1, paramArea2 and the header, so the next
				// popup() and list page use its area.
				if (i == 0) {
					TLog.d(TAG, "ENTITY"+entity.toString());
					areaCtpvc = (String) entity.get("AREA1");
					
					paramArea1 = (String) entity.get("AREA1");
					areaCtpvc = areaCtpvc + ",";
					areaCtpvc = areaCtpvc + (String) entity.get("AREA2");	
					paramArea2 = (String) entity.get("AREA2");
					
					TLog.d(TAG, "area1"+areaCtpvc);

					TextView textArea = (TextView) findViewById(R.id.txt_area1);
					textArea.setText(areaCtpvc);
				}
			}
		}

		// The user's marker is added whenever a location search has set myPoint, including on
		// later area searches.
		if (myPoint != null) {
			Drawable myMarker = getResources().getDrawable(R.drawable.icon_my);
			OverlayItem myOverlayitem = new OverlayItem(myPoint, "ㅋ", "강남구청");

			itemizedOverlay.addOverlay(myOverlayitem, myMarker);
		}

		// Centres on the row keyed idx/2; for example, a last IDX of "10" centres on row "5" at
		// zoom 17. A missing key leaves the view as it was.
		if (locationListDictionary.size() > 1) {
			HashMap<String, Object> tEntity = locationListDictionary.get( (idx / 2) + "");

			if (tEntity != null) {
				double aniLat = Double.parseDouble((String) tEntity.get("GEOY"));
				double aniLot = Double.parseDouble((String) tEntity.get("GEOX"));

				GeoPoint point = new GeoPoint((int) (aniLat * 1E6), (int) (aniLot * 1E6));

				mapController.animateTo(point);
				mapController.setZoom(17);
			}
		}

		// The overlay goes on the map only when it holds at least one item.
		if (itemizedOverlay != null && itemizedOverlay.size() >= 1) {
			mapOverlays.add(itemizedOverlay);
			mapView.postInvalidate();
		}
	}

	/*
	 * 카테고리에 따른 마커 출력
	 */
	private Drawable getMarkerByCategory(String cate_cd) {

		// "1", "2" and "4" pick the first, second and third customer icon; any other number gives
		// null, and non-numeric text throws NumberFormatException. dispOverray passes only these
		// three values.
		int category = Integer.parseInt(cate_cd);

		Drawable returnDrawable = null;

		switch (category) {
		case 4:
			returnDrawable = getResources().getDrawable(R.drawable.customericon_03);
			break;
		case 1:
			returnDrawable = getResources().getDrawable(R.drawable.customericon_01);
			break;
		case 2:
			returnDrawable = getResources().getDrawable(R.drawable.customericon_02);
			break;
		default:
			break;
		}
		return returnDrawable;
	}

	// ///////////////////////////////////////////////////////////////
	// Server API
	// ///////////////////////////////////////////////////////////////
	@SuppressWarnings("unchecked")
	public void connectionDidSuccess(int type, Object result) {
		// A null result is ignored. Branch-list markers are drawn through runOnUiThread, so the
		// callback may come from any thread.
		if (result != null) {
			// 매장리스트 가져오기
			if (type == CommonRequest.MAP_GET_BRANCH_LIST) {
				TLog.d(TAG, "MAP_GET_BRANCH_LIST");
				locationListDictionary = (Hashtable<String, HashMap<String, Object>>) result;

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dispOverray();
					}
				});

			} else if (type == CommonRequest.MAP_GET_BRANCH_AREA) {
				TLog.d(TAG, "MAP_GET_BRANCH_AREA");
				areaListDictionary = (Hashtable<String, HashMap<String, Object>>) result;

				if (areaListDictionary != null) {
					tempArr1 = new String[areaListDictionary.size()];
					
					// Rows are read by keys "0" to size-1, so tempArr1[i] is row i's name and a
					// picker index equals a row key.
					for (int i = 0; i < areaListDictionary.size(); i++) {
						HashMap<String, Object> entity = areaListDictionary.get(i + "");
						tempArr1[i] = (String) entity.get("AREANAME");
					}

					setOtherAreaButtonEvent();
				}
			}
		}
	}

	/**
	 * Failures are ignored, and the screen keeps its previous markers.
	 */
	public void connectionDidFail(int type, String errorMesg) {
	}

	/*
	 * 지역검색을 통한 매장 찾기
	 */
	private void getPartnerListByArea() {
		// Needs areaListDictionary loaded. The district code is area2_Index as text (the third
		// district gives "2"), the search switches to area mode and no category is sent.
		resetButton();
		HashMap<String, Object> row = areaListDictionary.get(area1_Index + "");

		ArrayList<String> area2List = (ArrayList<String>) row.get("LIST");
		String area1Code = (String) row.get("CODE");
		String area2Code = area2_Index + "";

		isArealocation = true;

		serverAPIManager.getBranchLocationList(this, CommonRequest.MAP_GET_BRANCH_LIST, longitude, latitude, paramArea1, paramArea2, area1Code, area2Code, null);
	}

	/*
	 * 사용자 위치로 이동
	 */
	private void moveMyLocation()
	{	
			// Zoom is set before the consent check, so it changes even if the user then cancels.
			mapController.setZoom(17);
			
			if ( !getConfirmMapSKT() )
			{
				Utils.NotiPopup( this,
								 this.getString(R.string.userLocAgree_title),
								 this.getString(R.string.userLocAgree_comment),
								 new DialogInterface.OnClickListener()
								 {
									 @Override
									 public void onClick(DialogInterface dialog, int which)
									 {
										 // 확인
										 BranchMapActivity.this.setConfirmMapSKT(true);
										 if ( !BranchMapActivity.this.isConfirmDevice() ) Utils.alert(BranchMapActivity.this, "현재 위치를 확인할 수 없습니다.\n단말기의 내 위치 사용 설정을 켜주세요.", new DialogInterface.OnClickListener(){@Override public void onClick(DialogInterface dialog, int which){}});
										 BranchMapActivity.this.moveMyLocationTo();
									 }
								 },
								 new DialogInterface.OnClickListener()
								 {
									 @Override
									 public void onClick( DialogInterface dialog, int which )
									 {
										 // 취소
										 if ( !BranchMapActivity.this.isConfirmDevice() ) Utils.alert(BranchMapActivity.this, "현재 위치를 확인할 수 없습니다.\n단말기의 내 위치 사용 설정을 켜주세요.", new DialogInterface.OnClickListener(){@Override public void onClick(DialogInterface dialog, int which){}});
									 }
								 });
			}
			else
			{
				moveMyLocationTo();
			}

	}
	
	private void moveMyLocationTo()
	{
		// Registers network updates and leaves area mode, so later category presses send
		// coordinate requests.
		locationManager.requestLocationUpdates("network", 0, 0, loclistener);
		isArealocation = false;

		if (location == null) {
			loadGps();
		}

		// Nothing to show when there is no fix and loadGps left latitude empty, which happens when
		// no provider is enabled and gps is off.
		if (location == null && latitude.length() == 0) return;

		if (null != location) {
			latitude = location.getLatitude() + "";
			longitude = location.getLongitude() + "";
		}

		myPoint = getGeoPoint(latitude, longitude);

		mapController.animateTo(getGeoPoint(latitude, longitude));
		// The current cate_cd goes with the request, so the selected category filter is kept.
		serverAPIManager.getBranchLocationList(this, CommonRequest.MAP_GET_BRANCH_LIST, longitude, latitude, cate_cd);
	}

	@SuppressWarnings("unused")
	// 지역으로 이동
	private void moveAreaLocation() {
	}

	private void getAreaList() {
		// The first call fetches the list, and connectionDidSuccess then opens the picker; later
		// calls open it directly.
		if (areaListDictionary == null) {
			serverAPIManager.getBranchAreaList1(this, CommonRequest.MAP_GET_BRANCH_AREA);
		} else {
			setOtherAreaButtonEvent();
		}
	}

	private void setOtherAreaButtonEvent() {
		// Builds the area search dialog. Tapping the province field lists tempArr1 and tapping the
		// district field lists tempArr2; OK searches only when both have been picked.
		LayoutInflater factory = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) factory.inflate(R.layout.dialog_other_area, null);

		final FrameLayout area1 = (FrameLayout) layout.findViewById(R.id.area1);
		final FrameLayout area2 = (FrameLayout) layout.findViewById(R.id.area2);

		final TextView txtArea1 = (TextView) layout.findViewById(R.id.txtArea1);
		final TextView txtArea2 = (TextView) layout.findViewById(R.id.txtArea2);

		AlertDialog.Builder dlg = new AlertDialog.Builder(BranchMapActivity.this);
		dlg.setTitle("다른 지역 검색");
		dlg.setView(layout);

		dlg.setPositiveButton("확인", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				// The placeholder ends with "." and picked names have none. Two picks give -1 + -1
				// = -2 and search. One placeholder gives -1 + 5 = 4 and two give 10, and either
				// shows the "not selected" alert.
				int tmpResult = txtArea1.getText().toString().indexOf(".") + txtArea2.getText().toString().indexOf(".");
				
				if( tmpResult < 0 ) {
					paramArea1 = txtArea1.getText().toString();
					paramArea2 = txtArea2.getText().toString();
					getPartnerListByArea();
				}else{
					AlertDialog.Builder adb = new AlertDialog.Builder(BranchMapActivity.this);
					adb.setMessage("지역이 선택되지 않았습니다.");
					
					adb.setNegativeButton("확인", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});	
					adb.show();
				}
			}

		});
		dlg.setNegativeButton("취소", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Cancel restores both placeholders and clears the area names.
				txtArea1.setText("선택하세요.");
				txtArea2.setText("선택하세요.");
				paramArea1 = paramArea2 = "";
			}
		});

		dlg.show();

		area1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder dlg = new AlertDialog.Builder(BranchMapActivity.this);

				dlg.setTitle("시/도 검색");
				dlg.setItems(tempArr1, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						// Picking a province resets the district placeholder and rebuilds tempArr2
						// from that province's LIST, so a district index always refers to the
						// current province.
						txtArea1.setText(tempArr1[which]);

						paramArea1 = tempArr1[which];
						
						txtArea2.setText("선택하세요.");

						area1_Index = which;

						if (tempArr2 != null && tempArr2.length > 0) {
							tempArr2 = null;
						}

						HashMap<String, Object> row = areaListDictionary.get(area1_Index + "");

						ArrayList<String> area2List = (ArrayList<String>) row.get("LIST");

						tempArr2 = new String[area2List.size()];

						int ii = area2List.size();

						for (int i = 0; i < ii; i++) {
							tempArr2[i] = area2List.get(i);
						}
					}
				});

				dlg.setNegativeButton("취소", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});

				dlg.show();
			}
		});

		area2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder dlg = new AlertDialog.Builder(BranchMapActivity.this);

				dlg.setTitle("구/군 검색");
				dlg.setItems(tempArr2, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// area2_Index is the position within tempArr2, which matches the province
						// row's LIST.
						txtArea2.setText(tempArr2[which]);

						paramArea2= tempArr2[which];

						area2_Index = which;
					}
				});
				dlg.setNegativeButton("취소", null);

				dlg.show();
			}
		});
	}

	/**
	 * Posts the colour change to the UI thread, so it can be called from a server callback.
	 */
	private void changeTextColor(final TextView tv, final int color) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				tv.setTextColor(color);
			}
		});
	}

	/**
	 * Builds the page-loading spinner. Cancelling removes the dialog, so the next showDialog
	 * builds a new one; the second cancel listener replaces the first with the same action.
	 */
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog = null;

		switch (id) {
		case DialogInfo.ID_POPUP_PROGRESS_LOADPAGE: {
			ProgressDialog dialogProg = new ProgressDialog(this,R.style.ThemePopup);
			dialog = dialogProg;
			dialogProg.setMessage("페이지를 불러오는 중입니다.");
			dialogProg.setCancelable(true);
			dialogProg.setCanceledOnTouchOutside(false);
			dialogProg.setProgressStyle(ProgressDialog.STYLE_SPINNER);

			dialogProg.setOnCancelListener(new DialogInterface.OnCancelListener()
			{
				@Override
				public void onCancel(DialogInterface dialog)
				{
					removeDialog(DialogInfo.ID_POPUP_PROGRESS_LOADPAGE);
				}
			});
			
			dialogProg.setOnCancelListener(new DialogInterface.OnCancelListener()
			{
				@Override
				public void onCancel(DialogInterface dialog)
				{
					removeDialog(DialogInfo.ID_POPUP_PROGRESS_LOADPAGE);
				}
			});
		}
			break;

		default:
			dialog = super.onCreateDialog(id, args);
			break;
		}

		return dialog;
	}
		
	/**
	 * Methods called by page script through the "toapp" bridge; they run off the UI thread, so
	 * view changes are posted with runOnUiThread.
	 */
	private class WebInterface
	{		
		/**
		 * Hides the overlay, then passes a "toapp" address to ActivityUtil.moveToApp or opens any
		 * other address in an external viewer.
		 */
		@JavascriptInterface
		public void webbrowserouter( final String url )
		{
			runOnUiThread(new Runnable() {
				@Override public void run() { mOtherlistLayout.setVisibility(View.GONE); mWebView.setVisibility(View.GONE); }
			});

			TLog.d(TAG, "WebInterface");

			final String HTTP_PREFIX = "http://";
			String outUrl = HTTP_PREFIX;

			if ( url.startsWith("toapp") )
			{	
				ActivityUtil.moveToApp(BranchMapActivity.this, url);
				return;
			}
			
			if ( url.startsWith(HTTP_PREFIX) || url.startsWith("https://") ) outUrl = url;
			else outUrl += url;

			startActivity( new Intent(Intent.ACTION_VIEW, Uri.parse(outUrl)) );
		}

		/**
		 * Turns a search from the page into a relaunch of this activity, which then runs an area
		 * search in onUpdateLocation.
		 */
		@JavascriptInterface
		public void searchas2( final String dist, final String searchGubun, final String ctPvcNm, final String ctGunGuNm, final String orgCode1, final String orgCode2, final String paramSearchGubun )
		{
			runOnUiThread(new Runnable() {
				@Override public void run() { mOtherlistLayout.setVisibility(View.GONE); mWebView.setVisibility(View.GONE); }
			});

			TLog.d(TAG, "Interface dist" + dist);
			TLog.d(TAG, "Interface searchGubun" + searchGubun);
			TLog.d(TAG, "Interface ctPvcNm" + ctPvcNm);
			TLog.d(TAG, "Interface ctGunGuNm" + ctGunGuNm);
			TLog.d(TAG, "Interface orgCode1" + orgCode1);
			TLog.d(TAG, "Interface orgCode2" + orgCode2);
			TLog.d(TAG, "Interface paramSearchGubun" + paramSearchGubun);
			
			// If decoding fails, the raw text is kept.
			String pvcNm = ctPvcNm;
			String gunGuNm = ctGunGuNm;
			try {
				pvcNm = URLDecoder.decode(ctPvcNm, "EUC-KR");
			} catch (Exception e) {
			}
			
			try {
				gunGuNm = URLDecoder.decode(ctGunGuNm, "EUC-KR");
			} catch (Exception e) {
			}
			
			try {
				URLDecoder.decode(ctPvcNm, "UTF-8");
			}catch (Exception e) {
			}
			
			try {
				URLDecoder.decode(ctGunGuNm, "UTF-8");
			}catch (Exception e) {
			}

			// The order matches the "map" indices read in onCreate and onUpdateLocation: temp[1]
			// is the search kind, temp[2] and temp[3] the names, and temp[6] the category.
			String[] param = {dist,searchGubun,pvcNm.trim(),gunGuNm.trim(),orgCode1,orgCode2,paramSearchGubun,};

			Intent toIntent = new Intent();
			toIntent.putExtra( "map", param );
			toIntent.setClassName(mThisActivity, BranchMapActivity.class.getName());
			toIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			// The new instance reads the extra in onCreate and onResume; CLEAR_TOP drops any copy
			// still above it in the task.
			finish();
			startActivity(toIntent);
			
		}
		
		/**
		 * Lets the page close the overlay and return to the map.
		 */
		@JavascriptInterface
		public void viewclose()
		{
			runOnUiThread(new Runnable() {
				@Override public void run() { mOtherlistLayout.setVisibility(View.GONE); mWebView.setVisibility(View.GONE); }
			});
		}
	}
	
	/**
	 * Hands "toapp" links to the app, and shows a progress dialog from page start to page finish.
	 */
	private class _WebViewClient extends WebViewClient
	{
		private long		pageLoadStartTimeStamp;
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean bResult = false;
			
			if (url.startsWith("toapp")) {
				TLog.d(TAG, "INSIDE");
				ActivityUtil.moveToApp(BranchMapActivity.this, url);
				bResult = true;
			} else {
				// Non-"toapp" URLs take the default path and load in this WebView.
				bResult = super.shouldOverrideUrlLoading(view, url);
			}
			
			return bResult;
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// The start time is kept only to log the load time in onPageFinished.
			pageLoadStartTimeStamp = System.currentTimeMillis();
			showDialog(DialogInfo.ID_POPUP_PROGRESS_LOADPAGE, null);
			TLog.d(TAG, "onPageStarted 페이지 호출 시작 " + url);

		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			final long pageLoadStopTimeStamp = System.currentTimeMillis();
			final long workTime = pageLoadStopTimeStamp - pageLoadStartTimeStamp;
			TLog.i(TAG,Long.toString(workTime) + "ms URL : " + url);
			// removeDialog both dismisses the spinner and discards it.
			removeDialog(DialogInfo.ID_POPUP_PROGRESS_LOADPAGE);
						
			// WebView 로딩이 이곳에서 끝나게 되면 팝업창도 자동으로 재거한다.
			removeDialog(DialogInfo.ID_POPUP_PROGRESS_LOADPAGE);

			TLog.d("AppSpeed", "onPageFinished");
		}

	}
}
