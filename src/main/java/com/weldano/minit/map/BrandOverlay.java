/*
 * Shows branch markers on a Google map overlay and, when one is tapped, opens a simple map screen
 * for that branch. Items are kept in a list that the overlay reads through size and createItem,
 * and each add calls populate so the overlay picks up the new item. A tap looks up the branch
 * record in a table keyed by the item's position as a string, packs its fields into a string array
 * and hands it to ActivityUtil.moveSimpleMap. A full-screen detail popup builder and its
 * line-wrapping helpers also live here, sharing the popup field with the tap handler.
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
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

public class BrandOverlay extends ItemizedOverlay {
	// ArrayList어레이에 OverlayItem을 담아서 만들어지기때문에 ArrayList를 사용하여 만든다.
	private ArrayList<OverlayItem> mOverlays = new ArrayList<OverlayItem>(); 
	/**
	 * Used for the screen move, the window service and inflating the popup layout; the popup's
	 * call button expects it to be a BranchMapActivity.
	 */
	private Context mContext;
	/**
	 * The most recently opened popup, or null; onTap closes it if it is still showing before
	 * handling a new tap.
	 */
	private PopupWindow popupview;

	/**
	 * Branch records keyed by item position as a string ("0", "1", ...), so the keys must follow
	 * the order in which items were added.
	 */
	Hashtable<String,HashMap<String, Object>> locationListDictionary;	

	private static final String TAG = BrandOverlay.class.getSimpleName();
	
	public BrandOverlay(Drawable defaultMarker, Context context, Hashtable<String,HashMap<String, Object>> _locationList) {		
		// boundCenterBottom sets the marker's bounds so that its bottom center sits on the map
		// point.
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
		// populate must follow every add so the overlay rereads size and createItem; without it
		// the new item is neither drawn nor tappable.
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
		
		TLog.d(TAG,"onTap"+index);
		
		// A tap on item 3 reads key "3"; when no record matches, nothing opens.
		HashMap<String, Object> entity = locationListDictionary.get(index+"");
		if(null != entity){
			TLog.d(TAG, entity.toString());

			// The array order is what moveSimpleMap reads: kind flag, latitude, longitude, a fixed
			// "1", name, address, phone. For example, AGENT ["지점"] gives "1", while a list without
			// that entry or a missing AGENT gives "2". A non-String value in any other slot throws
			// ClassCastException.
			String[] map = {
					// AGENT is the list of kinds of the branch (ServerAPIManager), or null when it has none.
					entity.get("AGENT") != null && ((ArrayList<?>) entity.get("AGENT")).contains("지점") ? "1" : "2", // 지점 구분
					(String) entity.get("GEOY"), // latitude
					(String) entity.get("GEOX"), // longitude
					"1",
					(String) entity.get("NAME"),
					(String) entity.get("ADDR"), // addr주소
					(String) entity.get("TEL"), // tel번호
			};

			TLog.d(TAG, map.toString());
			ActivityUtil.moveSimpleMap(mContext, map);
		}

		// The tap is reported as handled whether or not a record was found.
		return true;
	}

	/**
	 * Turns null into "" and anything else into its toString, so callers can take the length or
	 * concatenate without null checks.
	 */
	public String getText(Object _object) {
		if (_object == null)
			_object = "";
		
		String sReturn = "";
		if (_object == null)
			sReturn = "";
		else sReturn = _object.toString();

		return sReturn;
	}

	private void showPartner(HashMap<String, Object> _entity) 
	{
		final HashMap<String, Object> entity = _entity;

		// The popup is sized to the whole default display and created focusable, so it covers the
		// screen and takes input until it is dismissed.
		WindowManager wm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
		Display dis = wm.getDefaultDisplay();
		int screenWidth = dis.getWidth();
		int screenHeight = dis.getHeight();

		View popupviews = View.inflate(mContext, R.layout.map_branch_popup_partner, null);

		popupview = new PopupWindow(popupviews, screenWidth, screenHeight, true);
		popupview.showAtLocation(popupviews, Gravity.CENTER, 0, 0);

		// For example, NAME "Alpha" with MRCHT_NM "Main" gives "Alpha [Main]"; an empty or missing
		// MRCHT_NM leaves just "Alpha".
		String strTitle = getText(entity.get("NAME"));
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
		// 전화번호
		//---------------------------------------------
		TextView txt_benefit2 = (TextView) popupviews.findViewById(R.id.txt_benefit2);
		txt_benefit2.setText(getText(entity.get("TEL")));

		//---------------------------------------------
		// 전화버튼
		//---------------------------------------------
		ImageButton btn_call = (ImageButton) popupviews.findViewById(R.id.btn_call);
		btn_call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Spaces are removed before the tel: URI is built, so "02 123 4567" dials as
				// "021234567".
				String telNo = getText(entity.get("TEL")).replaceAll(" ", ""); 
				
				// This cast needs the overlay's context to be a BranchMapActivity; any other
				// context throws ClassCastException when the button is pressed.
				BranchMapActivity toBranch = (BranchMapActivity)mContext;
								
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telNo));
				intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
				toBranch.startActivity(intent);
				
				popupview.dismiss();
			}
		});

		//---------------------------------------------
		// 주소
		//---------------------------------------------
		String strBenefit = getText(entity.get("ADDR"));
		// The address is wrapped at 13 characters per line, with at most three lines.
		strBenefit = recursiveReturn( strBenefit, 13 );

		TextView txt_benefit = (TextView) popupviews.findViewById(R.id.txt_benefit);
		txt_benefit.setText(strBenefit);
		
		ImageView mImg_task = (ImageView)popupviews.findViewById(R.id.mImg_task);
		mImg_task.setVisibility(View.VISIBLE);

		//---------------------------------------------
		// 아이템 표시
		//---------------------------------------------
		ImageView mImg_phone = (ImageView)popupviews.findViewById(R.id.mImg_phone);
		ImageView mImg_ipad = (ImageView)popupviews.findViewById(R.id.mImg_ipad);
		ImageView mImg_tmarster = (ImageView)popupviews.findViewById(R.id.mImg_tmaster);
		
		@SuppressWarnings("unchecked")
		ArrayList<String> iconList = (ArrayList<String>)entity.get("ICON");
		
		// Without an ICON list the method stops here, leaving the three item icons as the layout
		// defines them.
		if(iconList == null) return;
		
		int ii = iconList.size();
		// Each entry is matched exactly against three labels; unknown entries are ignored, and a
		// repeated label just shows the same icon again.
		for(int i =0; i < ii; i++){
			if("임대폰".equals(iconList.get(i))) mImg_phone.setVisibility(View.VISIBLE);
			if("아이패드".equals(iconList.get(i))) mImg_ipad.setVisibility(View.VISIBLE);
			if("T Master".equals(iconList.get(i))) mImg_tmarster.setVisibility(View.VISIBLE);
		}
	}
	
	// len 글자마다 줄바꿈 (세 번째 줄부터는 "..."으로 줄임)
	private String recursiveReturn(String str, int len){
		// Example with len 13: a 30-character text becomes 13 characters, a newline, then
		// recursiveReturn2 splits the remaining 17 into 13 plus 4. A 45-character text goes one
		// level deeper, and its third line becomes 12 characters plus "...". Text of 13 characters
		// or fewer comes back unchanged.
		String sReturn = str;
		String strTemp;
		if(str.length() > len){
			sReturn = str.substring(0,len);
			strTemp = str.substring(len, str.length());
			if(strTemp.length() > len){
				strTemp = recursiveReturn2(strTemp,len);
			}
			sReturn += "\n" + strTemp;
		}
		return sReturn;
	}
	
	/**
	 * Second level of the wrap: splits off one line of len characters and passes any remainder
	 * longer than len to recursiveReturn3.
	 */
	private String recursiveReturn2(String str, int len){
		String sReturn = str;
		String strTemp;
		if(str.length() > len){
			sReturn = str.substring(0,len);
			strTemp = str.substring(len, str.length());
			if(strTemp.length() > len){
				strTemp = recursiveReturn3(strTemp,len);
			}
			sReturn += "\n" + strTemp;
		}
		return sReturn;
	}
	
	/**
	 * Third level, with no further split: text longer than len is cut to len-1 characters followed
	 * by "...", so the line ends up len+2 long (12 + 3 = 15 for len 13).
	 */
	private String recursiveReturn3(String str, int len){
		String sReturn = str;
		String strTemp;
		if(str.length() > len){
			sReturn = str.substring(0,len-1);
			sReturn += "...";
		}
		return sReturn;
	}

}
