/*
 * Sorts an incoming SMS body by fixed substrings and hands it to one handler. The handlers open a
 * web page, pass a parsed authentication code to the web screen, route to an authentication screen
 * with a notification, post an alert notification, or clear saved auto-login data. searchKeyword
 * is the public entry point, and its else-if chain runs only the first rule that matches, so rule
 * order decides the outcome when a message fits several. Handlers start activities by building a
 * PendingIntent and sending it at once. The alert path calls getNotiInfo, which rebuilds the
 * shared HTTP client fields, fetches and SAX-parses a fixed XML feed, and may download an image
 * for a big-picture notification.
 */
package Com.weldano.minit.component.receiver.util;

import Com.weldano.minit.CustomRedirectHandler;
import Com.weldano.minit.IntroActivity;
import Com.weldano.minit.R;
import Com.weldano.minit.TData;
import Com.weldano.minit.common.activity.NodeActivity;
import Com.weldano.minit.common.model.TnotiCheckRs;
import Com.weldano.minit.common.util.SaxParser;
import Com.weldano.minit.common.util.ScreenUtil;
import Com.weldano.minit.component.login.util.LoginUtil;
import Com.weldano.minit.component.web.activity.WebActivity;
import Com.weldano.minit.util.TLog;
import Com.weldano.minit.util.Utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.webkit.CookieManager;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import tid.sktelecom.ssolib.SSOInterface;

/**
 * sms 수신기능 관련 유틸리티
 */
public class SmsReceiverUtil {

	private static final String TAG = SmsReceiverUtil.class.getSimpleName();
	
	public static final String ERR_Exception = "E001";
	public static final String ERR_Exception4w = "E002";
	public static final String ERR_ClientProtocolException = "E201";
	public static final String ERR_UnsupportedEncodingException = "E301";
	public static final String ERR_IOException = "E101";
	public static final String ERR_ParserConfigurationException = "E401";
	public static final String ERR_SAXException = "E501";
	public static final String ERR_IllegalStateException = "E601";
	
	/**
	 * Replaced with a new client by initHttpClient on each getNotiInfo call; getNotiInfo reads it
	 * right after that call, so it is never used before being set.
	 */
	protected DefaultHttpClient httpClient;
	protected HttpParams httpParameters;	
	
	protected CookieManager cookieManager;
	protected CustomRedirectHandler redirectHandler;
	
	/**
	 * Context given to the constructor; every system service, intent, global data lookup and
	 * resource read in this class goes through it.
	 */
	private Context mCtx;
	
	public SmsReceiverUtil(Context context){
		mCtx = context;
	}
	
	/**
	 * Returns true when a rule matched and its handler ran, false otherwise; the handlers report
	 * no failure back, so true means "dispatched", not "succeeded". A null strSMS fails at the
	 * first trim, and a null address fails only when the third or sixth rule is reached.
	 */
	public boolean searchKeyword(String strSMS, long time, String address){
		boolean ret=true;
		
		TLog.d(SmsReceiverUtil.class.getSimpleName(),"받은 문자 전체 : "+strSMS);
		
		// isEnablePopup is evaluated first, so the call state is queried for every message; during
		// a call this rule is skipped and the message falls through to the later checks.
		if(isEnablePopup(mCtx) && strSMS.trim().contains("SKT안내") && strSMS.trim().contains("http://m2.portal.example/s.jsp")){
			actionJoinInfo(strSMS);
		}else if(strSMS.contains("모바일티월드")){
			actionMobileTWorld(strSMS);
		}else if(strSMS.contains("상단 알림창") && strSMS.contains("인증번호") && address.contains("114")){
			// A fixed text is forwarded instead of the SMS body, so the code in the message itself
			// never leaves this method.
			String talert_msg="[SKT] 인증번호를 확인하세요.";
		    TLog.d("TWORLD","sms"+strSMS);
			actionMoveMOTP(talert_msg,time);
		}else if(strSMS.contains("[SKT]") && strSMS.contains("\"T알림:") && strSMS.contains("수신거부1504")){
			actionTAlert(strSMS, time);
		}else if(strSMS.contains("[SKT] 01X 한시적")){
			actionLimitedNumberUse(strSMS);
		}else if(strSMS.contains("분실신고된 휴대폰입니다") && address.contains("114")){
			actionLossPhoneAction(strSMS,mCtx);
		}else{
			ret=false;
		}
		return ret;
	}
	
