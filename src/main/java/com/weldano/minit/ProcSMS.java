/*
 * Shows a loading screen for the free SMS feature. A background job loads SMS data, checks the
 * device number with chkMin, and reads the phone's contacts into the shared Address.AllItems list.
 * Back on the UI thread, the result either opens the SMS screen or shows an error popup whose OK
 * leads to ProcRemain, optionally after an SMS notice popup is acknowledged. The background job
 * writes shared state in Tdata.tdata (MIN, SResultCode, SResultMsg, notice fields), and
 * onPostExecute reads it.
 */
package Com.weldano.minit;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldano.mpomr.service.MPOMRClient;

import java.util.ArrayList;

public class ProcSMS extends miniActivity {

	/**
	 * Arriving from ProcReal (2) or ProcRemain (1) keeps the default theme, because 4 < 2 and 4 <
	 * 1 are false.
	 */
	private int pagecode = 4;
	/**
	 * Error popup views; they stay null until onPostExecute looks them up, which happens before
	 * procResult uses them.
	 */
	RelativeLayout popup;
	TextView popupmsg;
	ImageButton popupok;

	//문자 공지 팝업
	RelativeLayout spopup;
	TextView spoptitle;
	TextView spopupmsg;
	ImageButton spopupok;	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if( pagecode<Tdata.PageCode )
			this.setTheme(R.style.toLeft);
		Tdata.PageCode = pagecode;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.procsms);
		
		isProcessPage = true;
		
		Tdata.tdata.init(this);
		
		// The client is created once and kept on Tdata, built from the app key and the base
		// context.
		if( Tdata.tdata.mct == null )
			Tdata.tdata.mct = new MPOMRClient( Tdata.appKey, getBaseContext() );
		
		// The SMS job starts now, from the popup's cancel button, or from OK only when a version
		// message exists and UPGRADE_YN is not "Y".
		if(tworld.preMain ) {
			tworld.preMain = false;
			
			notifityCheckVersion();
			if(v_popup.getVisibility() == View.VISIBLE) {
				v_popupcancel.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {
		            	v_popup.setVisibility(View.INVISIBLE);
		            	//do job
		            	new DoChkSMSJob().execute("SMS");
		            }
		        });												
				if(Tdata.tdata.VResultMsg == null || Tdata.tdata.VResultMsg.length() == 0 || ("Y".equals(Tdata.tdata.UPGRADE_YN) && "Y".equals(Tdata.tdata.SERVICE_YN))) {
					//do nothing
				} else {		
					if("Y".equals(Tdata.tdata.UPGRADE_YN)) {
						//do nothing
					} else {
						v_popupok.setOnClickListener(new View.OnClickListener() {
				            public void onClick(View v) {
				            	v_popup.setVisibility(View.INVISIBLE);
				            	//do job
				            	new DoChkSMSJob().execute("SMS");				            	
				            }
				        });							
					}
				}
			} else {
                new DoChkSMSJob().execute("SMS");				
			}
		} else {
        	new DoChkSMSJob().execute("SMS");			
		}		

		if(Tdata.tdata.chkNewNotiFlag()) {
			ImageView iv = (ImageView)findViewById(R.id.menu_noti_new);
			iv.setVisibility(View.VISIBLE);
		}		
	}
	
	public String setMIN() {
		TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);   
		if( tm != null ) {
			Tdata.tdata.MIN = tm.getLine1Number();
		}else{
			Tdata.tdata.MIN = "";
		}
		
		return Tdata.tdata.MIN;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) { 
		return false; 
	}
	
    private class DoChkSMSJob extends AsyncTask<String, Integer, String> {

        protected void onPreExecute() {
        	super.onPreExecute();
        }
        protected String doInBackground(String... strData) {
        	// Runs off the UI thread. MIN is looked up only when still null, before chkMin uses
        	// it.
        	Tdata.tdata.doSMS();
        	
        	if( Tdata.tdata.MIN == null ) {
        		setMIN();
        	}
        	
        	boolean myphone = Tdata.tdata.chkMin();		//번호 체크후
			// A mismatch skips chkSMS and the contact read, and sets result code "-1" with a
			// message ending in "(1)", so procResult does not append the code again.
			if( !myphone ) {
				Tdata.tdata.SResultCode = "-1";
				Tdata.tdata.SResultMsg = "T world ID와 현재 사용하시는 휴대폰 번호가 일치하지 않습니다.\n무료문자는 현재 사용하시는 휴대폰 번호와 T world ID가 일치해야만 사용이 가능합니다.(1)";
			} else {
				Tdata.tdata.chkSMS();
				readContentAll();
			}	
			
        	return null;
        }

        protected void onProgressUpdate(Integer... progress) {
        }

        /**
         * Called on the UI thread only after the error popup views are found. Code "0" opens SMS
         * with the forwarded extras and finishes; any other code, null included, shows the popup
         * instead.
         */
        private void procResult() {
			Intent mI = new Intent();
			
			Bundle extra = getIntent().getExtras();
			if(extra != null) {
				mI.putExtras(extra);
			}	
			
			String resultcode = Tdata.tdata.SResultCode;
			if( "0".equals( resultcode ) ) {
				mI.setClass(ProcSMS.this, SMS.class);
				startActivity(mI);
				finish();
			} else {
				String msg = Tdata.tdata.SResultMsg;
				// An empty message becomes the default text with the code in parentheses; a null
				// code is written as "", giving "()".
				if( msg==null || msg.length()==0 ) {
					if( resultcode == null )
						resultcode = "";
					msg = "무료문자 서비스를 사용하실 수 없습니다."+"("+resultcode+")";
				} else {
					if( resultcode == null )
						resultcode = "";
					// An indexOf below 1 means "(1)" is absent or at the very start, and then the
					// code is appended. For example, message "Busy" with code "E9" becomes
					// "Busy(E9)", while the mismatch message keeps its own "(1)".
					if(msg.indexOf("(1)") < 1)
						msg = msg + "(" + resultcode + ")";
				}
				
				popupmsg.setText(msg);
				popup.setVisibility(View.VISIBLE);
					
					// Acknowledging the error goes to ProcRemain with the same extras and closes
					// this screen.
					popupok.setOnClickListener(new View.OnClickListener() {
				            public void onClick(View v) {
				            	mI.setClass(ProcSMS.this, ProcRemain.class);
				            	startActivity(mI);
				            	finish();
				            }
				        });				
			}			
		}
        @Override
		protected void onPostExecute(String result) {

        	popup = (RelativeLayout)findViewById(R.id.popup);
        	popupmsg = (TextView)findViewById(R.id.text);
        	popupok = (ImageButton)findViewById(R.id.confirm);
        	
        	// A non-empty SMS_NOTICE shows the notice popup with SNOTI_TITLE and SNOTI_CONTENT and
        	// holds procResult until its OK is tapped; otherwise procResult runs at once.
        	if(Tdata.tdata.SMS_NOTICE != null && Tdata.tdata.SMS_NOTICE.length() > 0) {
            	
    			spopup = (RelativeLayout)findViewById(R.id.smspop);
    			spoptitle = (TextView)findViewById(R.id.smstitle);
            	spopupmsg = (TextView)findViewById(R.id.smscont);
            	spopupok = (ImageButton)findViewById(R.id.smsok);    			
            	
            	spoptitle.setText(Tdata.tdata.SNOTI_TITLE);
            	spopupmsg.setText(Tdata.tdata.SNOTI_CONTENT);
            	spopup.setVisibility(View.VISIBLE);
    			
    			spopupok.setOnClickListener(new View.OnClickListener() {
    	            public void onClick(View v) {    	
    	            	spopup.setVisibility(View.INVISIBLE);
    	    			procResult();
    	            }
    	        });      	
        	} else {
        		procResult();
        	}        	
        }
        @Override
		protected void onCancelled() {
			super.onCancelled();
        }
    }	
    
	/**
	 * Builds a fresh list and stores it in Address.AllItems before filling it, so that field holds
	 * the same list as it grows; this runs on the background thread.
	 */
	private ArrayList<Item> readContentAll(){
		ArrayList<Item> AllItems = new ArrayList<Item>();
		Address.AllItems = AllItems;
		
		// Contacts are sorted by display name with locale collation, ascending. An empty result
		// leaves moveToFirst at after-last, so the loop is skipped and the list stays empty.
		String sortOrder = ContactsContract.Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC";
		Cursor cur = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
        										new String[]{		ContactsContract.Contacts._ID,
																	ContactsContract.Contacts.DISPLAY_NAME,
																	ContactsContract.Contacts.HAS_PHONE_NUMBER,
																	ContactsContract.Contacts.PHOTO_ID},null,null, sortOrder);
		cur.moveToFirst();
		if(!cur.isAfterLast()) {
			do {
				String name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
				String iid = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
				
				String hasPhone = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
				// Only contacts flagged with a phone number get a second query on the phone table
				// by CONTACT_ID. Each number adds its own Item, so a contact with two numbers
				// yields two entries with the same name.
				if(hasPhone.equals("1")) {
					Cursor phone = this.getContentResolver().query(
							ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
							ContactsContract.CommonDataKinds.Phone.CONTACT_ID+" = "+iid, null, null);
					String tph = "";
					while(phone.moveToNext()) {
						String phN = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
						tph +=phN+"/";
						Item item = new Item(name, phN, "");
						AllItems.add(item);
					}
					// Each per-contact phone cursor is closed inside the loop, and the contact
					// cursor is closed after it.
					phone.close();
				}
			} while (cur.moveToNext());
		}
		cur.close();
		
		return AllItems;
	}
}
