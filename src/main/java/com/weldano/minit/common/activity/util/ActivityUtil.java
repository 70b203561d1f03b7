/*
 * Routes launch intents and in-page "toapp:" commands to the right screen, dialog, share target or
 * sign-in flow. moveOnePass reads a launch intent's FCCDATA extra or data URI and hands menu codes
 * to moveMenu. moveToApp parses the text after "toapp:" and dispatches on it. Both dispatchers end
 * in the small move* helpers, and most of those cast the Context to Activity, so callers must pass
 * an Activity. Login flags, alert ids and SSO tokens live in the global TData object, and code
 * that changes them usually sends a "footerFilter" broadcast afterwards. SSO results arrive
 * through callbacks, and slow follow-up work runs in AsyncTasks that update the UI in
 * onPostExecute.
 */
package Com.weldano.minit.common.activity.util;

import Com.weldano.minit.AddressOneSelectActivity;
import Com.weldano.minit.BarCodeActivity;
import Com.weldano.minit.CardZoomActivity;
import Com.weldano.minit.IDTokenIssType;
import Com.weldano.minit.R;
import Com.weldano.minit.SMSActivity;
import Com.weldano.minit.SSOError;
import Com.weldano.minit.TData;
import Com.weldano.minit.common.activity.BaseActivity;
import Com.weldano.minit.common.util.StringUtil;
import Com.weldano.minit.component.allmenu.activity.AllMenuActivity;
import Com.weldano.minit.component.login.activity.NonMemberLoginActivity;
import Com.weldano.minit.component.setting.activity.SettingActivity;
import Com.weldano.minit.component.setting.activity.SettingWidgetActivity;
import Com.weldano.minit.component.web.activity.WebActivity;
import Com.weldano.minit.component.web.model.ToAppParams;
import Com.weldano.minit.component.web.util.WebUtil;
import Com.weldano.minit.map.BranchMapActivity;
import Com.weldano.minit.map.EventMapActivity;
import Com.weldano.minit.map.SimpleMapActivity;
import Com.weldano.minit.npki.NPKI_Import;
import Com.weldano.minit.npki.NPKI_List;
import Com.weldano.minit.npki.NPKI_ListForDelete;
import Com.weldano.minit.util.SSOUtil;
import Com.weldano.minit.util.TLog;
import Com.weldano.minit.util.Utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tid.sktelecom.ssolib.SSOInterface;

/**
 * Activity를 실행해야 하는 경우, 여기에 정의한 util사용하기. 
 */

public class ActivityUtil extends Activity {

	
	private static final String TAG = ActivityUtil.class.getSimpleName();
	

	/**
	 * Returns true when the intent has a non-null FCCDATA string extra or any data URI at all,
	 * whatever its query parameters hold; a null intent gives false. moveOnePass branches on these
	 * same two cases.
	 */
	public static boolean isExistOnePass(Intent intent) {
		boolean isOnePass = false;

		if(intent != null) {
			if(intent.getExtras() != null && intent.getExtras().getString("FCCDATA") != null) {
				isOnePass = true;
			} else if(intent.getData() != null) {
				isOnePass = true;
			}
		}
		return isOnePass;
	}