	/**
	 * SMS 내용에 01X한시적 문구가 있으면 공지사항 URL을 연다.
	 * @param strSMS
	 */
	private void actionLimitedNumberUse(String strSMS) {
		TLog.d(SmsReceiverUtil.class.getSimpleName(), "01X 한시적 번호를 받았다.");
		
		Intent popupWebviewIntent = new Intent(android.content.Intent.ACTION_VIEW);
		// The launch starts outside any existing activity task of the caller, so a new task is
		// requested explicitly.
		popupWebviewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		// 공지사항 URL 고정
		String httpUrl = "http://m2.portal.example/html/notice1105.html";
		TLog.d(SmsReceiverUtil.class.getSimpleName(), "sms message url : " + httpUrl);
						
		popupWebviewIntent.setData(Uri.parse(httpUrl));
		// Request code 0 with FLAG_ONE_SHOT: the PendingIntent is sent once right here, and a
		// cancel failure is only logged.
		PendingIntent pi = PendingIntent.getActivity(mCtx, 0, popupWebviewIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_ONE_SHOT );
		try {
			pi.send();
		} catch (PendingIntent.CanceledException e) {
			TLog.e(SmsReceiverUtil.class.getSimpleName(), e.getMessage());
		}
	}

	/**
	 * SMS를 통해 분실신고된 휴대폰임을 SMS를 통해 받으면 자동로그인 정보를 삭제한다.
	 * @param strSMS
	 * @param context
	 */
	private void actionLossPhoneAction(String strSMS, Context context) {
		TLog.d(SmsReceiverUtil.class.getSimpleName(),"분실신고된 폰을 받았마");
		
		// Declared final so the anonymous logout callback below can capture it.
		final TData data = Utils.getGlobalData(mCtx);
		// 자동로그인정보 체크
		if (LoginUtil.isSavedAutoLoginInfo(context)) {
			// 자동로그인정보 아시스 또는 차세대에 따라 다름.
			if (LoginUtil.isSavedASISAutoLoginInfo(context)) {
				data.removeAsIsLoginInfo();
			} else {
				HashMap<String, String> param = new HashMap<String, String>();
				param.put("client_id", "YOUR_CLIENT_ID");
				
				SSOInterface ssoInterface = new SSOInterface();
				ssoInterface.ssoLogout(context, param, data.getSSOLoginID(), new SSOInterface.ResultCallback() {
					@Override
					public void onResult(HashMap<String, String> result) {
						TLog.d(TAG, "ssoLogout.onResult, result="+result);
						data.removeSSOAutoLoginInfo();
					}
				});
			}
		}
	}

	/**
	 * T알림 메시지를 노티로 전달
	 * @param smsMessage
	 * @param registerTime
	 */
	private void actionTAlert(String smsMessage, long registerTime) {
		TLog.d(SmsReceiverUtil.class.getSimpleName(), "T알림을 받았다.");
		
		Date date = new Date(registerTime);
		// Uses the device default time zone, so the same timestamp can give a different
		// eight-digit day on devices in different zones.
		SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyyMMdd");
		String date_Format = simpledateformat.format(date);
		
		showNotification(smsMessage, date_Format);
	}
	
	/**
	 * 인증번호 확인 알림을 노티로 전달
	 * @param smsMessage
	 * @param registerTime
	 */
	private void actionMotpAlert(String smsMessage, long registerTime) {
		TLog.d(SmsReceiverUtil.class.getSimpleName(), "T알림을 받았다.");
		
		Date date = new Date(registerTime);
		SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyyMMdd");
		String date_Format = simpledateformat.format(date);
		
		showMotpNotification(smsMessage, date_Format);
	}
	
	private void showMotpNotification(String msg, String dateFormat) {
		NotificationManager notificationManager = (NotificationManager) mCtx
				.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				mCtx);

		// Uses the compat builder with no API-level icon switch, unlike showNotification.
		builder.setSmallIcon(R.drawable.icon);
		builder.setContentTitle("[모바일 T world]");
		builder.setContentText(msg);

		builder.setAutoCancel(true);


		Intent intent = new Intent(mCtx, NodeActivity.class);
		intent.setAction("TALERT_CLICKED_NOTIFICATION");
		intent.putExtra("key_sms_message", msg);
		intent.putExtra("key_sms_date", dateFormat);

