/*
 * Shows one location on a map screen, with the name, address and phone number passed in by the
 * caller. onCreate starts from a built-in coordinate and category code, replaces them with the
 * "map" string-array extra when present, picks the header title, then calls mapSetting. mapSetting
 * centres the map, chooses a marker icon from the category code, adds a one-item overlay, and
 * fills the text views and button handlers. The static phone helpers reduce leading zeros to one,
 * split the number into three groups with a regex and rejoin them with hyphens. onResume closes
 * the screen when location permission is missing.
 */
package Com.weldano.minit.map;

import Com.weldano.minit.R;
import Com.weldano.minit.common.activity.BaseActivity;
import Com.weldano.minit.common.view.BaseTopTitleView;
import Com.weldano.minit.util.TLog;
import Com.weldano.minit.util.Utils;

import android.Manifest.permission;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*************************
 * 지도 검색 화면(단순 위치 표시)
 ************************/

public class SimpleMapActivity extends BaseActivity{
	private static final String		TAG = SimpleMapActivity.class.getSimpleName();
	private MapView					id_map_simple;
	private MapController			mapController;

	private MyItemizedOverlay		currOverlay;				// 현재 표시되는 오버레이 
	/**
	 * This is the MapView's own overlay list, so anything added to it is drawn by the map.
	 */
	private List<Overlay>			currPositionOverlay;	// 현위치 오버레이 리스트

	private String locName;
	private String mapType;
	private String addr;
	private String tel;
	private String cate_cd;
	private String latitude;
	private String longitude;
	private TextView locNameView,addrView,telView;
	private ImageButton btn_back;
	private ImageButton  btn_tel;
	private TextView bottom1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/** 타이틀바 및 탭 표시 */
		super.setContentView(R.layout.map_simple);
		super.setHeaderTitle((BaseTopTitleView)findViewById(R.id.simplemap_view_topbar), "T world 매장 찾기");
		super.enableFooterbar(true, true);

		/** 맵뷰화면 */
		id_map_simple = (MapView) findViewById(R.id.id_map_simple);
		mapController = id_map_simple.getController();
		mapController.setZoom(18);

		// 기본 위치
		cate_cd 	= "1";
		latitude 	= "37.564127";
		longitude 	= "126.997946";

		// Without extras, or without a "map" array, the default category and coordinates above
		// stay in place and mapType remains null.
		Bundle bundle = getIntent().getExtras();
		if(bundle != null  && bundle.getStringArray("map") != null)
		{
			// toapp simplemap/simpleas pass only the first 4 elements; name, address and phone are then empty.
			try {
				// A shorter array throws at the first missing index; the exception is swallowed,
				// so fields assigned before it keep their new values and later ones keep their
				// defaults.
				String[] temp = bundle.getStringArray("map");
				cate_cd 	= temp[0];
				latitude 	= temp[1];
				longitude 	= temp[2]; 
				mapType		= temp[3];
				locName		= temp.length > 4 ? temp[4] : "";
				addr		= temp.length > 5 ? temp[5] : "";
				tel			= temp.length > 6 ? getPhoneNumFormat(temp[6]) : "";
				TLog.d(TAG , temp.toString());
			} catch (Exception e) {/* 파라미터 값 파싱 오류는 무시*/}

			// Only an empty mapType gives the nearby-merchant title; a null mapType gets the store
			// title.
			super.setHeaderTitle((BaseTopTitleView)findViewById(R.id.simplemap_view_topbar),
					("".equals(mapType))?"주변가맹점 찾기":"T world 매장 찾기");

			// mapType 1, cate_cd 4 인 경우 AS센터 타이틀로 변경
			if( "1".equals(mapType)&&"4".equals(cate_cd) )
				super.setHeaderTitle((BaseTopTitleView)findViewById(R.id.simplemap_view_topbar), "휴대폰 AS센터 찾기");
		}