	/**
	 * Matches on the raw URI text rather than the parsed page_url parameter, so
	 * "page_url=auth_process" anywhere in the URI counts. The intent is dereferenced without a
	 * null check, so callers must pass a non-null intent.
	 */
	public static boolean isExistMOTP(Intent intent) {
		if(intent.getData() != null) {
			TLog.d("ActivityUtil" , intent.getData().toString() );
			if(intent.getData().toString().contains("page_url=auth_process")){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Decides whether a login must come before the one-pass target is opened; a null intent gives
	 * false.
	 */
	public static boolean needLoginOnePass(Context context, Intent intent) {
		boolean isNeedLoginOnePass = false;
		if(intent != null) {
			// The FCCDATA extra always requires login.
			if(intent.getStringExtra("FCCDATA") != null) {
				isNeedLoginOnePass = true;
			} else {
				if(intent.getData() != null) {
					String login_cbu = intent.getData().getQueryParameter("login_yn");
					// Any login_yn other than N (compared ignoring case), including a missing one,
					// requires login. For example, login_yn=n skips login, while login_yn=Y or no
					// login_yn does not.
					if(TextUtils.isEmpty(login_cbu) || !login_cbu.equalsIgnoreCase("N")) {
						isNeedLoginOnePass = true;
					}
				} else {
					// Without a data URI, login is skipped only when the ID_NO_LOGIN extra holds a
					// string. moveWebPage with noLogin true stores "a" there; noLogin false stores
					// null, so that page still requires login.
					if(intent.getStringExtra(context.getString(R.string.ID_NO_LOGIN)) == null) {
						isNeedLoginOnePass = true;
					}
				}
			}
		}
		return isNeedLoginOnePass;
	}

	/**
	 * Starts at true and turns false only when the URI has a non-empty app_url and nonmemberYn is
	 * exactly "N". Unlike login_yn, this comparison is case-sensitive, so "n" still allows
	 * non-member login, and a URI without app_url never disables it.
	 */
	public static boolean isEnableNomemberLogin(Context context, Intent intent) {
		boolean isEnableNomemberLogin = true;
		if(intent != null && intent.getData() != null) {
			Uri uriData = intent.getData();
			
			String app_url = uriData.getQueryParameter("app_url");
			if(!TextUtils.isEmpty(app_url)) {
				String nonMemberYn = uriData.getQueryParameter("nonmemberYn");
				if(!TextUtils.isEmpty(nonMemberYn) &&  "N".equals(nonMemberYn)) {
					isEnableNomemberLogin = false;
				}
			}
			
		}
		return isEnableNomemberLogin;
	}
	
	
	/**
	 * Returns true when nothing was opened, so the caller still has its default main-page move to
	 * make, and false once a screen, dialog or auth flow has started. FCCDATA takes precedence
	 * over a data URI. Within the URI, page_url wins over app_url, which wins over web_url and
	 * then non_url.
	 */
	public static boolean moveOnePass(Context context, Intent intent) { 
		boolean moveMainPage = true;

		if(intent == null) {
			//nothing!!
		} else if(intent != null && intent.getExtras() != null && intent.getExtras().getString("FCCDATA") != null) {	//FCC
			String fccUrl = "http://m2.portal.example/mtglink.jsp";
			// The extra is appended as is, without URL encoding.
			fccUrl += "?urlname="+intent.getStringExtra("FCCDATA");

			moveWebPage(context, fccUrl);
			moveMainPage = false;
		} else if(intent != null && intent.getData() != null) {	//onePass
			Uri uriData = intent.getData();
			String cbu = uriData.getQueryParameter("web_url");
			String app_url = uriData.getQueryParameter("app_url");
			String page_url = uriData.getQueryParameter("page_url");
			String login_cbu = uriData.getQueryParameter("login_yn");
			String cbu_non = uriData.getQueryParameter("non_url");
			
			TLog.d("", "login_cbu:::" + login_cbu);

			TLog.d("", "web_url:::" + cbu);
			TLog.d("", "app_url:::" + app_url);
			TLog.d("", "page_url:::" + page_url);
			TLog.d("", "non_url:::" + cbu_non);
			
			///////////////////////////////////////////////////////////////////
			//TALERT, 노티원패스
			///////////////////////////////////////////////////////////////////
			if(!TextUtils.isEmpty(page_url)) {
				// While page_url is non-empty, app_url, web_url and non_url are never read. A
				// page_url other than the three handled here leaves this chain and returns true.
				if(page_url.equals("talert")) {
					TData data = TData.getInstance(context);
					String talert_msg = uriData.getQueryParameter("talert_msg");
					String talert_date = uriData.getQueryParameter("talert_date");
					
					String talertUrl = "http://m2.portal.example/normal.do?viewId=V_PUSH1002&serviceId=S_PUSH0001&isNoti=1";
					// tAlertAttrId is global state set by the "tnoti" toapp command. Only the
					// message is URI-encoded; the date is appended as given.
					if(!TextUtils.isEmpty(data.tAlertAttrId)) {
						talertUrl += "&attr_id="+data.tAlertAttrId;
					}
					if(!TextUtils.isEmpty(talert_msg)) {
						talertUrl += "&pushMsg="+Uri.encode(talert_msg);
					}
					if(!TextUtils.isEmpty(talert_date)) {
						talertUrl += "&SMS_RCV_DT="+talert_date;
					}

					// Logged-in members get the page. Non-member sessions get dialog 20003100,
					// which carries a member-login message and a main-page URL. With neither flag
					// set nothing is shown, but false is still returned.
					if(data.isLogin) {
						moveWebPage(context, talertUrl);
					} else if(data.isNonmemberLogin) {
						Bundle bundle = new Bundle();
						bundle.putString("message", context.getString(R.string.error_need_member_login));
						bundle.putString("url", "http://m2.portal.example/normal.do?viewId=V_MAIN0000&serviceId=S_MAIN0001");
						((Activity) context).showDialog(20003100, bundle);
					}
					return false;
				} else if(page_url.equals("notionepass")) {

					String talert_msg = uriData.getQueryParameter("talert_msg");
					// A missing talert_msg returns false without opening anything.
					if(talert_msg == null) {
						return false;
					}
					String finStr = talert_msg;
					TData data = TData.getInstance(context);

					// Keeps the text between the first "(" and the next ")" after it; for example
					// "news(xa12)end" gives "xa12". If either bracket is missing, the whole
					// message is used.
					if(talert_msg.contains("(") && talert_msg.contains(")")) {
						int intindex1 = talert_msg.indexOf("(");
						String strIndex2 = talert_msg.substring(intindex1+1);
						int intIndex2 = strIndex2.indexOf(")");
						finStr = strIndex2.substring(0, intIndex2);
					}

					// A lowercase "a" marks a menu code, which is upper-cased so that moveMenu's
					// exact A-code checks can match; for example "a003" becomes "A003". Any other
					// text is sent as the urlname parameter.
					if(finStr.contains("a")) {
						return moveMenu(context, intent, finStr.toUpperCase(), uriData); 
					} else {
						String fccUrl = "http://m2.portal.example/mtglink.jsp?urlname="+finStr;
						// Both login states open the same URL. A user in neither state gets
						// nothing, and false is returned.
						if(data.isLogin) {
							moveWebPage(context, fccUrl);
						} else if(data.isNonmemberLogin) {
							moveWebPage(context, fccUrl);
						}
					}
					return false;
				}else if(page_url.equals("auth_process")) {	//MOTP 원패스
					TData mData = Utils.getGlobalData(context);
					
					String talert_msg = uriData.getQueryParameter("talert_msg");
					String finStr = null;	
					// Uses the same bracket extraction as above, but finStr stays null when
					// talert_msg lacks a bracket, and that null is passed to authMOTP.
					if(talert_msg != null && talert_msg.contains("(") && talert_msg.contains(")")) {
						int intindex1 = talert_msg.indexOf("(");
						String strIndex2 = talert_msg.substring(intindex1+1);
						int intIndex2 = strIndex2.indexOf(")");
						finStr = strIndex2.substring(0, intIndex2);
					}
					// The certificate and server key are loaded before authMOTP, in the same order
					// as moveMenu's MOTP branch.
					mData.getCert(context, false);
					mData.getServerkey(context,false);
					mData.authMOTP(context, finStr); 
					return false;
				}
			} //END onePass
			///////////////////////////////////////////////////////////////////
			//app_url
			///////////////////////////////////////////////////////////////////
			else if(!TextUtils.isEmpty(app_url)) {
				// moveMenu's result becomes this method's result, so an unmatched code still
				// returns true.
				return moveMenu(context, intent, app_url, uriData);
			}
			///////////////////////////////////////////////////////////////////
			//web_url
			///////////////////////////////////////////////////////////////////
			else if(!TextUtils.isEmpty(cbu) && isPortalUrl(cbu)) {
				// Opens only http or https URLs on a host that isPortalUrl accepts. The version
				// pair is appended with "&", so the URL is expected to carry a query string
				// already. A rejected web_url falls through to the non_url check.
				String version = "&APP_VER=" + Utils.getVersionName(context) + "&OS_TYPE=A";
				moveWebPage(context, cbu+version);
				return false;
			} else if(!TextUtils.isEmpty(cbu_non) && isPortalUrl(cbu_non)) {
				// non_url gets the same host check and version suffix as web_url.
				String version = "&APP_VER=" + Utils.getVersionName(context) + "&OS_TYPE=A";
				moveWebPage(context, cbu_non+version);
				return false;
			}
			else if(!TextUtils.isEmpty("")) {
				return true;
			}
		}
		// Reached for a null intent, an intent with neither FCCDATA nor data, or a URI whose
		// parameters matched no branch.
		return moveMainPage;
	}

	public static void moveMainPage(Context context) {
		// CLEAR_TOP with SINGLE_TOP reuses an existing WebActivity in the task and finishes the
		// activities above it, instead of stacking a new instance.
		Intent intent = new Intent(context, WebActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		((Activity)context).startActivity(intent);
	}
	
	public static void moveMainPage(Context context, int dialog, String message) {
		Intent intent = new Intent(context, WebActivity.class);
		// The dialogId and message extras travel to WebActivity, which decides what to show on
		// arrival.
		intent.putExtra("dialogId",dialog);
		intent.putExtra("message", message);
		
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

		((Activity)context).startActivity(intent);
	}

	public static void moveWebPage(Context context, String url) {
		// Most flows in this class end here. The url may be a page address or a "javascript:"
		// string, as in the A009 to A011 codes, and rides under ID_EXTRA_URL.
		Intent intent = new Intent(context, WebActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra(context.getString(R.string.ID_EXTRA_URL), url);
		((Activity)context).startActivity(intent);
	}

	public static void moveWebPage(Context context, String url, boolean noLogin) {
		Intent intent = new Intent(context, WebActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
	
		intent.putExtra(context.getString(R.string.ID_EXTRA_URL), url);
		// noLogin true stores "a" under ID_NO_LOGIN, which needLoginOnePass reads as "no login
		// needed"; false writes null, so login is still required.
		intent.putExtra(context.getString(R.string.ID_NO_LOGIN), noLogin?"a":null );
		((Activity)context).startActivity(intent);
	}

	public static void moveLoginPage(Context context) {
		// Does nothing unless the context is a BaseActivity, which owns the login flow.
		if (context instanceof BaseActivity) {
			((BaseActivity) context).startLogin();
		}
	}
	
	public static void moveIDPWLoginPage(Context context) {
		// Same guard as moveLoginPage, but asks for the ID/password login variant.
		if (context instanceof BaseActivity) {
			((BaseActivity) context).startLogin(true);
		}
	}
	
	public static void moveNonMemberLoginPage(Context context) {
		Intent intent = new Intent(context, NonMemberLoginActivity.class);	
		// Started for result with request code 20000000, so the caller's onActivityResult gets the
		// outcome. NO_HISTORY keeps the login screen off the back stack once the user leaves it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		((Activity)context).startActivityForResult(intent, 20000000);
	}
	
	public static void moveAllMenu(Context context) {
		Intent intent = new Intent(context, AllMenuActivity.class);
		// The favorite extra picks the full menu (false) or the favorites list (true, used by
		// moveAllMenuFavorite).
		intent.putExtra("favorite", false);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
		((Activity)context).startActivity(intent);
	}
	
	public static void moveAllMenuFavorite(Context context) {
		Intent intent = new Intent(context, AllMenuActivity.class);
		intent.putExtra("favorite", true);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
		((Activity)context).startActivity(intent);
	}
	
	public static void moveSettingMenu(Context context) {
		Intent intent = new Intent(context, SettingActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		((Activity)context).startActivity(intent);
	}
	
	public static void moveSettingWidgetMenu(Context context) {
		Intent intent = new Intent(context, SettingWidgetActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		((Activity)context).startActivity(intent);
	}
	
	public static void moveSearchMembership(Context context) {
		// Below API 23 there are no runtime permissions, so the map class name goes to dialog
		// 20002000 on the host activity. From API 23 on, WebActivity's permission check takes
		// over. The other map helpers follow the same split.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
			Bundle bundle = new Bundle();
			bundle.putString("className", EventMapActivity.class.getName());
			((Activity) context).showDialog(20002000, bundle);
		}else{
			WebActivity.checkEventMapPermission(context);
		}
	}

	public static void moveSearchMembership(Context context, String[] map) {
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
			Bundle bundle = new Bundle();
			bundle.putString("className", EventMapActivity.class.getName());
			// The optional map values ride in the dialog bundle under "map", next to the class
			// name.
			bundle.putStringArray("map",map);
			((Activity)context).showDialog(20002000, bundle);
		}else{
			WebActivity.checkEventMapPermissionForParam(context,map);
		}
	}
	
	public static void moveNearSearchAs(Context context) {
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
			Bundle bundle = new Bundle();
			// Same split as moveSearchMembership, but for the branch map.
			bundle.putString("className", BranchMapActivity.class.getName());
			((Activity)context).showDialog(20002000, bundle);

		}else{
			WebActivity.checkBranchMapPermission(context);
		}
	}

	public static void moveNearSearchAs(Context context, String[] map) {
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
			Bundle bundle = new Bundle();
			// On this path the seven values built by moveToApp's "searchas:" branch ride in the
			// dialog bundle under "map".
			bundle.putString("className", BranchMapActivity.class.getName());
			bundle.putStringArray("map",map);
			((Activity)context).showDialog(20002000, bundle);
		}else{
			WebActivity.checkBranchMapPermissionForParam(context,map);
		}
	}
	
	public static void moveSimpleMap(Context context) {
		// Same split as moveSearchMembership, but for the simple map.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
			Bundle bundle = new Bundle();
			bundle.putString("className", SimpleMapActivity.class.getName());
			((Activity) context).showDialog(20002000, bundle);
		}else{
			WebActivity.checkSimpleMapPermission(context);
		}
	}

	public static void moveSimpleMap(Context context, String[] map) {

		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
			// Unlike the other map helpers, below API 23 this one starts SimpleMapActivity
			// directly without a dialog. It calls context.startActivity, so this path does not
			// need an Activity.
			Intent intent = new Intent(context, SimpleMapActivity.class);
			intent.putExtra("map", map);
			context.startActivity(intent);
		}else{
			WebActivity.checkSimpleMapPermissionForParam(context,map);
		}

	}
	
	public static void moveMembershipCard(Context context) {
		Intent intent = new Intent(context, BarCodeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
		((Activity)context).startActivity(intent);
	}
	
	public static void moveMembershipCardZoom(Context context, String num) {
		Intent intent = new Intent(context, CardZoomActivity.class);
		// The card number rides under the extra key mbr_card_num16.
		intent.putExtra("mbr_card_num16", num);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
		((Activity)context).startActivity(intent);
	}
	
	public static void moveSendSMS(Context _context) {	
		Intent smsIntent = new Intent(_context, SMSActivity.class);
		smsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Sets ID_EXTRA_RESTART to false for the SMS screen.
		smsIntent.putExtra(_context.getString(R.string.ID_EXTRA_RESTART), false);
		((Activity)_context).startActivity(smsIntent);
	}

	public static void moveGetCert(Context context) {
		// Shared by the "getcert" toapp command and the A004 menu code.
		Intent npkiIntent = new Intent(context, NPKI_Import.class);
		npkiIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
		((Activity)context).startActivity(npkiIntent);

	}
	
	
	
	
	///////////////////////////////////////////////////////////////////
	 //toApp Move 
	///////////////////////////////////////////////////////////////////
	 public static void moveToApp(BaseActivity activity, String toString) {
		 // Precondition: toString starts with "toapp:". Only that prefix's length is skipped; the
		 // prefix itself is not checked. For example, "toapp:telephone:..." gives the keyword
		 // "telephone:...".
		 String keyword = toString.substring("toapp:".length());
		 TLog.d("", "toApp keyword : " + keyword);
		 
		 ///////////////////////////////////////////////////////////////////
		 //Intent 값이 같은경우 먼저 나오게 설정해둠. 
		 ///////////////////////////////////////////////////////////////////
		 
		 if("getcert".equalsIgnoreCase(keyword)) {
			 // Branches are tried top to bottom, and many use contains, so order settles overlaps.
			 // Exact "searchmembership" is tested before "searchmembership2", exact "searchas"
			 // before the "searchas:" form, and "logincert" before the startsWith("login") branch.
			 // A new command must be placed with this in mind.
			 moveGetCert(activity);
		 } else if("getaddressinfo".equalsIgnoreCase(keyword)) {
			 activity.startActivity(new Intent(activity, AddressOneSelectActivity.class));
		 } else if("delcert".equalsIgnoreCase(keyword)) {
			 activity.startActivity(new Intent(activity, NPKI_ListForDelete.class));
		 } else if( keyword.contains("logincert") ) {
			 // Everything after "logincert:" goes to parseToAppParams. Only getOther is used, and
			 // it is passed to NPKI_List as "aaa", like the val parameter of menu code A006.
			 ToAppParams param = WebUtil.parseToAppParams(keyword.substring("logincert:".length()));
			 Intent intent = new Intent(activity, NPKI_List.class);
			 intent.putExtra("aaa", param.getOther() );
			 activity.startActivity(intent);
		 } 
		 ///////////////////////////////////////////////////////////////////
		 //리스트에서 toapp보다 더 자세한 정보를 담은 toapp
		 ///////////////////////////////////////////////////////////////////
		 else if("simplelogin".equalsIgnoreCase(keyword)) {
			 moveNonMemberLoginPage(activity);
		 } else if("searchmembership".equalsIgnoreCase(keyword)) {
			 moveSearchMembership(activity);
		 } else if( keyword.contains("searchmembership2") ) {
			 ToAppParams param = WebUtil.parseToAppParams(keyword.substring("searchmembership2:".length()));
			 // Three values in this order: cate_cd, codeArea1, codeArea2.
			 String[] map = { param.getCate_cd(), param.getCodeArea1(), param.getCodeArea2() };
			 moveSearchMembership(activity, map);
		 } else if( keyword.contains("simplemap") ) {
			 ToAppParams param = WebUtil.parseToAppParams(keyword.substring("simplemap:".length()));
			 // Same three values as searchmembership2, plus mode as the fourth.
			 String[] map = { param.getCate_cd(), param.getCodeArea1(), param.getCodeArea2(), param.getMode() };
			 moveSimpleMap(activity, map);
		 } 
		 //////////////////////////////////////////////////////////	
		 else if("membershipcard".equalsIgnoreCase(keyword)) {
			 moveMembershipCard(activity);
		 } else if("searchas".equalsIgnoreCase(keyword)) {
			 moveNearSearchAs(activity);
		 } else if( keyword.contains("searchas") ) {
			 ToAppParams param = WebUtil.parseToAppParams(keyword.substring("searchas:".length()));
			 // Seven values in this order: dist, mode, area1, area2, codeArea1, codeArea2,
			 // cate_cd.
			 String[] params = {  param.getDist(), param.getMode(), param.getArea1(), param.getArea2(), param.getCodeArea1(), param.getCodeArea2(), param.getCate_cd() };
			 moveNearSearchAs(activity, params);
		 } else if( keyword.contains("simpleas") ) {
			 ToAppParams param = WebUtil.parseToAppParams(keyword.substring("simpleas:".length()));
			 // Builds the same four values as simplemap and opens the same screen.
			 String[] map = { param.getCate_cd(), param.getCodeArea1(), param.getCodeArea2(), param.getMode() };
			 moveSimpleMap(activity, map);
		 } 
		 ////////////////////////////////////////////////////////////
		 
		 else if("viewindex".equalsIgnoreCase(keyword)) {
			 moveAllMenu(activity);
		 } else if("backstep".equalsIgnoreCase(keyword)) {
			 // Hands the step back to the activity's own back handling.
			 activity.onBackPressed();
		 } else if( "backstart".equalsIgnoreCase(keyword) || "backhome".equalsIgnoreCase(keyword) ) {
			 // "backstart" and "backhome" both go to the main page.
			 moveMainPage(activity);
		 } else if( keyword.startsWith("login") ) {
			// "login:type=IDPW" picks ID/password login. Any other type, a missing type, or a
			// keyword starting with "login" but no colon uses the default login.
			if(keyword.startsWith("login:")) {
		    	 Map<String, String> paramMap = WebUtil.urlParameterToMap(keyword.substring("login:".length()));
		    	 String type = paramMap.get("type");
		    	 if ("IDPW".equals(type)) {
		    		activity.startLogin(true);
		    	 } else {
		    		activity.startLogin(false);
		    	 }
		     } else {
		    	 activity.startLogin(false);
		     }
		 } else if( "logout".equalsIgnoreCase(keyword) ) {

			// Flags are cleared on the main thread before the background logout starts, so the UI
			// sees a logged-out state at once.
			final TData data = Utils.getGlobalData(activity);
			data.isLogin = false;
			data.isNonmemberLogin = false;
			data.tAlertAttrId = null;
			data.mainTalertClose = false;

			new AsyncTask<Context, Void, Void>() {
				@Override
				protected Void doInBackground(Context... params) {
					// doLogout runs off the main thread; the global data is fetched again from the
					// context passed to execute.
					final TData data = Utils.getGlobalData(params[0]);
					data.doLogout(params[0]);
					return null;
				}
			}.execute(activity);
			
			// The broadcast goes out right after execute rather than after doLogout finishes.
			// Receivers see the cleared flags, but the logout may still be running.
			String intentAction = "footerFilter";
			Intent intent = new Intent(intentAction);
			activity.sendBroadcast(intent);
		 } else if( keyword.contains("webbrowserouter") ) {
			 ToAppParams param = WebUtil.parseToAppParams(keyword.substring("webbrowserouter:".length()));
			 
			 String s = (param.getOther().startsWith("http://") || param.getOther().startsWith("https://"))?param.getOther():"http://"+param.getOther();

			 activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(s)));
		 
		 } else if( keyword.contains("syncsession") ) {
			 ToAppParams param = WebUtil.parseToAppParams(keyword.substring("syncsession:".length()));
			 final TData data = TData.getInstance(activity);
			 // Stores other as the multi-line number key and sets bRepNum; nothing is opened.
			 data.setMultiLineNumberKey(param.getOther());

			 data.bRepNum = true;

		 } else if( keyword.contains("telephone") ) {
			 ToAppParams param = WebUtil.parseToAppParams(keyword.substring("telephone:".length()));
			 // ACTION_DIAL only fills in the dialer; no call is placed.
			 activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+param.getOther())));
		 } else if( "smspage".equalsIgnoreCase(keyword) ) {
			// Does the same as menu code A014 in moveMenu, except that the offline and
			// not-logged-in dialogs use id 20010000 instead of 20000000. From API 23 on,
			// WebActivity's phone permission check takes over.
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
				if(!Utils.isInternetOn(activity)) {
					Bundle bundle = new Bundle();
					bundle.putString("message", activity.getString(R.string.error_network_not_found));
					activity.showDialog(20010000, bundle);
				} else {
					final TData data = Utils.getGlobalData(activity);
					if( data.isLogin ) {
						// A logged-in user whose login number differs from the device number gets
						// dialog 20003000, which carries a membership page URL with the app
						// version appended. A match goes straight to the SMS screen.
						if( !data.compareWithDeviceNumber(activity, data.currentLoginNumber) ) {	//Not Match
							TLog.d("", "Device Number NOT match");
							String url = "http://m2.portal.example/normal.do?serviceId=SDUMMY0002&viewId=V_MEMB1000&domainVer=m2&menuId=1,1,5";
							url += "&APP_VER="+Utils.getVersionName(activity)+"&OS_TYPE=A";
							Bundle bundle = new Bundle();
							bundle.putString("message", activity.getString(R.string.error_sms_line_not_represent));
							bundle.putString("url", url);
							activity.showDialog(20003000, bundle);
						} else {
							ActivityUtil.moveSendSMS(activity);
						}
					} else {
						final Bundle bundle = new Bundle();
						bundle.putString("message", "로그인 후 이용 가능합니다.");
						activity.showDialog(20010000, bundle);
					}
				}
			}else{
				WebActivity.checkPhonePermission(activity);
			}
		 } else if( "allmenu".equalsIgnoreCase(keyword) ) {
			 ActivityUtil.moveAllMenu(activity);
		 } else if( keyword.contains("memberbarcode") ) {
			 ToAppParams param = WebUtil.parseToAppParams(keyword.substring("memberbarcode:".length()));
			 ActivityUtil.moveMembershipCardZoom(activity, param.getOther());
		 } else if( keyword.contains("tnoti") ) {
			 ToAppParams param = WebUtil.parseToAppParams(keyword.substring("tnoti:".length()));
			 
			 final TData data = Utils.getGlobalData(activity);
			 
			 // If the read date saved in preferences equals today's date as formatted by
			 // StringUtil.simpleDateFormat, tAlertAttrId is cleared. Otherwise, or when no date is
			 // saved, it takes the other value.
			 if(data.prefGetString("TALERT_PUSH_READ_DATE", null) != null){
				String savedDate = data.prefGetString("TALERT_PUSH_READ_DATE", null);
				String currentDate = StringUtil.simpleDateFormat(new Date());
				if(currentDate.equals(savedDate)){
					data.tAlertAttrId = null;
				}else{
					data.tAlertAttrId = param.getOther();
				}

			 }else{
				 data.tAlertAttrId = param.getOther();
			 }


			 // The footer receivers are notified so they can react to the new alert id.
			 activity.sendBroadcast(new Intent("footerFilter"));
		 } else if( keyword.contains("bannerclose") ) {
			 final TData data = Utils.getGlobalData(activity);

			 long currentMilliSeconds= System.currentTimeMillis();

			 try {
				 // Parses other as an int and stores the current millis under
				 // "TALERT_PUSH_READ_ITM<id>_DATE"; for example id 7 gives
				 // "TALERT_PUSH_READ_ITM7_DATE".
				 int id = Integer.parseInt(WebUtil.parseToAppParams(keyword.substring("bannerclose:".length())).getOther().toString());
				 data.prefPutLong("TALERT_PUSH_READ_ITM" + id + "_DATE", currentMilliSeconds);

			 } catch (StringIndexOutOfBoundsException e) {
				 // Taken when the substring throws, that is when the keyword is shorter than
				 // "bannerclose:". The id then comes from tAlertAttrId, which is set to "29" first
				 // if unset.
				 if(data.tAlertAttrId == null){
					 data.tAlertAttrId = "29";

				 }
				 int tAlertAttrIDint = Integer.parseInt(data.tAlertAttrId);

				 data.prefPutLong("TALERT_PUSH_READ_ITM" + tAlertAttrIDint + "_DATE", currentMilliSeconds);
			 }

			 // Both paths set mainTalertClose.
			 data.mainTalertClose = true;
		 } else if( keyword.contains("mailto") ) {
			// The whole keyword, not only the part after a prefix, is parsed as the mailto URI.
			activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse(keyword) ));
		 } else if( keyword.contains("appclose") ) {
			 
			 // Dialog 20007000 is shown with no bundle.
			 activity.showDialog(20007000, null);
			 
		 } else if( keyword.contains("settingpackageconfirmdate") ) {
			 // The trimmed other value is the preference key, and the current millis are the
			 // stored value.
			 String temp = WebUtil.parseToAppParams(keyword.substring("settingpackageconfirmdate:".length())).getOther().toString().trim();
			 final TData data = Utils.getGlobalData(activity);
			 long currentMilliSeconds= System.currentTimeMillis();
			 data.prefPutLong(temp,currentMilliSeconds);
		 } else if( keyword.contains("runthirdpartyapp") ) {
			 
			 // Expects other in the form "<package>_<rest>". The first "_" ends the package name,
			 // and every "_" becomes "." in the class name; for example "pkg_ui_Main" gives
			 // package "pkg" and class "pkg.ui.Main". A value without "_" does nothing.
			 String temp = WebUtil.parseToAppParams(keyword.substring("runthirdpartyapp:".length())).getOther().toString();
			 
			 if(temp.contains("_")){
				 
				 int index1 = temp.indexOf("_");
				 
				 String packageName = temp.substring(0, index1);
				 String activityName = temp.replace("_", ".");
				 
				 Intent intent= new Intent();
				 // NEW_TASK starts the other app's activity in its own task.
				 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
				 intent.setClassName(packageName, activityName);
				 activity.startActivity(intent);
			 }
			 
		 } else if( keyword.contains("shareALL") ) {
			 
			 ToAppParams param = WebUtil.parseToAppParams(keyword.substring("shareALL:".length()));
			 
			 String temp = null;
				
			try {
				TLog.d(TAG, "param   "+param.getOther().toString());
				// other is URL-decoded as UTF-8; if decoding throws, temp stays null and the
				// shared text is null. Java platforms must support UTF-8, so the catch is not
				// expected to run.
				temp = URLDecoder.decode(param.getOther().toString(), "UTF-8");
				TLog.d(TAG, "temp   "+temp);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			 
			 // The chooser lets the user pick any text/plain target. The next three share commands
			 // instead pin one fixed package each and start it directly.
			 Intent msg = new Intent(Intent.ACTION_SEND);
			 msg.addCategory(Intent.CATEGORY_DEFAULT);
			 msg.putExtra(Intent.EXTRA_SUBJECT, "[모바일 T world]");
			 msg.putExtra(Intent.EXTRA_TEXT, temp);
			 msg.setType("text/plain");
			 activity.startActivity(Intent.createChooser(msg, "공유"));
		 } else if( keyword.contains("shareKakao") ) {
			 ToAppParams param = WebUtil.parseToAppParams(keyword.substring("shareKakao:".length()));
			 
			 String temp = null;
			 
				try {
					temp = URLDecoder.decode(param.getOther().toString(),"UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
			}
			 
			 Intent msg = new Intent(Intent.ACTION_SEND);
			 msg.putExtra(Intent.EXTRA_SUBJECT, "[모바일 T world]");
			 msg.putExtra(Intent.EXTRA_TEXT, temp);
			 msg.setType("text/plain");
			 // setPackage limits the send to one package, so only that app can receive it.
			 msg.setPackage("com.kakao.talk");
			 activity.startActivity(msg);
		 } else if( keyword.contains("shareLine") ) {
			 ToAppParams param = WebUtil.parseToAppParams(keyword.substring("shareLine:".length()));
			 
			 String temp = null;
			 
				try {
					temp = URLDecoder.decode(param.getOther().toString(),"UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
			}
			 
			 Intent msg = new Intent(Intent.ACTION_SEND);
			 msg.putExtra(Intent.EXTRA_SUBJECT, "[모바일 T world]");
			 msg.putExtra(Intent.EXTRA_TEXT, temp);
			 msg.setType("text/plain");
			 // Same decode-and-send pattern as the previous command, with a different fixed
			 // package.
			 msg.setPackage("jp.naver.line.android");
			 activity.startActivity(msg);
		 } else if( keyword.contains("shareMyPp") ) {
			 
			 ToAppParams param = WebUtil.parseToAppParams(keyword.substring("shareMyPp:".length()));
			 String temp = null;
			 try {
				 temp = URLDecoder.decode(param.getOther().toString(),"UTF-8");
			 } catch (UnsupportedEncodingException e) {
				 e.printStackTrace();
			 }
			 
			 Intent msg = new Intent(Intent.ACTION_SEND);
			 msg.putExtra(Intent.EXTRA_SUBJECT, "[모바일 T world]");
			 msg.putExtra(Intent.EXTRA_TEXT, temp);
			 msg.setType("text/plain");
			 // Same decode-and-send pattern, again with its own fixed package.
			 msg.setPackage("net.daum.android.air");
			 activity.startActivity(msg);
			 
		 } else if( keyword.contains("sharePackage") ) {
			 // Expects other as "<match>:<encoded text>", split at the first ':'; for example
			 // "mail:hi%20there" gives "mail" and "hi there". Without a colon, the whole value is
			 // the match string and the text is empty.
			 String paramTotal = WebUtil.parseToAppParams(keyword.substring("sharePackage:".length())).getOther().toString();
			 
			
			 int index = paramTotal.indexOf(':');
			 
			 String packageName = index < 0 ? paramTotal : paramTotal.substring(0, index);
			 TLog.d(TAG, "PackageName"+packageName);
			 
			 String temp = index < 0 ? "" : paramTotal.substring(index+1,paramTotal.length());
			 String tempMsg = null;
			 
			 try {
				tempMsg = URLDecoder.decode(temp,"UTF-8");
			 } catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			 }
				
			 TLog.d(TAG, "temp"+temp);
			 
			 Intent intent = new Intent(Intent.ACTION_SEND);
			 intent.putExtra(Intent.EXTRA_SUBJECT,"[모바일 T world]");
			 intent.putExtra(Intent.EXTRA_TEXT, tempMsg);
			 TLog.d(TAG, "temp"+tempMsg);
			 intent.setType("text/plain");
			 
			 PackageManager pm = activity.getPackageManager();
			 // Asks the package manager for every activity that accepts the send intent and starts
			 // the first one whose activity class name contains the match string, then returns. If
			 // none matches, nothing is started. The launcher category and task flags are added
			 // only once a match is found.
			 List<ResolveInfo> sendIntents = pm.queryIntentActivities(intent, 0);
			 for(ResolveInfo app :sendIntents){
				 if(app.activityInfo.name.contains(packageName)){
					ActivityInfo activityInfo = app.activityInfo;
					ComponentName name = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					intent.setComponent(name);
					activity.startActivity(intent);
					return;
				 	}
			 }
		} else if( keyword.contains("startPackage") ) {
			
			String packageName = WebUtil.parseToAppParams(keyword.substring("startPackage:".length())).getOther();
			 
			 TLog.d(TAG, "packageName"+packageName);
			 
			 PackageManager pm = activity.getPackageManager();
			 
			 try{
				 // getLaunchIntentForPackage returns null when the package has no launchable
				 // activity; startActivity then throws, and the catch logs it.
				 Intent intent = pm.getLaunchIntentForPackage(packageName);
				 TLog.d(TAG, "go");
				 activity.startActivity(intent);

			 }catch(Exception e){
				 TLog.d(TAG, e.toString());
				 e.printStackTrace();
			 }
			 

		 } else if( keyword.contains("goPlayStore") ) {
			 
			 String packageName = WebUtil.parseToAppParams(keyword.substring("goPlayStore:".length())).getOther();
			 
			 TLog.d(TAG, "goPlayStore"+packageName);
			 
			 try{
				 // Builds a market details URI from the package name; any exception is logged and
				 // dropped.
				 Utils.callAndroidMarket(activity, "market://details?id="+packageName);
			}catch(Exception e){
				 TLog.d(TAG, e.toString());
				 e.printStackTrace();
			 }
			
		} else if( keyword.contains("goTStore") ) {
			
			String pid = WebUtil.parseToAppParams(keyword.substring("goTStore:".length())).getOther();
			
			TLog.d(TAG, "goTStore"+pid);
			try{
				// The pid is passed as is to the Utils helper; any exception is logged and
				// dropped.
				Utils.callTstoreEnhanced(activity, pid);

			}catch(Exception e){
				TLog.d(TAG, e.toString());
				e.printStackTrace();
			}
			
			
		} else if( keyword.contains("movewebpage") ) {
			TLog.d(TAG, "inside");
			// Unlike most commands, this text is not run through parseToAppParams. Everything
			// after "movewebpage:" is opened as given, with noLogin false.
			String url = keyword.substring("movewebpage:".length());
			
			TLog.d(TAG, "PARAM"+url);
			
			try{
				moveWebPage(activity, url,false);
			}catch(Exception e){
				e.printStackTrace();
			}
		 /* ================================ SSO 관련 ToApp 시작 =================================================== */
		} else if (keyword.contains("ssoLogout:")) {

			// SSO commands carry URL-style parameters, and their success and fail URLs are decoded
			// as EUC-KR. Without a non-empty ssoLoginID this command does nothing.
			Map<String, String> paramMap = WebUtil.urlParameterToMap(keyword.substring("ssoLogout:".length()));
			String ssoLoginID = paramMap.get("ssoLoginID");
			final String successUrl = Utils.decodeURL(paramMap.get("successUrl"), "EUC-KR");

			if (!TextUtils.isEmpty(ssoLoginID)) {

				final TData tData = Utils.getGlobalData(activity);

				// With SSO auto-login, local state is cleared inside the callback, whatever the
				// result holds. Without it, the same clearing happens at once and no SSO call is
				// made.
				if (tData.isSSOAutoLogin()) {
					SSOUtil.ssoLogout(activity, ssoLoginID, new SSOInterface.ResultCallback() {

						@Override
						public void onResult(HashMap<String, String> result) {
							TData tData = Utils.getGlobalData(activity);
							tData.removeSSOAutoLoginInfo();
							tData.clearSSOLoginInfo();

							tData.isLogin = false;
							tData.isNonmemberLogin = false;
							tData.tAlertAttrId = null;
							tData.mainTalertClose = false;
							tData.setMultiLineNumberKey("");

							// Flags are reset before clearData and initHttpClient run, and the
							// broadcast and successUrl navigation come last.
							tData.clearData();
							tData.initHttpClient();

							activity.sendBroadcast(new Intent("footerFilter"));

							if (!TextUtils.isEmpty(successUrl)) {
								moveWebPage(activity, successUrl);
							}
						}
					});
				} else {
					tData.isLogin = false;
					tData.isNonmemberLogin = false;
					tData.tAlertAttrId = null;
					tData.mainTalertClose = false;
					tData.setMultiLineNumberKey("");

					tData.clearData();
					tData.initHttpClient();

					activity.sendBroadcast(new Intent("footerFilter"));
					if (!TextUtils.isEmpty(successUrl)) {
						moveWebPage(activity, successUrl);
					}
				}
			}

		} else if (keyword.contains("ssoValidate:")) {

			Map<String, String> paramMap = WebUtil.urlParameterToMap(keyword.substring("ssoValidate:".length()));
			final String successUrl = Utils.decodeURL(paramMap.get("successUrl"), "EUC-KR");
			final String failUrl = Utils.decodeURL(paramMap.get("failUrl"), "EUC-KR");

			final TData tData = Utils.getGlobalData(activity);

			if (tData.isSSOAutoLogin()) {
				// The result is read directly, with no callback, and decides between three
				// outcomes below.
				HashMap<String, String> result = SSOUtil.ssoValidateSync(activity, tData.getSSOLoginID());

				int error = SSOError.convertToInt(result.get("error"));

				String errorMsg;
				// The message is the library's error_description unless isDefaultMessageError
				// selects the fixed Korean text. Every SSO branch below repeats this choice.
				if (SSOError.isDefaultMessageError(error)) {
					errorMsg = "일시적으로 접속이 지연되고 있습니다.\n잠시 후 다시 접속하여 주시기 바랍니다.\n사용에 불편을 드려 대단히 죄송합니다. 감사합니다.";
				} else {
					errorMsg = result.get("error_description");
				}

				String validateYn = result.get("validate_yn");
				TLog.d(TAG, "ssoValidate, error=" + error + ", validate_yn=" + validateYn);

				// A clean result with validate_yn Y only opens successUrl.
				if (error == 0 && "Y".equals(validateYn)) {
					if (!TextUtils.isEmpty(successUrl)) {
						moveWebPage(activity, successUrl);
					}
				} else if ((error == 0 && "N".equals(validateYn)) ||
						error == 1201) {
					// Reached when validate_yn is N on a clean result, or on error 1201. The SSO
					// auto-login info and flags are dropped here. doLogout then runs in the
					// background, and only afterwards does onPostExecute go to the main page and
					// broadcast.
					tData.removeSSOAutoLoginInfo();
					tData.clearSSOLoginInfo();

					tData.isLogin = false;
					tData.isNonmemberLogin = false;
					tData.tAlertAttrId = null;
					tData.mainTalertClose = false;

					new AsyncTask<Void, Void, Void>() {
						@Override
						protected Void doInBackground(Void... params) {
							tData.doLogout(activity);
							return null;
						}

						@Override
						protected void onPostExecute(Void result) {
							moveMainPage(activity);

							activity.sendBroadcast(new Intent("footerFilter"));
						}
					}.execute();
				} else {
					// Any other outcome shows errorMsg, in dialog 20003100 together with failUrl
					// when one was given, otherwise in dialog 20000000.
					if (!TextUtils.isEmpty(failUrl)) {
						Bundle bundle = new Bundle();
						bundle.putString("message", errorMsg);
						bundle.putString("url", failUrl);
						activity.showDialog(20003100, bundle);
					} else {
						Bundle bundle = new Bundle();
						bundle.putString("message", errorMsg);
						activity.showDialog(20000000, bundle);
					}
				}
			} else {
				// Without SSO auto-login, validation is skipped and successUrl is opened.
				if (!TextUtils.isEmpty(successUrl)) {
					moveWebPage(activity, successUrl);
				}
			}
		} else if (keyword.contains("joinMember:")) {

			Map<String, String> paramMap = WebUtil.urlParameterToMap(keyword.substring("joinMember:".length()));
			final String successUrl = Utils.decodeURL(paramMap.get("successUrl"), "EUC-KR");
			final String failUrl = Utils.decodeURL(paramMap.get("failUrl"), "EUC-KR");

			// joinMember has no ssoLoginID guard and always calls the SSO library.
			SSOUtil.joinMember(activity, new SSOInterface.ResultCallback() {
				@Override
				public void onResult(HashMap<String, String> result) {
					int error = SSOError.convertToInt(result.get("error"));

					String errorMsg;
					if (SSOError.isDefaultMessageError(error)) {
						errorMsg = "일시적으로 접속이 지연되고 있습니다.\n잠시 후 다시 접속하여 주시기 바랍니다.\n사용에 불편을 드려 대단히 죄송합니다. 감사합니다.";
					} else {
						errorMsg = result.get("error_description");
					}

					if (error == 0) {
						final TData tData = Utils.getGlobalData(activity);
						final String idToken = result.get("id_token");
						int issuingType = IDTokenIssType.convertToInt(result.get("ist"));

						// The token is stored before the switch because the UPDATE_MEMBER_INFO
						// task reads it back from tData.mIDToken.
						tData.mIDToken = idToken;

						// Issuing types other than LOGIN and UPDATE_MEMBER_INFO keep the stored
						// token but open nothing.
						switch (issuingType) {
							case IDTokenIssType.LOGIN:
								activity.requestIDPWLogin(null);
								break;
							case IDTokenIssType.UPDATE_MEMBER_INFO:
								AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {

									@Override
									protected void onPreExecute() {
										// The progress dialog is shown on the UI thread before the
										// background update and removed in onPostExecute before
										// the result is reported. A failure message comes from
										// getResultMsg.
										activity.showProgressDialog("회원 정보 갱신 중입니다.");
									}

									@Override
									protected Boolean doInBackground(Void... params) {
										return tData.updateMemberInfo(activity, tData.mState, tData.mIDToken);
									}

									@Override
									protected void onPostExecute(Boolean result) {
										activity.removeProgressDialog();

										if (result) {
											if (!TextUtils.isEmpty(successUrl)) {
												moveWebPage(activity, successUrl);
											}
										} else {
											if (!TextUtils.isEmpty(failUrl)) {
												Bundle bundle = new Bundle();
												bundle.putString("message", tData.getResultMsg());
												bundle.putString("url", failUrl);
												activity.showDialog(20003100, bundle);
											} else {
												Bundle bundle = new Bundle();
												bundle.putString("message", tData.getResultMsg());
												activity.showDialog(20000000, bundle);
											}
										}
									}
								};
								task.execute();
								break;
						}
					} else {
						// This error handling is shared by the SSO commands. With a failUrl,
						// errors that isNoExposureError flags open failUrl silently, and the rest
						// show dialog 20003100 with the message and failUrl. Without a failUrl,
						// flagged errors are dropped and the rest show dialog 20000000.
						if (!TextUtils.isEmpty(failUrl)) {
							if (SSOError.isNoExposureError(error)) {
								moveWebPage(activity, failUrl);
							} else {
								Bundle bundle = new Bundle();
								bundle.putString("message", errorMsg);
								bundle.putString("url", failUrl);
								activity.showDialog(20003100, bundle);
							}
						} else {
							if (!SSOError.isNoExposureError(error)) {
								Bundle bundle = new Bundle();
								bundle.putString("message", errorMsg);
								activity.showDialog(20000000, bundle);
							}
						}
					}
				}
			});

		} else if (keyword.contains("viewMember:")) {

			Map<String, String> paramMap = WebUtil.urlParameterToMap(keyword.substring("viewMember:".length()));
			String ssoLoginID = paramMap.get("ssoLoginID");
			final String successUrl = Utils.decodeURL(paramMap.get("successUrl"), "EUC-KR");
			final String failUrl = Utils.decodeURL(paramMap.get("failUrl"), "EUC-KR");

			// Does nothing without a non-empty ssoLoginID.
			if (!TextUtils.isEmpty(ssoLoginID)) {
				SSOUtil.viewMember(activity, ssoLoginID, new SSOInterface.ResultCallback() {
					@Override
					public void onResult(HashMap<String, String> result) {
						int error = SSOError.convertToInt(result.get("error"));

						String errorMsg;
						if (SSOError.isDefaultMessageError(error)) {
							errorMsg = "일시적으로 접속이 지연되고 있습니다.\n잠시 후 다시 접속하여 주시기 바랍니다.\n사용에 불편을 드려 대단히 죄송합니다. 감사합니다.";
						} else {
							errorMsg = result.get("error_description");
						}

						if (error == 0) {
							final TData tData = Utils.getGlobalData(activity);
							final String idToken = result.get("id_token");

							AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {

								@Override
								protected void onPreExecute() {
									activity.showProgressDialog("회원 정보 갱신 중입니다.");
								}

								@Override
								protected Boolean doInBackground(Void... params) {
									// Uses this result's token directly and, unlike joinMember,
									// does not store it in mIDToken.
									return tData.updateMemberInfo(activity, tData.mState, idToken);
								}

								@Override
								protected void onPostExecute(Boolean result) {
									activity.removeProgressDialog();

									if (result) {
										if (!TextUtils.isEmpty(successUrl)) {
											moveWebPage(activity, successUrl);
										}
									} else {
										if (!TextUtils.isEmpty(failUrl)) {
											Bundle bundle = new Bundle();
											bundle.putString("message", tData.getResultMsg());
											bundle.putString("url", failUrl);
											activity.showDialog(20003100, bundle);
										} else {
											Bundle bundle = new Bundle();
											bundle.putString("message", tData.getResultMsg());
											activity.showDialog(20000000, bundle);
										}
									}
								}
							};
							task.execute();
						} else {
							if (!TextUtils.isEmpty(failUrl)) {
								if (SSOError.isNoExposureError(error)) {
									moveWebPage(activity, failUrl);
								} else {
									Bundle bundle = new Bundle();
									bundle.putString("message", errorMsg);
									bundle.putString("url", failUrl);
									activity.showDialog(20003100, bundle);
								}
							} else {
								if (!SSOError.isNoExposureError(error)) {
									Bundle bundle = new Bundle();
									bundle.putString("message", errorMsg);
									activity.showDialog(20000000, bundle);
								}
							}
						}
					}
				});
			}

		} else if (keyword.contains("authPassword:")) {

			Map<String, String> paramMap = WebUtil.urlParameterToMap(keyword.substring("authPassword:".length()));
			final String ssoLoginID = paramMap.get("ssoLoginID");
			final String certViewID = paramMap.get("certViewID");
			final String type = paramMap.get("type");
			final String successUrl = Utils.decodeURL(paramMap.get("successUrl"), "EUC-KR");
			final String failUrl = Utils.decodeURL(paramMap.get("failUrl"), "EUC-KR");

			// Does nothing without a non-empty ssoLoginID.
			if (!TextUtils.isEmpty(ssoLoginID)) {

				SSOUtil.authPassword(activity, ssoLoginID, new SSOInterface.ResultCallback() {
					@Override
					public void onResult(HashMap<String, String> result) {
						int error = SSOError.convertToInt(result.get("error"));

						String errorMsg;
						if (SSOError.isDefaultMessageError(error)) {
							errorMsg = "일시적으로 접속이 지연되고 있습니다.\n잠시 후 다시 접속하여 주시기 바랍니다.\n사용에 불편을 드려 대단히 죄송합니다. 감사합니다.";
						} else {
							errorMsg = result.get("error_description");
						}

						if (error == 0) {
							final TData tData = Utils.getGlobalData(activity);

							AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {

								@Override
								protected void onPreExecute() {
									activity.showProgressDialog("비밀번호 인증 중입니다.");
								}

								@Override
								protected Boolean doInBackground(Void... params) {
									// The type and certViewID from the command are passed through
									// unchanged; the outcome message again comes from
									// getResultMsg.
									return tData.authPassword(activity, type, certViewID);
								}

								@Override
								protected void onPostExecute(Boolean result) {
									activity.removeProgressDialog();

									if (result) {
										if (!TextUtils.isEmpty(successUrl)) {
											moveWebPage(activity, successUrl);
										}
									} else {
										if (!TextUtils.isEmpty(failUrl)) {
											Bundle bundle = new Bundle();
											bundle.putString("message", tData.getResultMsg());
											bundle.putString("url", failUrl);
											activity.showDialog(20003100, bundle);
										} else {
											Bundle bundle = new Bundle();
											bundle.putString("message", tData.getResultMsg());
											activity.showDialog(20000000, bundle);
										}
									}
								}
							};
							task.execute();
						} else {
							if (!TextUtils.isEmpty(failUrl)) {
								if (SSOError.isNoExposureError(error)) {
									moveWebPage(activity, failUrl);
								} else {
									Bundle bundle = new Bundle();
									bundle.putString("message", errorMsg);
									bundle.putString("url", failUrl);
									activity.showDialog(20003100, bundle);
								}
							} else {
								if (!SSOError.isNoExposureError(error)) {
									Bundle bundle = new Bundle();
									bundle.putString("message", errorMsg);
									activity.showDialog(20000000, bundle);
								}
							}
						}
					}
				});
			}

		} else if (keyword.contains("pwdchg:")) {

			Map<String, String> paramMap = WebUtil.urlParameterToMap(keyword.substring("pwdchg:".length()));
			String ssoLoginID = paramMap.get("ssoLoginID");
			// isDormt is decoded like the URLs before being compared with "Y".
			final String isDormt = Utils.decodeURL(paramMap.get("isDormt"), "EUC-KR");
			final String successUrl = Utils.decodeURL(paramMap.get("successUrl"), "EUC-KR");
			final String failUrl = Utils.decodeURL(paramMap.get("failUrl"), "EUC-KR");

			if (!TextUtils.isEmpty(ssoLoginID)) {
				SSOUtil.changePassword(activity, ssoLoginID, new SSOInterface.ResultCallback() {
					@Override
					public void onResult(HashMap<String, String> result) {
						int error = SSOError.convertToInt(result.get("error"));

						String errorMsg;
						if (SSOError.isDefaultMessageError(error)) {
							errorMsg = "일시적으로 접속이 지연되고 있습니다.\n잠시 후 다시 접속하여 주시기 바랍니다.\n사용에 불편을 드려 대단히 죄송합니다. 감사합니다.";
						} else {
							errorMsg = result.get("error_description");
						}

						if (error == 0) {
							// With isDormt "Y", requestDormantFree runs with the stored mState and
							// mIDToken. On failure its dialog uses a fixed main-page URL rather
							// than failUrl.
							if ("Y".equals(isDormt)) {
								AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {

									// tData is read once, when the task object is built, and kept
									// as a field.
									TData tData = Utils.getGlobalData(activity);

									@Override
									protected void onPreExecute() {
										activity.showProgressDialog("휴면 해제 중입니다.");
									}

									@Override
									protected Boolean doInBackground(Void... params) {
										return tData.requestDormantFree(activity, tData.mState, tData.mIDToken);
									}

									@Override
									protected void onPostExecute(Boolean result) {
										activity.removeProgressDialog();

										if (result) {
											if (!TextUtils.isEmpty(successUrl)) {
												moveWebPage(activity, successUrl);
											}
										} else {
											Bundle bundle = new Bundle();
											bundle.putString("message", tData.getResultMsg());
											bundle.putString("url", "http://m2.portal.example/html/main/main.html");
											activity.showDialog(20003100, bundle);
										}
									}
								};
								task.execute();
							} else {
								if (!TextUtils.isEmpty(successUrl)) {
									moveWebPage(activity, successUrl);
								}
							}
						} else {
							if (!TextUtils.isEmpty(failUrl)) {
								if (SSOError.isNoExposureError(error)) {
									moveWebPage(activity, failUrl);
								} else {
									Bundle bundle = new Bundle();
									bundle.putString("message", errorMsg);
									bundle.putString("url", failUrl);
									activity.showDialog(20003100, bundle);
								}
							} else {
								if (!SSOError.isNoExposureError(error)) {
									Bundle bundle = new Bundle();
									bundle.putString("message", errorMsg);
									activity.showDialog(20000000, bundle);
								}
							}
						}
					}
				});
			}

		} else if (keyword.contains("resetPassword:")) {

			Map<String, String> paramMap = WebUtil.urlParameterToMap(keyword.substring("resetPassword:".length()));
			final String successUrl = Utils.decodeURL(paramMap.get("successUrl"), "EUC-KR");
			final String failUrl = Utils.decodeURL(paramMap.get("failUrl"), "EUC-KR");

			SSOUtil.resetPassword(activity, new SSOInterface.ResultCallback() {
				@Override
				public void onResult(HashMap<String, String> result) {
					int error = SSOError.convertToInt(result.get("error"));

					String errorMsg;
					if (SSOError.isDefaultMessageError(error)) {
						errorMsg = "일시적으로 접속이 지연되고 있습니다.\n잠시 후 다시 접속하여 주시기 바랍니다.\n사용에 불편을 드려 대단히 죄송합니다. 감사합니다.";
					} else {
						errorMsg = result.get("error_description");
					}

					if (error == 0) {
						int issuingType = IDTokenIssType.convertToInt(result.get("ist"));

						// A LOGIN issuing type sends the user to ID/password login. Any other type
						// opens successUrl.
						if (issuingType == IDTokenIssType.LOGIN) {
							activity.requestIDPWLogin(null);
						} else {
							if (!TextUtils.isEmpty(successUrl)) {
								moveWebPage(activity, successUrl);
							}
						}
					} else {
						if (!TextUtils.isEmpty(failUrl)) {
							if (SSOError.isNoExposureError(error)) {
								moveWebPage(activity, failUrl);
							} else {
								Bundle bundle = new Bundle();
								bundle.putString("message", errorMsg);
								bundle.putString("url", failUrl);
								activity.showDialog(20003100, bundle);
							}
						} else {
							if (!SSOError.isNoExposureError(error)) {
								Bundle bundle = new Bundle();
								bundle.putString("message", errorMsg);
								activity.showDialog(20000000, bundle);
							}
						}
					}
				}
			});

		} else if (keyword.contains("viewWebPage:")) {

			Map<String, String> paramMap = WebUtil.urlParameterToMap(keyword.substring("viewWebPage:".length()));
			final String type = paramMap.get("type");
			final String successUrl = Utils.decodeURL(paramMap.get("successUrl"), "EUC-KR");
			final String failUrl = Utils.decodeURL(paramMap.get("failUrl"), "EUC-KR");

			SSOUtil.viewWebPage(activity, type, new SSOInterface.ResultCallback() {
				@Override
				public void onResult(HashMap<String, String> result) {
					int error = SSOError.convertToInt(result.get("error"));

					String errorMsg;
					if (SSOError.isDefaultMessageError(error)) {
						errorMsg = "일시적으로 접속이 지연되고 있습니다.\n잠시 후 다시 접속하여 주시기 바랍니다.\n사용에 불편을 드려 대단히 죄송합니다. 감사합니다.";
					} else {
						errorMsg = result.get("error_description");
					}

					// Error 0 opens successUrl. Errors 3110 and 3113 re-enter moveToApp with a
					// bare "toapp:joinMember:", so that join has no success or fail URL and its
					// errors end in a plain dialog or nothing. Other errors use the shared
					// handling.
					switch (error) {
						case 0:
							if (!TextUtils.isEmpty(successUrl)) {
								moveWebPage(activity, successUrl);
							}
							break;
						case 3110:
						case 3113:
							moveToApp(activity, "toapp:joinMember:");
							break;
						default:
							if (!TextUtils.isEmpty(failUrl)) {
								if (SSOError.isNoExposureError(error)) {
									moveWebPage(activity, failUrl);
								} else {
									Bundle bundle = new Bundle();
									bundle.putString("message", errorMsg);
									bundle.putString("url", failUrl);
									activity.showDialog(20003100, bundle);
								}
							} else {
								if (!SSOError.isNoExposureError(error)) {
									Bundle bundle = new Bundle();
									bundle.putString("message", errorMsg);
									activity.showDialog(20000000, bundle);
								}
							}
							break;
					}
				}
			});

		/* ================================ SSO 관련 ToApp 끝 =================================================== */
		} 
	 }
	
	 
	 
	 
	 ///////////////////////////////////////////////////////////////////	
	 //app_url Move 
	 ///////////////////////////////////////////////////////////////////
	 public static boolean moveMenu(final Context context, final Intent intent, final String app_url, final Uri uri) {
		 // Maps menu codes to screens. It returns true for an empty code, every A-code and any
		 // unmatched code, and false only for the M and s branches.
		 boolean moveMenu = true;
		 if(TextUtils.isEmpty(app_url)) {
			 return moveMenu; 
		 } else {
			 Bundle bundle = new Bundle();
			 // Codes are compared exactly and case-sensitively.
			 if(app_url.equals("A001")) { //주변지사
				 moveNearSearchAs(context);
			 } else if(app_url.equals("A002")) { //멤버십 매장검색
				 moveSearchMembership(context);
			 } else if(app_url.equals("A003")) { //멤버십카드
				 moveMembershipCard(context);
			 } else if(app_url.equals("A004")) { //인증서 가져오기
				 moveGetCert(context);
			 } else if(app_url.equals("A005")) { //인증서 삭제
				 ((Activity)context).startActivity(new Intent(context, NPKI_ListForDelete.class));
			 } else if(app_url.equals("A006")) { //로그인인증서
				 String a = "";
				 if(intent != null && intent.getData() != null ) {
					// The val query parameter, or an empty string when it is absent, is passed to
					// NPKI_List as "aaa".
					if(TextUtils.isEmpty(intent.getData().getQueryParameter("val"))){
						a = "";
					} else {
						a = intent.getData().getQueryParameter("val");
					}
				 
				 }
				 
				 Intent npkiIntent = new Intent(context, NPKI_List.class);
				 npkiIntent.putExtra("aaa", a);
				 ((Activity)context).startActivity(npkiIntent);
				 
			 } else if(app_url.equals("A007")) { //전체메뉴
				 if(Utils.isInternetOn(context)) {
					 moveAllMenu(context);
				 } else {
					 // The bundle is shared by all branches and filled only on the paths that show
					 // a dialog.
					 bundle.putString("message", context.getString(R.string.error_network_not_found));
					 ((Activity)context).showDialog(20000000, bundle);
				 }
			 } else if(app_url.equals("A008")) { //실시간사용량
				 // Finds the footer view and clicks it 100 ms later through a Runnable posted on
				 // base_view_contents. If the footer view is absent, nothing happens.
				 View view = ((Activity)context).findViewById(R.id.footer_lay_rnm);
				 
				 if(view != null) {
					 final View finalView = view;
					 ((Activity)context).findViewById(R.id.base_view_contents).postDelayed(new Runnable() {
						 @Override
						 public void run() {
							 finalView.performClick();
						 }
					 }, 100);
					 
				 }
				 
			 } else if(app_url.equals("A009")) { //기본료 자동안내
				 // "javascript:" strings go to WebActivity through the same URL extra as page
				 // addresses.
				 moveWebPage(context, "javascript:fnBaseCall();");
			 } else if(app_url.equals("A010")) { //실시간 사용량 조회
				 moveWebPage(context, "javascript:fnRealTimeChage();");
			 } else if(app_url.equals("A011")) { //멤버십 카드 번호 보기
				 moveWebPage(context, "javascript:fnMemberShipCard();");
			 } else if(app_url.equals("A012")) { //환경설정
				 if(Utils.isInternetOn(context)) {
					 moveSettingMenu(context);
				 } else {
					 bundle.putString("message", context.getString(R.string.error_network_not_found));
					 ((Activity)context).showDialog(20000000, bundle);
				 }
			 } else if(app_url.equals("A013")) { //위젯설정
				 moveSettingWidgetMenu(context);
			 } else if(app_url.equals("A014")) { //문자보내기
				 // When offline, shows the network error and returns true early.
				 if(!Utils.isInternetOn(context)) {
					 bundle.putString("message", context.getString(R.string.error_network_not_found));
					 ((Activity)context).showDialog(20000000, bundle);
					 return moveMenu;
				 }
				 
				 TData data = Utils.getGlobalData(context);
				 if(data.isLogin) {
					 if(!data.compareWithDeviceNumber(context, data.currentLoginNumber)) {
						TLog.d(ActivityUtil.class.getSimpleName(), "Device Number NOT match");
						 String version = "&APP_VER=".concat(Utils.getVersionName(context)).concat("&OS_TYPE=A");
						 // Builds the same membership page URL as the smspage toapp command, with
						 // the app version and OS type appended.
						 String url ="http://".concat("m2.portal.example".concat("")).concat("/normal.do?serviceId=SDUMMY0002&viewId=V_MEMB1000&domainVer=m2&menuId=1,1,5").concat(version);
						 bundle.putString("message", context.getString(R.string.error_sms_line_not_represent));
						 bundle.putString("url", url);
						 ((Activity)context).showDialog(20003000, bundle);
					 } else {
						 moveSendSMS(context);
					 }
				 } else {
					 bundle.putString("message", "로그인 후 이용 가능합니다.");
					 ((Activity)context).showDialog(20000000, bundle);
				 }
			 } else if(app_url.equals("A015")) {//자주쓰는T월드 메뉴 
				 moveAllMenuFavorite(context);
			 } else if(app_url.equals("A016")) {//로그인화면
				 moveLoginPage(context);
			 } else if(app_url.equals("A017")) {//간편로그인페이지
				 moveNonMemberLoginPage(context);
			 } else if(app_url.equals("A020")) {//ID/PW로그인화면
				 moveIDPWLoginPage(context);
			 }
			 ///////////////////////////////////////////////////////////////////
			 //MOTP 원패스
			 ///////////////////////////////////////////////////////////////////
			 else if(app_url.contains("M")){
				 TData mData = Utils.getGlobalData(context);
				 mData.getCert(context, false);
				 mData.getServerkey(context, false);
				 mData.authMOTP( context, app_url); 
				 return false;
			 }else if(app_url.contains("s")){
				 // A lowercase "s" loads the certificate and server key, then opens web_url only
				 // if isPortalUrl accepts it, without the version suffix moveOnePass adds. The
				 // intent's data is dereferenced, so this path needs an intent with a data URI.
				 TData mData = Utils.getGlobalData(context);
				 mData.getCert(context, false);
				 mData.getServerkey(context, false);
				 String web_url = intent.getData().getQueryParameter("web_url");
				 if(!TextUtils.isEmpty(web_url) && isPortalUrl(web_url)) moveWebPage(context, web_url);
				 return false; 
			 }
		 }
		 return moveMenu;
	 }

	 private static boolean isPortalUrl(String url) {
		 // Accepts only an http or https scheme (case-insensitive) whose host equals one of three
		 // fixed names, ignoring case; the path and port are not checked. A relative URL has a
		 // null host, and a "javascript:" URL has another scheme, so both are rejected.
		 Uri u = Uri.parse(url);
		 String host = u.getHost();
		 return ("http".equalsIgnoreCase(u.getScheme()) || "https".equalsIgnoreCase(u.getScheme()))
				 && ("m2.portal.example".equalsIgnoreCase(host) || "m2.tworld.co.kr".equalsIgnoreCase(host)
						 || "m2.mobile-portal.example".equalsIgnoreCase(host));
	 }
}
