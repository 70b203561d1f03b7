/*
 * Shows partner locations as tappable markers on a Google map overlay and opens a simple map
 * screen for the tapped one. Items sit in a list read through size and createItem, and populate
 * runs after each add. A tap fetches the partner record from a table keyed by the item's position
 * as a string, builds a string array from its category, coordinates, names, benefits and phone,
 * and passes it to ActivityUtil.moveSimpleMap. A full-screen popup builder with a call button and
 * a recursive line wrapper shares the popup field with the tap handler.
 */
package Com.weldano.minit.map;

import Com.weldano.minit.R;
import Com.weldano.minit.common.activity.util.ActivityUtil;
import Com.weldano.minit.util.TLog;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

public class CustomOverlay extends ItemizedOverlay {
	// ArrayList어레이에 OverlayItem을 담아서 만들어지기때문에 ArrayList를 사용하여 만든다.
	private ArrayList<OverlayItem> mOverlays = new ArrayList<OverlayItem>();
	/**
	 * The popup's call button casts this to EventMapActivity, so that is the context this overlay
	 * expects when the popup is used.
	 */
	private Context mContext;
	private PopupWindow popupview;

	/**
	 * Partner records keyed "0", "1", ... in the same order the items are added; all values are
	 * strings.
	 */
	Hashtable<String,HashMap<String, String>> locationListDictionary;	

	private static final String TAG = CustomOverlay.class.getSimpleName();
	
	public CustomOverlay(Drawable defaultMarker, Context context, Hashtable<String,HashMap<String, String>> _locationList) {
		super(boundCenterBottom(defaultMarker));
		mContext = context;
		locationListDictionary = _locationList;
	}

	@Override
	protected OverlayItem createItem(int i) { 
		return mOverlays.get(i);
	}

	@Override
	public int size() { 
		return mOverlays.size();
	}

	/** 오버레이 되는 구역 추가 **/
	public void addOverlay(OverlayItem overlay) {
		mOverlays.add(overlay);
		// populate must run after each add so the overlay rereads its items; skipping it leaves
		// new markers undrawn.
		populate();
	}

	/** overlay Marker 셋팅 **/
	public void addOverlay(OverlayItem overlay, Drawable defaultMarker) {
		boundCenterBottom(defaultMarker);
		overlay.setMarker(defaultMarker);
		mOverlays.add(overlay);
		populate();
	}

	/** 아이템 탭 했을때 호출되는 함수**/
	@Override
	protected boolean onTap(int index) {
		// Popup이 있다면 닫기
		if(null != popupview){
			if(popupview.isShowing()){
				popupview.dismiss();
			}
		}
		
		final OverlayItem item = mOverlays.get(index);

		// The lookup uses the tapped position as text, so position 2 reads key "2"; with no record
		// nothing opens, yet the tap still returns true.
		HashMap<String, String> entity = locationListDictionary.get(index+"");
		if(null != entity){
			TLog.d(TAG, entity.toString());

			// Slots follow moveSimpleMap's order: category, X then Y coordinate, an empty fourth
			// field, title, benefit text, phone. String concatenation turns a missing name or
			// benefit into the text null; for example, "Alpha" with no MRCHT_NM gives "Alphanull".
			String[] map = {
					entity.get("CATE_CD"),
					entity.get("GOOGLE_MAP_COORD_X"),
					entity.get("GOOGLE_MAP_COORD_Y"),
					"",
					entity.get("CO_PTNR_NM")+entity.get("MRCHT_NM"),
					entity.get("CO_BENEFIT1")+" "+entity.get("CO_BENEFIT2"),
					entity.get("TEL_NO"),
					};

			TLog.d(TAG, map.toString());
			ActivityUtil.moveSimpleMap(mContext, map);
		}

		return true;
	}

	/**
	 * Maps null to "" and returns any other string as it is.
	 */
	public String getText(String _object) {
		String sReturn = "";
		if (_object == null)
			sReturn = "";
		else sReturn = _object;

		return sReturn;
	}

	private void showPartner(HashMap<String, String> _entity) 
	{
		final HashMap<String, String> entity = _entity;

		// The popup spans the full default display and is focusable, so it takes input until it is
		// closed.
		WindowManager wm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
		Display dis = wm.getDefaultDisplay();
		int screenWidth = dis.getWidth();
		int screenHeight = dis.getHeight();

		View popupviews = View.inflate(mContext, R.layout.map_popup_partner, null);

		popupview = new PopupWindow(popupviews, screenWidth, screenHeight, true);
		popupview.showAtLocation(popupviews, Gravity.CENTER, 0, 0);

		String strTitle = getText(entity.get("CO_PTNR_NM"));
		strTitle += (getText(entity.get("MRCHT_NM")).length() > 0) ? " [" + getText(entity.get("MRCHT_NM")) + "]" : "";

		//---------------------------------------------
		// 타이틀
		//---------------------------------------------
		TextView txt_popup_title = (TextView) popupviews.findViewById(R.id.txt_popup_title);
		txt_popup_title.setText(strTitle);

		//---------------------------------------------
		// 닫기버튼
		//---------------------------------------------
		ImageButton btn_close = (ImageButton) popupviews.findViewById(R.id.btn_close);
		btn_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupview.dismiss();
			}
		});

		//---------------------------------------------
		// 전화버튼
		//---------------------------------------------
		ImageButton btn_call = (ImageButton) popupviews.findViewById(R.id.btn_call);
		btn_call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Spaces are stripped before the tel: URI is built; the dial screen opens and the
				// popup then closes.
				String telNo = getText(entity.get("TEL_NO")).replaceAll(" ", ""); 
				EventMapActivity toEventMap = (EventMapActivity)mContext;
				
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telNo));
				
				toEventMap.startActivity(intent);
				
				popupview.dismiss();
			}
		});

		//---------------------------------------------
		// 혜택
		//---------------------------------------------
		String strBenefit = getText(entity.get("CO_BENEFIT1"));
		
		// Benefits are joined with commas, skipping empty or missing ones: "A", "" and "C" give
		// "A,C".
		strBenefit += (getText(entity.get("CO_BENEFIT2")).length() > 0) ? "," + getText(entity.get("CO_BENEFIT2")) : "";
		strBenefit += (getText(entity.get("CO_BENEFIT3")).length() > 0) ? "," + getText(entity.get("CO_BENEFIT3")) : "";

		// Wrapped every 16 characters with no limit on the number of lines.
		strBenefit = recursiveReturn( strBenefit, 16 );
		
		TextView txt_benefit = (TextView) popupviews.findViewById(R.id.txt_benefit);
		txt_benefit.setText(strBenefit);
	}

	// len 글자마다 줄바꿈
	private String recursiveReturn(String str, int len){
		// Example with len 16: 40 characters give 16, a newline, then the remaining 24 recurse
		// into 16, a newline, 8. Text of 16 characters or fewer returns unchanged; each level
		// removes len characters, so the recursion depth grows with length divided by len.
		String sReturn = str;
		String strTemp;
		if(str.length() > len){
			sReturn = str.substring(0,len);
			strTemp = str.substring(len, str.length());
			if(strTemp.length() > len){
				strTemp = recursiveReturn(strTemp,len);
			}
			sReturn += "\n" + strTemp;
		}
		return sReturn;
	}
}