		// Request code and notification id are both 11, separate from the 0 used by
		// showNotification, so the two notifications never replace each other; FLAG_UPDATE_CURRENT
		// refreshes the extras when this one is posted again.
		PendingIntent pIntent = PendingIntent.getActivity(mCtx, 11, intent,
				PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(pIntent);
		
		notificationManager.notify(11, builder.build());
	}
	
	
	/**
	 * 인증 처리 화면으로 이동
	 * @param msg
	 * @param longTime 
	 */
	private void actionMoveMOTP(String msg, Long longTime) {
		    Intent ii = new Intent(mCtx, IntroActivity.class);
		    String talert_msg=msg;
		    String uri ="";
		    
		// The message is appended to the custom-scheme URI as-is, with no encoding.
		uri = "mtworldapp2://tworld?login_yn=N&non_url=Y&page_url=auth_process&talert_msg=" +talert_msg;
		Utils.getGlobalData(mCtx);
	    ii.setData(Uri.parse(uri));
	    PendingIntent pi = PendingIntent.getActivity(mCtx, 0, ii, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_ONE_SHOT);
	    try {
	        // The reminder notification is posted only after the send succeeds; on
	        // CanceledException neither the screen nor the notification appears.
	        pi.send();
	        actionMotpAlert("[SKT] 인증번호를 확인하세요.", longTime);
	    } catch (PendingIntent.CanceledException e) {
	    	TLog.e(SmsReceiverUtil.class.getSimpleName(), e.getMessage());
	        e.printStackTrace();
	    }
	}
		
	
	
	/**
	 * 해피메시지의 URL을 열기 
	 * @param sms
	 */
	private void actionJoinInfo(String sms) {
		
		TLog.d(SmsReceiverUtil.class.getSimpleName(), "해피메시지를 받았다.");
		
		// Passes 5000 to ScreenUtil.screenOn before the page opens.
		ScreenUtil.screenOn(mCtx, 5000);
		
		Intent popupWebviewIntent = new Intent(Intent.ACTION_VIEW);
        popupWebviewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String httpUrl = null;
        // URL 파싱: "거부" 이후 문구는 제거
        try {
			// Keeps everything from the marker URL to the end of the body; if the marker were
			// absent, indexOf gives -1, substring throws IndexOutOfBoundsException, httpUrl stays
			// null and nothing opens.
			httpUrl = sms.substring(sms.indexOf("http://m2.portal.example/s.jsp"));
			int tailIdx = httpUrl.indexOf("거부");
			// Cuts off the refusal phrase and all text after it, so trailing opt-out text is not
			// sent as part of the URL.
			if(tailIdx>=0){
				String tail = httpUrl.substring(tailIdx);
				httpUrl = httpUrl.replace(tail, "");
			}
		} catch (NullPointerException e) {
			TLog.e(SmsReceiverUtil.class.getSimpleName(), "url is null in sms message body");
			e.printStackTrace();
		} catch (IndexOutOfBoundsException e) {
			TLog.e(SmsReceiverUtil.class.getSimpleName(), "wrong sms message body pattern");
			e.printStackTrace();
		}
		
		
		
		TLog.d(SmsReceiverUtil.class.getSimpleName(), "sms message url : " + httpUrl);
		
		if (httpUrl != null) {
			// Appended with '&', so the extracted URL is expected to already carry a query string.
			httpUrl += "&HpAuto=Y";
			
			TLog.d(SmsReceiverUtil.class.getSimpleName(), "happy message url : " + httpUrl);
					
			popupWebviewIntent.setData(Uri.parse(httpUrl));
			
			PendingIntent pi = PendingIntent.getActivity(mCtx, 0, popupWebviewIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_ONE_SHOT);
			try {
				pi.send();
			} catch (PendingIntent.CanceledException e) {
				TLog.e(SmsReceiverUtil.class.getSimpleName(), e.getMessage());
				e.printStackTrace();
			}
		}
	}


