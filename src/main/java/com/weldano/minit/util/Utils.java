/*
 * Static helpers shared across the app's screens. They parse XML streams into a DOM root and read
 * element text, walk view trees to attach listeners or recolor text, and read display, network and
 * device values. They also launch store apps by intent and build the app's notice, confirm and
 * error dialogs on AlertDialog or TAlert. Nothing here keeps state between calls except the fixed
 * package and asset name fields. The dialog helpers differ mainly in which buttons they add, how
 * the negative button is labeled and whether back-press cancellation is allowed;
 * callMarketEnhanced and callAndroidMarket fall back to NotiPopup when an activity can't be
 * started.
 */
package Com.weldano.minit.util;

import Com.weldano.minit.R;
import Com.weldano.minit.TData;
import Com.weldano.minit.component.web.activity.WebActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URLDecoder;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Utils {
    private static final String TAG = "Utils";

    /**
     * Package whose presence isInstallPackage checks; initVCS sends its broadcast only when this
     * package is installed.
     */
    private static String vcsPackgaeName = "com.weldano.vcs";
    private static String tStorePackageName = "";
    /**
     * Used both as the asset to read and as the name of the copy in the app's private files
     * directory, so fileFromAssets, deleteFile and getFileStreamPath all refer to the same file.
     */
    private static String vcsAPKName = "vcslauncher.apk";

    /**
     * Element 객체를 구하여 반환한다.
     *
     * @param   is - 입력 inputStream
     *
     * @return Element 객체
     */
    public static Element getRootElement(InputStream is) {

	// Stays null when the stream is null or parsing fails, so callers must null-check the result;
	// the stream is not closed here.
	Element rootElement = null;
	
	if (is != null) {
	    DocumentBuilder docBuilder;
	    try {
		DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
		docBuilder = docBuilderFactory.newDocumentBuilder();
		Document doc = docBuilder.parse(is);
		rootElement = doc.getDocumentElement();
	    } catch (Exception ex) {
		TLog.e(TAG.concat("getRootElement("), ex.toString());
	    }
	}

	return rootElement;
    }

    /**
     *
     * node 에서 text 값을 반환한다.
     *
     * @param   elmnt - 입력 Element 객체
     * @return 텍스트값
     */
	public static String getNodeValue(Element elmnt) {

		// Empty string for a null or childless element; the result can still be null when the
		// first child's DOM node value is null, as for a nested element child, because trim is
		// skipped then.
		String retVal = "";
		
	    if (elmnt != null && elmnt.hasChildNodes()) {
	    	
	    	if(elmnt.getNodeType() == Node.CDATA_SECTION_NODE) {
	    		
				retVal = elmnt.getNodeValue();
	    	}
	    	else{
	    		
	    		// Only the first child is read, so text split across several child nodes returns
	    		// just its first part.
	    		retVal = elmnt.getFirstChild().getNodeValue();
	    	}

			if(retVal != null)
	    		retVal = retVal.trim();
	    }

	    return retVal;
	}

    /**
     * vcs 패키지 설치 여부를 반환한다.
     */
    public static boolean isInstallPackage(Context context) {

    	boolean isInstall = false;

    	String packageName = vcsPackgaeName;

    	PackageManager mPackm = context.getPackageManager();
    	try {
    		// getPackageInfo throws when the package is not installed, and the catch turns that
    		// into false.
    		PackageInfo pkgInfo = mPackm.getPackageInfo(packageName, 0);
    		
    		if (pkgInfo != null)
    			isInstall = true;
    	}catch(Exception e) {
    		isInstall = false;
    	}

    	return isInstall;
    }

    /**
     * assets 의 vcs apk 추출
     */
    public static File fileFromAssets(Context context){

    	InputStream input = null;
		FileOutputStream fout = null;
		int len = 0;
		// Copies in 1024-byte chunks; len is the count actually read, so the last partial chunk is
		// written without stale bytes.
		byte[] buffer = new byte[1024];
		
		try{
			input = context.getAssets().open(vcsAPKName);
			
			fout = context.openFileOutput(vcsAPKName, Context.MODE_WORLD_READABLE);
			
			while((len = input.read(buffer))!= -1){
				fout.write(buffer, 0, len);
			}	
			fout.close();
		}catch(Exception e){
			e.printStackTrace();
			// Any failure removes the partly written file so no truncated copy is left behind, and
			// null tells the caller there is nothing to use.
			context.deleteFile(vcsAPKName);
			return null;
		}finally {
			try {
				if(fout != null) 
					fout.close();
				if(input != null)
					input.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// Path of the file written above, under the app's private files directory.
		return context.getFileStreamPath(vcsAPKName);
    }


	public static void setButtonOnClickListener(final ViewGroup root, final View.OnClickListener listener) {

		// Walks the tree depth-first in child index order; every Button at any depth gets the same
		// listener, and nested groups are searched recursively.
		View[] childViews = getChildViews(root);
		
		int length = childViews.length;
		
		for (int i = 0; i < length; i++) {
			
			if (childViews[i] instanceof Button) {
				
				childViews[i].setOnClickListener(listener);
			}
			else if (childViews[i] instanceof ViewGroup) {
				
				setButtonOnClickListener((ViewGroup) childViews[i], listener);
			}
		}
	}
	

	public static void setTableOnClickListener(final ViewGroup root, final View.OnClickListener listener) {

		View[] childViews = getChildViews(root);
		
		int length = childViews.length;
		
		for (int i = 0; i < length; i++) {
			
			// TableRow is itself a ViewGroup, so a matched row gets the listener and its children
			// are not searched further; rows nested inside a row are not reached.
			if (childViews[i] instanceof TableRow) {
				
				childViews[i].setOnClickListener(listener);
			}
			else if (childViews[i] instanceof ViewGroup) {
				
				setTableOnClickListener((ViewGroup) childViews[i], listener);
			}
		}
	}
	
	public static void setTableOnTouchListener(final ViewGroup root, final View.OnTouchListener listener) {

		View[] childViews = getChildViews(root);
		
		int length = childViews.length;
		
		for (int i = 0; i < length; i++) {
			
			if (childViews[i] instanceof TableRow) {
				
				// Same walk as setTableOnClickListener but sets the touch listener; a matched row
				// is not descended into.
				childViews[i].setOnTouchListener(listener);
			}
			else if (childViews[i] instanceof ViewGroup) {
				
				setTableOnTouchListener((ViewGroup) childViews[i], listener);
			}
		}
	}
	
	public static void changeTextColor(final ViewGroup root, final int color) {
		
		View[] childViews = getChildViews(root);

		int length = childViews.length;

		for (int i = 0; i < length; i++) {

			// Button and EditText extend TextView, so they are recolored too; a TextView is never
			// descended into, since it has no children.
			if (childViews[i] instanceof TextView) {

				((TextView)childViews[i]).setTextColor(color);
			}
			else if (childViews[i] instanceof ViewGroup) {

				changeTextColor((ViewGroup) childViews[i], color);
			}
		}
	}
	
	/**
	 * Get child view array.
	 */
	private static View[] getChildViews(final ViewGroup parent) {
		
	    // A null parent yields null rather than an empty array, so the walkers above need a
	    // non-null root.
	    View[] views = null;
	    if (parent != null) {
		final int count = parent.getChildCount();
		views = new View[count];
		for (int i = 0; i < count; i++) {
		    views[i] = parent.getChildAt(i);
		}
	    }
	    return views;
	}

    /**
     *
     * 디바이스 너비를 반환한다.
     *
     *
     * @return getDefaultDisplay() width
     */
    @SuppressWarnings("deprecation")
	public static int getDeviceWidth(Context context) {
    	WindowManager window = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    	// Pixel width of the default display in its current rotation, so width and height swap
    	// when the device turns.
    	int width = window.getDefaultDisplay().getWidth();
    	return width;
    }

    /**
     *
     * 디바이스 높이를 반환한다.
     *
     *
     * @return getDefaultDisplay() height
     */
    @SuppressWarnings("deprecation")
	public static int getDeviceHeight(Context context) {
    	WindowManager window = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    	int height = window.getDefaultDisplay().getHeight();
    	return height;
    }

    /**
     *
     * 가로,세로 중 큰값을 반환한다.
     *
     *
     * @return getDefaultDisplay() width or height
     */
    @SuppressWarnings("deprecation")
	public static int getBiggerScreenSize(Context context) {
    	WindowManager window = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    	int width = window.getDefaultDisplay().getWidth();
    	int height = window.getDefaultDisplay().getHeight();
    	// Example: a 720 by 1280 portrait screen gives 1280, and the same device in landscape also
    	// gives 1280, so the result does not depend on rotation.
    	if(height > width)
    		return height;
    	else
    		return width;
    }

    /**
     *
     * 화면 방향 고정. 현재는 아무 동작도 하지 않는다.
     *
     *
     * @param   context - Context 객체
     */
    public static void lockScreenOrientation(Context context) {
    }

    public static final DisplayMetrics getDisplayMetrices(Context context) {
    	// The context must be an Activity, since the cast below throws ClassCastException for an
    	// application or service context.
    	DisplayMetrics dm = new DisplayMetrics();
    	
    	((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
    	
    	return dm;
    }

    /**
     *
     * 디바이스 모델을 반환한다.
     * 
     *
     * @return 디바이스 모델값
     */
    public static final String getDeviceModel() {

		return Build.MODEL;
	}

    /**
     *
     * 단말의 3G 또는 Wi-fi 사용가능 여부를 조사하여 반환한다.
     *
     *
     * @param   context - Context 객체
     * @return 사용가능 여부
     */
    public static boolean isInternetOn(Context context) {

    	boolean reVal = false;
    	
    	ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    	
    	try {
    	    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
    	    // No active network means false, with no type check.
    	    if(activeNetwork != null) {
        	// connected to the internet
        	    if(activeNetwork.getType() == ConnectivityManager.TYPE_WIFI 
        			    || activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE
        				|| activeNetwork.getType() == ConnectivityManager.TYPE_BLUETOOTH) {
        	    	// Only Wi-Fi, mobile and Bluetooth networks count; any other active type, such
        	    	// as Ethernet, leaves the result false. Connecting counts as on, so a link
        	    	// still being set up returns true.
        	    	reVal = activeNetwork.isConnectedOrConnecting();
        	    }
    	    }
    	} catch (Exception e) {
    	    // Any exception from the manager leaves the result false.
    	    e.printStackTrace();
    	}
    	
    	return reVal;
    }

    /**
     *
     * 어플리케이션 버전을 반환한다.
     *
     *
     * @param   context - Context 객체
     * @return 버전문자열
     */
    public static final String getVersionName(Context context) {
    	
    	// Read from the app_version string resource, not from the package manager, so it changes
    	// only when that resource does.
    	String appVersion = (context.getApplicationContext().getResources().getString(R.string.app_version));
    	return appVersion;
	}

    /**
     *
     * TData 객체를 생성하고, 반환한다.
     * Application context 기반 singleton data.
     * 
     *
     * @param   context - Context 객체
     * @return 기준정보 객체
     */
    public static TData getGlobalData(Context context) {
	
	// Passes the application context rather than the caller's, so every caller hands getInstance
	// the same context object.
	return TData.getInstance(context.getApplicationContext());
    }
    
    /**
     *
     * 내 번호를 반환한다.
     * 
     *
     * @param   context - Context 객체
     * 
     * @return 전화번호
     */
    public static final String getMyPhoneNumber(Context context) {
	
	TelephonyManager telMgr = (TelephonyManager)context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
	// Comes straight from TelephonyManager and may be null or empty when the SIM doesn't expose a
	// number.
	String myTel = telMgr.getLine1Number();  
	
	return myTel;
    }

    /**
     * 
     * 마켓 호출 유틸
     * 
     */
    public static void callMarketEnhanced(final Context context, final String marketUrl) {

		// Only a URL containing the tstore_url resource string at a position after the first
		// character takes the store-app path; every other URL goes straight to callAndroidMarket.
		if(marketUrl.indexOf(context.getString(R.string.tstore_url)) > 0) {
			try {
				
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				// Launches a fixed activity of another installed app by explicit class name; if
				// that app is absent, startActivity throws and the catch offers the fallback.
				intent.setClassName("com.skt.skaf.A000Z00040", "com.skt.skaf.A000Z00040.A000Z00040");
				intent.setAction("COLLAB_ACTION");
				// The product id in this extra is the literal in the code, not taken from
				// marketUrl, and the string becomes bytes in the platform default charset.
				intent.putExtra("com.skt.skaf.COL.URI", ("PRODUCT_VIEW/" + "0000032819" + "/0").getBytes());
				intent.putExtra("com.skt.skaf.COL.REQUESTER", "A000Z00040");
			
				context.startActivity(intent);
			} 
			catch (Exception e) {
				// The dialog's OK button retries through callAndroidMarket with the same URL; its
				// cancel button only closes the dialog.
				Utils.NotiPopup(context, context.getString(R.string.error_tstore_not_found_and_move_to_market),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							callAndroidMarket(context, marketUrl);
							dialog.dismiss();
						}			
					});
			}
		}
		else callAndroidMarket(context, marketUrl);
	}


    public static void callTstoreEnhanced(final Context context, final String pid) {
    	try {
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.setClassName("com.skt.skaf.A000Z00040", "com.skt.skaf.A000Z00040.A000Z00040");
			
			intent.setAction("COLLAB_ACTION");

			TLog.d(TAG, "PID" + pid);
		
			// Example: pid 123 gives the bytes of PRODUCT_VIEW/123/0. When the activity can't be
			// started, the exception is caught and nothing is shown.
			intent.putExtra("com.skt.skaf.COL.URI", ("PRODUCT_VIEW/" + pid + "/0").getBytes());
			intent.putExtra("com.skt.skaf.COL.REQUESTER", "A000Z00040");
		
			context.startActivity(intent);
		} 
		catch (Exception e) {
			
		}
	}

    /**
     * 
     * 마켓 호출 유틸
     * 
     */
    public static void callAndroidMarket(final Context context, final String androidMarketUri) {

		Uri uri = null;
			
		try {
	
			// Uri.parse does not validate, so a malformed or unhandled URI surfaces as an
			// exception from startActivity, which the catch turns into a one-button error popup.
			uri = Uri.parse(androidMarketUri);
			
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			
			context.startActivity(intent);
		} catch (Exception e) {
			
			Utils.NotiPopup(context, context.getString(R.string.error_marketapp_not_found), null);
		}
	}


    /**
     * 
     * 시간 문자열을 변환하여 반환한다.
     * 
     * @param time - 시분 문자열
     * @return 분 문자열
     */
    public static final String FormatedTime(String time) {
		
		String newTime = time;
		// Rewrites an hour-and-minute string as minutes only; input without the hour marker comes
		// back unchanged.
		int hourStart  = time.indexOf("시간") ;
		
		if(hourStart >= 0) {
			
			int hour = Integer.parseInt(time.substring(0, hourStart));
			// The hour marker is two characters long, hence the +2 to skip past it.
			time  = time.substring(hourStart+2);
	
			String minStr = "분" ;
			int minStart  = time.indexOf(minStr) ;
			
			if(minStart >= 0) {
				// Example: 1시간30분 gives hour 1 and remainder 30분, so min is 30+60 = 90 and the
				// result is 90분; the text from the minute marker on is kept.
				int min = Integer.parseInt(time.substring(0, minStart)) + hour * 60;
				newTime = min + time.substring(minStart);
			}
			else {
				// Example: 2시간 leaves an empty remainder and gives 120분. A non-numeric hour or
				// minute part throws NumberFormatException to the caller.
				newTime = (hour * 60) + minStr + time;
			}
		}
		
		return newTime;
    }

    
    /**
     * 
     * 기본 AlertDialog를 띄운다.
     * 
     */
    public static void alert(final Context context, String content, DialogInterface.OnClickListener Listener) {
    	
		// A message containing 로그인 후 이용, shown from any context whose toString lacks
		// MainMenuActivity, gets a default OK action that opens WebActivity; for an activity,
		// toString includes its class name.
		if(content.indexOf("로그인 후 이용") > -1 && context.toString().indexOf("MainMenuActivity") < 0) {
			
			
			new AlertDialog.Builder(context)
				.setTitle("알림")
				.setMessage(content)
				.setPositiveButton("확인",  Listener == null ?
						new DialogInterface.OnClickListener() {
	
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							dialog.dismiss();
							
							Intent intent = new Intent(context, WebActivity.class);
							
							// CLEAR_TOP with SINGLE_TOP brings an existing WebActivity to the
							// front and finishes the activities above it, instead of stacking a
							// new copy.
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
							
							context.startActivity(intent);
						}
					}
					: Listener)		 
				.show();
		}
		else {
			
			// Any other message uses the given listener, or a dismiss-only OK when none is given.
			new AlertDialog.Builder(context)
			.setTitle("알림")
			.setMessage(content)
			.setPositiveButton("확인",  Listener == null ?
					new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						dialog.dismiss();
					}
				}
				: Listener)		 
			.show();
		}
    }
    
    public static void NotiPopup(final Context context, View contentView, DialogInterface.OnClickListener posListener) {
    	
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Not cancelable by back press or an outside touch, so the user must pick a button.
		builder.setView(contentView)
	    .setCancelable(false);
		
		if(posListener != null){
			builder.setPositiveButton("확인", posListener);
								
		}
		
		// With a positive listener, the negative button reads 취소 beside 확인; without one, it is the
		// only button and reads 확인. In both cases it only dismisses.
		builder.setNegativeButton(posListener != null ? "취소" :"확인", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		
		AlertDialog alert = builder.create();
		alert.show();
    }
    
    
    /**
     * 
     * 기본 AlertDialog를 띄운다.
     * 
     */
    public static void NotiPopup(final Context context, String content, DialogInterface.OnClickListener posListener) {
    	
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(content)
	    .setCancelable(false);
		
		if(posListener != null)
			builder.setPositiveButton("확인", posListener);
		
		builder.setNegativeButton(posListener != null ? "취소" :"확인", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		
		AlertDialog alert = builder.create();
		alert.show();
    }

    
    /**
     * 
     * 기본 TAlertDialog를 띄운다.
     * 
     */
    public static void NotiPopup(final Context context, String content
		, DialogInterface.OnClickListener posListener, DialogInterface.OnClickListener negListener) {
		
		TAlert alert = new TAlert(context);
		
		alert.setMessage(content);
		// Back-press cancel is allowed only when a positive listener is given; a one-button notice
		// must be closed with its button.
		alert.setCancelable((posListener != null));		
		
		if(posListener != null)
			alert.setButton(DialogInterface.BUTTON_POSITIVE, "확인", posListener);
		
		// When given, negListener handles both this button and cancellation, so the caller gets
		// one callback for either way of declining.
		alert.setButton(DialogInterface.BUTTON_NEGATIVE, posListener != null ? "취소" : "확인", 
				negListener != null ? negListener
				: new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {

							dialog.dismiss();
						}
					});	
		
		if(negListener != null)
			alert.setCancelListener(negListener);
		
		alert.show();
    }
    
    public static void UpgradePopup(final Context context, String content
			, DialogInterface.OnClickListener posListener, DialogInterface.OnClickListener negListener) {
    	
			TAlert alert = new TAlert(context);
			
			alert.setMessage(content);
			alert.setCancelable(false);		
			// Each button is added only for a non-null listener, so with both listeners null the
			// dialog shows with no button while setCancelable(false) stays set.
			alert.setCancel(negListener != null);
			
			if(posListener != null)
				alert.setButton(DialogInterface.BUTTON_POSITIVE, "확인", posListener);		
			
			if(negListener != null)
				alert.setButton(DialogInterface.BUTTON_NEGATIVE, "취소", negListener);
			
			if(negListener != null)
				alert.setCancelListener(negListener);
			
			alert.show();
	    }
    

    
    /**
     * 
     * 기본 TAlertDialog를 띄운다.
     * 
     */
    public static void NotiPopup(final Context context, String title, String content
		, DialogInterface.OnClickListener posListener, DialogInterface.OnClickListener negListener) {
		
		TAlert alert = new TAlert(context);
		
		alert.setMessage(content);
		alert.setCancelable(false);
		
		// A null or empty title skips setTitle.
		if(title != null && title.length() > 0)
			alert.setTitle(title);
		
		if(posListener != null)
			alert.setButton(DialogInterface.BUTTON_POSITIVE, "확인", posListener);	
		
		alert.setButton(DialogInterface.BUTTON_NEGATIVE, posListener != null ? "취소" :"확인", 
			negListener != null ? negListener:
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {

						dialog.dismiss();
					}
			});	
		
		if(negListener != null)
			alert.setCancelListener(negListener);
		
		alert.show();
    }
    
    
    
    
    /**
     * 
     * 기본 TAlertDialog를 띄운다.
     * 
     */
    public static void ErrorPopup(final Context context, String content
		, DialogInterface.OnClickListener Listener) {
		
		TAlert alert = new TAlert(context);
		
		alert.setMessage(content);
		alert.setCancelable(false);
		// Adds a single OK button; a supplied Listener also receives the cancel callback.
		alert.setButton(DialogInterface.BUTTON_POSITIVE, "확인", Listener != null ? Listener
				: new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {

							dialog.dismiss();
						}
					});	
		
		if(Listener != null)
			alert.setCancelListener(Listener);
		
		alert.show();
    }
    
    
    public static void CallCenterPopup(final Context context, String content
			, DialogInterface.OnClickListener posListener, DialogInterface.OnClickListener negListener) {
	    	
				TAlert alert = new TAlert(context);
				
				alert.setMessage(content);
				alert.setCancelable(false);		
				// Same button rules as UpgradePopup: each button appears only when its listener is
				// non-null.
				alert.setCancel(negListener != null);
								
				if(posListener != null)
					alert.setButton(DialogInterface.BUTTON_POSITIVE, "확인", posListener);		
				
				if(negListener != null)
					alert.setButton(DialogInterface.BUTTON_NEGATIVE, "취소", negListener);

				if(negListener != null)
					alert.setCancelListener(negListener);
				
				alert.show();
		    }

    /**
     * 
     * 기본 TAlertDialog를 띄운다.
     * 
     */
    public static void ErrorPopup(final Context context,String title, String content
		, DialogInterface.OnClickListener Listener) {
		
		TAlert alert = new TAlert(context);
		
		alert.setMessage(content);
		
		if(title != null && title.length() > 0) {
			
			alert.setTitle(title);
		}
		
		alert.setCancelable(false);
		alert.setButton(DialogInterface.BUTTON_POSITIVE, "확인", Listener != null ? Listener
				: new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {

							dialog.dismiss();
						}
					});	
		
		
		if(Listener != null)
			alert.setCancelListener(Listener);
		
		alert.show();
    }

    
    /**
     * 
     * 기본 TAlertDialog를 띄운다.
     * 
     */
    public static void SMSPopup(final Context context, View contentView
		, DialogInterface.OnClickListener Listener) {
		
		TAlert alert = new TAlert(context);
		
		// The caller's view supplies the whole body; only an OK button is added.
		alert.setView(contentView);
		
		alert.setCancelable(false);
		alert.setButton(DialogInterface.BUTTON_POSITIVE, "확인", Listener != null ? Listener
				: new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {

							dialog.dismiss();
						}
					});	
		
		
		if(Listener != null)
			alert.setCancelListener(Listener);
		
		alert.show();
    }


	public static String convertStreamToString(InputStream is) throws IOException {
	    if (is != null) {
	        // Decodes as UTF-8 whatever the stream's real encoding, reading 1024 chars at a time;
	        // the stream is not closed here, and read errors propagate as IOException.
	        Writer writer = new StringWriter();
	
	        char[] buffer = new char[1024];
	        Reader reader = new BufferedReader(
	                new InputStreamReader(is, "UTF-8"));
	        int n;
	        while ((n = reader.read(buffer)) != -1) {
	            writer.write(buffer, 0, n);
	        }
	        return writer.toString();
	    } else {        
	        // A null stream gives an empty string rather than an exception.
	        return "";
	    }
	}

	
	public static void initVCS(Context context, boolean roginSuc) {

		// Auto-login is reported as true only when the login succeeded and the global data says
		// SSO auto-login is on.
		boolean isAutoLogin = roginSuc & Utils.getGlobalData(context).isSSOAutoLogin();
		
		// The broadcast goes out only when the package in vcsPackgaeName is installed; otherwise
		// only the log line below runs.
		if(Utils.isInstallPackage(context)) {
			
			Intent intent = null;
			intent = new Intent("com.weldano.vcs.TworldMessage");
			intent.putExtra("ISAUTOLOGIN", isAutoLogin);
			context.sendBroadcast(intent);
			TLog.d("VCS", "VCS CALL" + ":" + isAutoLogin);
		}
		TLog.d("VCS", "initialize" + ":" + isAutoLogin);
	}

	/**
	 *
	 * URL 파라메터 Encoding
	 *
	 * @param value 문자열
	 * @param charsetName Charset
	 *
	 * @return 변환된 문자열
	 *
	 */
	public static String encodeURL(String value, String charsetName) {

		try {

			// Spaces become + and other unsafe characters are percent-encoded byte by byte in the
			// named charset; an unsupported charset name returns the input unencoded.
			value = URLEncoder.encode(value, charsetName);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 *
	 * URL 파라메터 Decoding
	 *
	 * @param value 문자열
	 * @param charsetName Charset
	 *
	 * @return 변환된 문자열
	 *
	 */
	public static String decodeURL(String value, String charsetName) {

		String decodeValue = "";

		// Null or empty input returns an empty string. An unsupported charset also yields an empty
		// string, while a malformed percent sequence throws IllegalArgumentException from
		// URLDecoder.
		if(TextUtils.isEmpty(value)) return decodeValue;

		try {

			decodeValue = URLDecoder.decode(value, charsetName);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return decodeValue;

	}

}