		mapSetting();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// 스마트폰 6.0 이상 위치 예외처리
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
			// Both fine and coarse location must be granted; if either is missing, the popup's
			// button finishes the activity.
			if ( (PackageManager.PERMISSION_GRANTED != checkSelfPermission( permission.ACCESS_FINE_LOCATION ) ) || (PackageManager.PERMISSION_GRANTED != checkSelfPermission( permission.ACCESS_COARSE_LOCATION) )) {
				TLog.d(TAG, "사용자가 위치 권한을 켜지 않았다. LOCATION PERMISSON OFF");
				Utils.ErrorPopup(this, "위치 권한을 설정 후, 다시 실행해주세요.", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss(); 
						finish();
					}
				});
			}
		}
	}
	/**
	 * 지도 세팅
	 */
	private void mapSetting() {
		TLog.d(TAG, "this.latitude"+latitude);
		// GeoPoint takes integer microdegrees, e.g. 37.564127 * 1E6 = 37564127; the cast drops any
		// remaining fraction.
		final GeoPoint gp = new GeoPoint((int)(Double.parseDouble(latitude)*1E6),(int)(Double.parseDouble(longitude)*1E6));
		mapController.animateTo(gp);
		currPositionOverlay = id_map_simple.getOverlays();
		Drawable mapDrawable;
		// An empty mapType selects the general map icon set; any other value, null included,
		// selects the store icon set.
		if("".equals(mapType))
			mapDrawable = getMapDrawablePoint(cate_cd);
		else
			mapDrawable = getStoreDrawablePoint(cate_cd);
		/** 로케이션 표시 */
		currOverlay = new MyItemizedOverlay(mapDrawable);
		currOverlay.addOverlay(new OverlayItem(gp, "", ""));
		currPositionOverlay.add(currOverlay);

		//지도 뿌리기
		id_map_simple.postInvalidate();

		// 매장 정보 표시
		locNameView = (TextView) findViewById(R.id.simplemap_locName);
		locNameView.setText(locName );
		addrView 	= (TextView) findViewById(R.id.simplemap_addr);
		// The address is rendered as HTML, and a null address becomes empty text.
		addrView.setText(Html.fromHtml(addr != null ? addr : ""));
		telView 	= (TextView) findViewById(R.id.simplemap_tel);
		telView.setText(tel);

		// 버튼 설정
		btn_back 	= (ImageButton)findViewById(R.id.topmenu_btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {public void onClick(View v) {pressBackButton(v);	}});
		btn_tel 	= (ImageButton)findViewById(R.id.simplemap_btn_call);
		btn_tel.setOnClickListener(new View.OnClickListener() {public void onClick(View v) {
			// ACTION_DIAL opens the dialer with the number filled in; it does not place the call
			// itself.
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+tel)));
		}});
	}


	/** 백버튼 처리  */
	private void pressBackButton(View v){
		super.onBackPressed();
	}

	/**
	 * 아이콘 설정
	 * 
	 */
	private Drawable getMapDrawablePoint(String cate) {
		int id = 0;
		// A non-numeric code makes parseInt throw; codes not listed below fall back to
		// map_icon_11.
		int cate_cd = Integer.parseInt(cate);
		switch (cate_cd) {
		// 직영 2
		case 2:
			id = R.drawable.map_icon_12;
			break;
			// 우수 3
		case 3:
			id = R.drawable.map_icon_01;
			break;
			// 대리 4
		case 4:
			id = R.drawable.map_icon_05;
			break;
			// sk broad band 5
		case 5:
			id = R.drawable.map_icon_07;
			break;
			// 일반 6
		case 6:
			id = R.drawable.map_icon_02;
			break;
			// 스페셜 7
		case 7:
			id = R.drawable.map_icon_03;
			break;
			// 프랜차이즈 11
		case 11: id = R.drawable.map_icon_04;
			break;
			// 고객광장 15
		case 15:
			id =R.drawable.map_icon_06;
			break;
			// 프렌차이즈 20
		case 20:
			id = R.drawable.map_icon_14;
			break;
			// 3g 수신 지역 21
		case 21:
			id = R.drawable.map_icon_08;
			break;
			// 확인필요 30
		case 30:
			id = R.drawable.map_icon_13;
			break;
		default:
			id = R.drawable.map_icon_11;
			break;
		}//스위치
		return getResources().getDrawable(id);
	}

	/**
	 * 아이콘 설정
	 * 
	 */
	private Drawable getStoreDrawablePoint(String cate) {
		int id = 0;
		int cate_cd = Integer.parseInt(cate);
		switch (cate_cd) {
		case 1: id = R.drawable.customericon_01;break;// 우수 매장 
		case 2: id = R.drawable.customericon_02;break;// 일반 매장 
		// Codes 3 and 4 share the same AS-centre icon.
		case 3: id = R.drawable.customericon_03;break;// AS센터 
		case 4: id = R.drawable.customericon_03;break;
		}//스위치
		return getResources().getDrawable(id);
	}

	//MapView 오버레이들을 상속받아서 정의한다.
	class MyItemizedOverlay extends ItemizedOverlay {
		private ArrayList<OverlayItem> mCurrOverlay = new ArrayList<OverlayItem>();
		public MyItemizedOverlay(Drawable defaultMaker) {
			// boundCenterBottom anchors the marker so that its bottom centre sits on the GeoPoint.
			super(boundCenterBottom(defaultMaker));
		}
		public void addOverlay(OverlayItem overlayItem) {
			mCurrOverlay.add(overlayItem);
			// populate makes the overlay read size and createItem again; without it the new item
			// would not be drawn.
			populate();
		}
		@Override	//각 마커의 타이틀,텍스트를 세팅한다.
		protected OverlayItem createItem(int index) {
			return mCurrOverlay.get(index);
		}
		@Override
		public int size() {
			return mCurrOverlay.size();
		}
	}

	 /**
	  * Example: "0201234567" is split into "02", "0123" and "4567"; the middle group loses one
	  * leading zero, giving "02-123-4567". A number the regex rejects yields "--".
	  */
	 public static String getPhoneNumFormat(String phoneNum){
	    	if (phoneNum.equals("")) return "";
	    	else{
	    		final String[] resultArr = getSplitPhoneNum(phoneNum);
	    		return resultArr[0] + "-" + resultArr[1].replaceAll("^0{1}?", "") + "-" + resultArr[2];
	    		
	    	}
	    }
	 
	 public static String[] getSplitPhoneNum(String phoneNum) {
	    	String[] resultArr = {"", "", ""};
	    	// 지역구분        국번         나머지번호
	    	String regExp = "^(01\\d{1}|02|0502|0505|0506|0\\d{1,2})-?(\\d{3,4})-?(\\d{4})";
	    	Pattern pattern;
	    	Matcher matcher;
	    	pattern = Pattern.compile(regExp);
	    	matcher = pattern.matcher(setPhoneNum(phoneNum));
	    	if(matcher.matches()) {
	    		resultArr[0] = matcher .group(1);
	    		resultArr[1] = matcher.group(2);
	    		resultArr[2] = matcher.group(3);
	    	}
	    	return resultArr;
	    }
	 
	 public static String setPhoneNum(String sNum){
	    	// Null or blank input returns an empty string, which the regex then fails to match.
	    	if(sNum == null || "".equals(sNum.trim())){
	    		return "";
	    	}
	    	int idx = 0;
	    	final int len = sNum.length();
	    	for(int i = 0; i < len; i++){		
	    		if(sNum.charAt(i) != '0') { 
	    			break; 
	    		} else {
	    			idx++;
	    		}
	    	}
	    	// Any run of leading zeros becomes exactly one, and a missing zero is added. For
	    	// example, "00312345678" becomes "0312345678" and "1012345678" becomes "01012345678".
	    	return "0" + sNum.substring(idx);
	    }

}