	/**
	 * 모바일 T world 인증번호 액션 처리
	 * @param smsMessage
	 */
	private void actionMobileTWorld(String smsMessage) {
		TLog.d("", "인증번호를 받았다.");
		try {
			// 괄호 안의 인증번호 추출
			int intIndex1 = smsMessage.indexOf("(");
			String strIndex2 = smsMessage.substring(intIndex1+1);
			int intIndex2 = strIndex2.indexOf(")");
			String finStr = strIndex2.substring(0,intIndex2);

			TLog.d(SmsReceiverUtil.class.getSimpleName(), "SMS최종 length==" + finStr.length());
						
			// The code is stored in global data first and read back for the script, so other
			// screens can read the same value.
			TData.getInstance(mCtx).setCertSMS(finStr);
			
			TLog.d(SmsReceiverUtil.class.getSimpleName(), "SMS셋팅값 저장");

						
			Intent ii = new Intent (mCtx, WebActivity.class);
			
			// 스크립트에 넣기 전에 영문/숫자 외 문자 제거
			String certForJs = String.valueOf(TData.getInstance(mCtx).getCertSMS()).replaceAll("[^0-9A-Za-z]", "");
			String url="javascript:setSmscertinfo('"+certForJs+"');";
			ii.putExtra(mCtx.getString(R.string.ID_EXTRA_URL), url);
			// With CLEAR_TOP and SINGLE_TOP, an existing WebActivity on top receives the script
			// URL as a new intent instead of being recreated.
			ii.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			
			PendingIntent pi = PendingIntent.getActivity(mCtx, 0, ii, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_ONE_SHOT);
		
			pi.send();
			
		} catch (IndexOutOfBoundsException e) {
			TLog.e(SmsReceiverUtil.class.getSimpleName(), e.getMessage());
		} catch (PendingIntent.CanceledException e) {
			TLog.e(SmsReceiverUtil.class.getSimpleName(), e.getMessage());
		} catch (NullPointerException e) {
			TLog.e(SmsReceiverUtil.class.getSimpleName(), e.getMessage());
		}
	}
	/**
	 * Returns an input stream as a String
	 * @param is
	 * @return
	 */
	private static String convertStreamToString(InputStream is) {
		// Reads line by line and appends "\n" after every line, including the last; on IOException
		// the text read so far is returned, and the stream is closed in every case.
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}
	
	/**
	 * Notification 표시
	 * @param msg
	 * @param dateFormat
	 */
	private void showNotification(String msg, String dateFormat) {
		NotificationManager notificationManager = (NotificationManager) mCtx
				.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				mCtx);
		
		// Starts from an empty-string result so that, offline or on a failed fetch, every field
		// below falls back to its default.
		TnotiCheckRs rs= new TnotiCheckRs("");
		
		Intent intent = new Intent(mCtx, NodeActivity.class);
		intent.setAction("TALERT_CLICKED_NOTIFICATION");
		Bitmap bm = null;
		String LOGIN_CL_CD   ;  
		String HTML_LINK      ;
		String MTGLINK_CD  ;
		String NOTI_MESSAGE     ;
		
		
		// getNotiInfo and getImageBitmap both do blocking network I/O on the calling thread, each
		// bounded by its own timeouts.
		if (Utils.isInternetOn(mCtx)) {
			TnotiCheckRs info = getNotiInfo(msg);
			if (info != null) {
				rs = info;
				// The image path from the parsed feed is appended to a fixed host; a null path
				// yields the text "null" in the URL.
				bm =getImageBitmap("http://m2.portal.example"+rs.getMainImgNm());
			}
		}
		//로그인 여부
		if ("".equals(rs.getLoginClCd())){
			LOGIN_CL_CD="X";
		}else{
			LOGIN_CL_CD=rs.getLoginClCd();
		}
		//링크주소
		if ("".equals(rs.getHtmlLink())){
			HTML_LINK="http://m.portal.example/jsp/fla_index_new.jsp?osType=PC";
		}else{
			HTML_LINK=rs.getHtmlLink();
		}
		//메뉴아이디
		if ("".equals(rs.getMtglinkCode())){
			MTGLINK_CD="w1";
		}else{
			MTGLINK_CD=rs.getMtglinkCode();
		}
		
		//푸쉬메시지
		if ("".equals(rs.getNotiMessage())){
			NOTI_MESSAGE=msg;
		}else{
			NOTI_MESSAGE=rs.getNotiMessage();
		}		
		TLog.d(TAG,"NOTI1"+rs.getNotiMessage());
		TLog.d(TAG,"NOTI2"+NOTI_MESSAGE);
		
        intent.putExtra("loginClCd", LOGIN_CL_CD);
        intent.putExtra("htmlLink", HTML_LINK);
        intent.putExtra("mtglinkCd", MTGLINK_CD);
		intent.putExtra("key_sms_message", msg);
		intent.putExtra("key_sms_date", dateFormat);

		// Request code 0 with FLAG_UPDATE_CURRENT, so each new alert overwrites the extras of the
		// pending click intent.
		PendingIntent pIntent = PendingIntent.getActivity(mCtx, 0, intent,
				PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

		// On API 23 and higher a separate icon resource is used.
		int iconResId = R.drawable.icon;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			iconResId = R.drawable.icon_mos;
		}
		try {			
			Notification noti;
			// The big-picture form shows NOTI_MESSAGE, while the plain form below shows the raw
			// SMS text.
			if(bm!=null) {
				noti = new Notification.BigPictureStyle(new Notification.Builder(mCtx).setContentTitle("[모바일 T world]").setContentText(NOTI_MESSAGE).setSmallIcon(iconResId).setAutoCancel(true).setContentIntent(pIntent)).bigPicture(bm).setBigContentTitle("[모바일 T world]").setSummaryText(NOTI_MESSAGE).build();	
				
				// Id 0 means each new alert replaces the previous one.
				notificationManager.notify(0,noti);
			} else {
				noti = new Notification.Builder(mCtx).setContentTitle("[모바일 T world]").setAutoCancel(true).setContentText(msg).setSmallIcon(iconResId).setContentIntent(pIntent).build();
				
				notificationManager.notify(0,noti);
			}
		} catch (Exception e) {
			// Any failure building the platform notification falls back to the compat builder with
			// the raw SMS text and no click intent.
			builder.setSmallIcon(iconResId);
			builder.setContentTitle("[모바일 T world]");
			builder.setContentText(msg);
			builder.setAutoCancel(true);
			notificationManager.notify(0, builder.build());
		}
	}

	/**
	 * 공지 이미지 Bitmap 생성
	 * @param imgurl
	 * @return
	 */
	private Bitmap getImageBitmap(String imgurl) {
		Bitmap bm = null;
		try {
		
			// Returns null on any IOException, and BitmapFactory also returns null when the bytes
			// are not a decodable image; callers treat null as "no picture".
			URL aURL = new URL(imgurl);
			URLConnection conn = aURL.openConnection();
			conn.connect();
			InputStream is = conn.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is);
			bm = BitmapFactory.decodeStream(bis);
			bis.close();
			is.close();
		} catch (IOException e) {
			TLog.d(TAG,"Error getting bitmap");
		}
		 
		return bm;
	}

	private boolean isEnablePopup(Context context){

		TelephonyManager telManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

		// The switch below only logs; the return value depends solely on whether the state is
		// idle.
		int callState = telManager.getCallState();
		
		switch(callState){

		case TelephonyManager.CALL_STATE_IDLE:
		    TLog.d("", "TelephonyManager.CALL_STATE_IDLE");
		    break;
		case TelephonyManager.CALL_STATE_RINGING:
		    TLog.d("", "TelephonyManager.CALL_STATE_RINGING");

		    break;
		case TelephonyManager.CALL_STATE_OFFHOOK:
		    TLog.d("", "TelephonyManager.CALL_STATE_OFFHOOK");
		    break;
		}


		if(callState == TelephonyManager.CALL_STATE_IDLE){

			return true;        
		}else{

			return false;
		}
	}	
	
	
	
	/**
	 * Returns null when the request fails or gets no entity. If parsing throws, the already built
	 * result is still returned, possibly only partly filled.
	 */
	public TnotiCheckRs getNotiInfo(String sms) { 
		// Replaces the shared client before each fetch.
		initHttpClient();
		
		String URL = "https://m2.portal.example/TnoticeData.xml";
		TLog.d(TAG, "URL : " + URL);

		String responseString = null;
		TnotiCheckRs res = null;
		try {
			
			
			// The fixed URL is passed through TData.toServer before the request.
			HttpGet httpget = new HttpGet(TData.toServer(URL));
			
			HttpResponse response = httpClient.execute(httpget);
			
			HttpEntity entity = response.getEntity();
			if (entity != null) {            
				  responseString = EntityUtils.toString(entity, "utf-8");            
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (responseString != null) {
			try {
				TLog.d(TAG, "### Tnoti response infomation start ###");
				TLog.d(TAG, "" + responseString);
				TLog.d(TAG, "### Tnoti response infomation end ###");
			
			
				// The SMS text is handed to the result object before the parser fills it from the
				// XML.
				res = new TnotiCheckRs(sms);
				SaxParser sax = new SaxParser();
				sax.parseString(responseString, res);

				TLog.d(TAG,"res +" + res.toString());
				
				TLog.d(TAG,"getLoginClCd "+ res.getLoginClCd());
				TLog.d(TAG,"getHtmlLink "+ res.getHtmlLink());
				TLog.d(TAG,"getMainImgNm "+ res.getMainImgNm());
				TLog.d(TAG,"getMtglinkCode "+ res.getMtglinkCode
						());
				TLog.d(TAG,"getPushPhrs "+ res.getPushPhrs());
				TLog.end(TAG);
		
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			TLog.e(TAG,"version check response를 받아오지 못함");
		}
		
		return res;
	}
	/**
	 * Sets connect and socket timeouts of 20000 ms each on the client's own parameter object, then
	 * sets that same object back on the client.
	 */
	public void initHttpClient() {
		httpClient = new DefaultHttpClient();
		httpParameters = httpClient.getParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
		HttpConnectionParams.setSoTimeout(httpParameters, 20000);
		httpClient.setParams(httpParameters);
	}
	
	
}
