/*
 * Runs a screen for writing and sending free text or picture messages to a list of phone numbers.
 * Initialize starts DoInitialize, which calls TData.prepareSMS off the UI thread; after optional
 * notice dialogs, proc either runs postInitialize to fill the sender field, clear the draft and
 * show remaining counts, or shows an error and finishes. Recipient rows are built at run time in
 * receiveHost and mirrored in arrayReceiveLayout, and each row's EditText and delete button carry
 * their list index as a tag, which syncArrayIndex renumbers after every removal. The message box
 * is limited by ByteFilter and counted by smsWatcher, and both read the static encodingType and
 * MAX_SMS_SIZE that smsWatcher sets. Picked images are scaled by scaleLaragBitmap into attachedBMP
 * and compressed into imgfile, and sendMessage packs the numbers, the text and those JPEG bytes
 * into an MPOMRData request for data.mct.integrateCallAPI.
 */
package Com.weldano.minit;

import Com.weldano.minit.common.activity.BaseActivity;
import Com.weldano.minit.common.view.BaseTopTitleView;
import Com.weldano.minit.util.ProgressPopup;
import Com.weldano.minit.util.TLog;
import Com.weldano.minit.util.Utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldano.mpomr.data.MPOMRData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Apart from DoInitialize.doInBackground, which only touches the global TData, all fields here are
 * read and written on the UI thread, so the row and attachment bookkeeping needs no locking.
 */
public class SMSActivity extends BaseActivity
{
	private static final String TAG = "SMSActivity";
	
	/**
	 * pushReceiveLayout adds no row past this count, and the address buttons refuse to open
	 * AddressActivity once this many numbers are filled.
	 */
	public static final int MAX_RECEIVE_COUNT = 20;
	/**
	 * initReceive starts with this many empty rows, and the delete paths replace a removed row
	 * with a fresh one while both the filled count and the row count are at or below it.
	 */
	private static final int DEFAULT_RECEIVE_COUNT = 5;
	/**
	 * Request code for AddressActivity; its result carries a String array of numbers that
	 * onActivityResult hands to syncReceiveNumbers.
	 */
	private static final int GET_CALLNUMS = 3;
	/**
	 * Used below KitKat with ACTION_GET_CONTENT; unlike PICK_IMAGE_KITKAT it takes no persistable
	 * URI permission.
	 */
	private static final int PICK_IMAGE = 4;
	private static final int PICK_IMAGE_KITKAT = 5;
	
	/**
	 * Character budget enforced by ByteFilter and shown as the limit whenever the message counts
	 * as MMS.
	 */
	private static final int MAX_MMS_SIZE = 1000;
	/**
	 * Static and mutable: smsWatcher sets it to 70 when the text holds any character outside
	 * containsUnicode's plain set, and to 160 otherwise; isMMS compares the counted length against
	 * it.
	 */
	private static int MAX_SMS_SIZE = 160;
    /**
     * Either "UCS2" or "GSM", always set together with MAX_SMS_SIZE; in "GSM" mode the characters
     * counted by getSpecialDoubleCharNum count twice.
     */
    private static String encodingType = "GSM";
	/**
	 * Sizes both attachedBMP and imgfile, so slot i of one matches slot i of the other.
	 */
	private static final int MAX_ATTACH_IMAGE = 3;
	private static final long VIBRATE_DURATION = 200l;
	
	private EditText txtMessage;
	private EditText txtSender;
	private TextView txtBytes;
	
	/**
	 * PAYTYPE holds the tokens parseCounts looks for in the flat data, and PAYNAME at the same
	 * index holds the label shown for it, so the two arrays must stay in the same order.
	 */
	static final String[] PAYTYPE = {"premium", "lite", "megacombo", "minicombo"};
	static final String[] PAYNAME = {"프리미엄", "라이트", "메가 콤보", "미니 콤보"};

	private LinearLayout receiveHost;
	private ArrayList<RelativeLayout> arrayReceiveLayout;
	private ArrayList<String> receiveNumbers;
	private LinearLayout remainsLayout;
	private ArrayList<TextView> arrayRemains;
	private ArrayList<String> arrayRemainText;

	/**
	 * Last count computed by smsWatcher; newMessage resets it and addImage shows it in the MMS
	 * label.
	 */
	private int messageLength = 0;
	/**
	 * Number of rows currently in receiveHost; it must equal arrayReceiveLayout.size(), because
	 * pushReceiveLayout uses it as the insert position and popReceiveLayout decrements it.
	 */
	private int nReceiveLayoutCount = 0;
	/**
	 * Set once the count passes MAX_SMS_SIZE so the phone vibrates once per crossing; cleared only
	 * when the text is back in SMS range with no image attached.
	 */
	private boolean isVibrate = false;
	/**
	 * Number of filled attachment slots; scaleLaragBitmap writes into the slot at this index and
	 * then increments it.
	 */
	private int attachedImageCount = 0;
	
	/**
	 * Results of parseCounts: numofflat entries of flattype and flatcount are valid, and totalflat
	 * is their sum.
	 */
	static int numofflat = 0;
	static int totalflat = 0;
	static int[] flattype;
	static int[] flatcount;

	private LinearLayout attachedImageLayout;
	/**
	 * attachedBMP keeps the scaled bitmaps, and imgfile keeps their JPEG bytes, which are what
	 * sendMessage actually sends.
	 */
	private Bitmap[] attachedBMP = new Bitmap[MAX_ATTACH_IMAGE];
	private byte[][] imgfile = new byte[MAX_ATTACH_IMAGE][];
	
	/**
	 * Free message count parsed by parseCounts, shown in the remains panel and in the send
	 * summary.
	 */
	int remain = 0;
	/**
	 * Smaller preview made only for images wider than 2000 px; addImage shows it in place of the
	 * send bitmap and then clears it.
	 */
	private Bitmap tmpbmp;
	
	private DisplayMetrics dm;
	
	/**
	 * Set in onCreate when the display is 800 by 1232 at density 1.0; pushReceiveLayout then uses
	 * taller rows, wider padding and larger text.
	 */
	public boolean galtab = false;

	boolean isFirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// Window features must be requested before setContentView adds content, so this call comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sms);
		
		setHeaderTitle((BaseTopTitleView)findViewById(R.id.sms_view_topbar), getString(R.string.str_title_sms));
		enableFooterbar(true, true);
		
		// init global data
		Utils.getGlobalData(this);

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		float densityFactor =  getResources().getDisplayMetrics().density;
        if (width == 800  && height == 1232  && densityFactor == 1.0) {
			galtab = true;
		}
		else {
			galtab = false;
		}
		// Its density converts dp sizes to pixels when pushReceiveLayout builds recipient rows.
		dm = Utils.getDisplayMetrices(this);
		
		txtMessage = (EditText) findViewById(R.id.sms_txt_contents);
		// ByteFilter rejects an edit that would exceed MAX_MMS_SIZE before the text changes, so
		// smsWatcher only ever counts accepted text.
		txtMessage.setFilters(new InputFilter[]{new ByteFilter()});
		txtMessage.addTextChangedListener(smsWatcher);
		txtBytes = (TextView)findViewById(R.id.sms_txt_buffer);

		// One variable is reused for all four buttons; they share btnListener, which dispatches on
		// the view id.
		Button btn = null;
		
		btn = (Button) findViewById(R.id.sms_btn_write);
		btn.setOnClickListener(btnListener);

		btn = (Button) findViewById(R.id.sms_btn_camera);
		btn.setOnClickListener(btnListener);
		
		btn = (Button) findViewById(R.id.sms_btn_contacts);
		btn.setOnClickListener(btnListener);
		
		btn = (Button) findViewById(R.id.sms_btn_send_message);
		btn.setOnClickListener(btnListener);
		
		txtSender = (EditText)findViewById(R.id.sms_txt_send_number);
		
		// Only the recipient rows are ready when this returns; the sender field, attachment arrays
		// and remains panel are set up later by postInitialize.
		Initialize();
	}
	
	/**
	 * Request codes for runtime permission prompts; onRequestPermissionsResult uses them to resume
	 * the button action that asked.
	 */
	private final static int REQUEST_SAVE_PERMISSION_FOR_BUTTON = 6;
	private final static int REQUEST_CONTACT_PERMISSION_FOR_BUTTON = 5;
	/**
	 * Called only on Android M and later, where checkSelfPermission exists. If contacts access is
	 * missing it requests it and the action continues in onRequestPermissionsResult; otherwise it
	 * opens AddressActivity with the number of filled rows, or shows a notice once
	 * MAX_RECEIVE_COUNT rows are filled.
	 */
	private void checkContactPermissionForButton() {
		if (checkSelfPermission(Manifest.permission.READ_CONTACTS)!= PackageManager.PERMISSION_GRANTED ) {
		    TLog.d(TAG, "주소록 권한이 꺼져 있다. 주소록 권한 요청! REQUEST CONTACT PERMISSION");
		    requestPermissions( new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_CONTACT_PERMISSION_FOR_BUTTON);
		} else {
			TLog.d(TAG, "주소록 권한이 이미 켜져 있다. ALREADY CONTACT PERMISSON ON" );
			int cnt = getReceiveNumberCount();
			if (cnt < MAX_RECEIVE_COUNT) {
				Intent intent = new Intent(SMSActivity.this, AddressActivity.class );
				intent.putExtra(getString(R.string.ID_EXTRA_RECEIVER_COUNT), cnt);
				startActivityForResult(intent, GET_CALLNUMS);
			} else {
				Utils.NotiPopup(SMSActivity.this, getString(R.string.error_address_max_numbers), null);
			}
		}
	}
	
	/**
	 * Same pattern for storage: without the permission it asks for it, otherwise it opens the
	 * document picker for images unless all MAX_ATTACH_IMAGE slots are used.
	 */
	private void checkStoragePermissionForButton() {
		if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED ) {
		    TLog.d(TAG, "저장 권한이 꺼져 있다. 저장 권한 요청! REQUEST SAVE PERMISSION");
		    requestPermissions( new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_SAVE_PERMISSION_FOR_BUTTON);
		} else {
			TLog.d(TAG, "저장 권한이 이미 켜져 있다. ALREADY SAVE PERMISSON ON" );
			if (attachedImageCount < MAX_ATTACH_IMAGE) {
				Intent i = new Intent(Intent.ACTION_OPEN_DOCUMENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);		
				i.setType("image/*");
				SMSActivity.this.startActivityForResult(i, PICK_IMAGE_KITKAT);		
			} else {
				Utils.NotiPopup(SMSActivity.this, getString(R.string.noti_sms_image_is_full), null);
			}
		}
	}

	/**
	 * Each granted branch repeats the granted path of the matching check method, so a change to
	 * one must be copied to the other; a denial shows an error dialog and starts nothing.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
	    switch (requestCode) {
	    case REQUEST_CONTACT_PERMISSION_FOR_BUTTON:
	        // If request is cancelled, the result arrays are empty.
	        if (grantResults.length > 0
	            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

	            TLog.d(TAG, "사용자가 주소록 권한을 켰다. ON" );
	            int cnt = getReceiveNumberCount();
	            if (cnt < MAX_RECEIVE_COUNT) {
	    			Intent intent = new Intent(SMSActivity.this, AddressActivity.class );
	    			intent.putExtra(getString(R.string.ID_EXTRA_RECEIVER_COUNT), cnt);
	    			startActivityForResult(intent, GET_CALLNUMS);
	    		} else {
	    			Utils.NotiPopup(SMSActivity.this, getString(R.string.error_address_max_numbers), null);
	    		}

	        } else {

	            TLog.d(TAG, "사용자가 주소록 권한을 켜지 않았다. OFF" );
				Utils.ErrorPopup(SMSActivity.this, "주소록 권한을 설정 후, 다시 실행해주세요.", new Dialog.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
	        }
	        return;
	    case REQUEST_SAVE_PERMISSION_FOR_BUTTON:
	        // If request is cancelled, the result arrays are empty.
	        if (grantResults.length > 0
	            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

	            TLog.d(TAG, "사용자가 저장 권한을 켰다. ON" );
	            if (attachedImageCount < MAX_ATTACH_IMAGE) {
	    			Intent i = new Intent(Intent.ACTION_OPEN_DOCUMENT);
	    	        i.addCategory(Intent.CATEGORY_OPENABLE);		
	    			i.setType("image/*");
	    			SMSActivity.this.startActivityForResult(i, PICK_IMAGE_KITKAT);
				} else {
					Utils.NotiPopup(SMSActivity.this, getString(R.string.noti_sms_image_is_full), null);
				}
	            
	        } else {

	            TLog.d(TAG, "사용자가 저장 권한을 켜지 않았다. OFF" );
				Utils.ErrorPopup(SMSActivity.this, "저장 권한을 설정 후, 다시 실행해주세요.", new Dialog.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
	        }
	        return;
	    }
	}

	
	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}
	
	/**
	 * Does not call super; it always reports RESULT_OK with no data and finishes.
	 */
	@Override
	public void onBackPressed() {
		setResult(Activity.RESULT_OK, null);
		finish();
	}
	
	/**
	 * With the restart extra set it reruns Initialize, then stores an intent with the flag cleared
	 * so a later getIntent does not ask for another reset.
	 */
	@Override
	public void onNewIntent(Intent intent) {
	    super.onNewIntent(intent);
	    boolean restart = intent.getBooleanExtra(getString(R.string.ID_EXTRA_RESTART), false);
	    if (restart == true) {
	    	//reset
	    	Initialize();
	    	intent.putExtra(getString(R.string.ID_EXTRA_RESTART), false);
	    	setIntent(intent);
	    }
	    else {
	    	TLog.e(TAG, "onNewIntent!!!!!!!!!!!!!!!");
	    }
	}

	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A picker that returns no Intent, as on cancel, leaves everything unchanged.
		if (data == null)
			return;

		if(resultCode == Activity.RESULT_OK) { 
			switch (requestCode) 
			{
			case GET_CALLNUMS:
				if (data != null) {
					final Bundle extras = data.getExtras();
					if (extras != null) {
						// runOnUiThread runs the action at once when called on the UI thread, as
						// here, so the numbers are placed before this method returns.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								syncReceiveNumbers(extras.getStringArray(getString(R.string.ID_EXTRA_RECEIVER_LIST)));
							}
						});
					}
				}
				break;

			case PICK_IMAGE_KITKAT:
			case PICK_IMAGE:
				
				Uri selectedImage = data.getData();
				
				if (requestCode == PICK_IMAGE_KITKAT) {					   
					// Keeps only the read and write grant bits the picker returned, and taking
					// them as persistable keeps access to the document URI.
					final int takeFlags = data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    ContentResolver resolver = getContentResolver();
                    resolver.takePersistableUriPermission(selectedImage, takeFlags);
				}
				if (selectedImage == null) {
					Utils.NotiPopup(SMSActivity.this, "선택한 이미지를 첨부할 수 없습니다.", null);
					return;
				}

				String path = selectedImage.toString().toLowerCase();
				
				if(!path.startsWith("file:///") || path.endsWith(".jpg") ) {
					TLog.i(TAG, "0");
					TLog.i(TAG, "1");
					// The slot index is captured first because scaleLaragBitmap increments
					// attachedImageCount after filling that slot, and addImage must work on the
					// slot just filled.
					int idx = attachedImageCount;
					loadImage(selectedImage);
					TLog.i(TAG, "2");
					addImage(idx);
					TLog.i(TAG, "3");
				}else {

						Utils.NotiPopup(SMSActivity.this, getString(R.string.error_sms_jpg_only), null);
				}				 
				break;
			}
		}
	};
	
	/**
	 * The background step and the dim overlay start here, while the recipient rows are rebuilt
	 * right away on the UI thread.
	 */
	private void Initialize()
	{
		new DoInitialize().execute("SMS");
		
		initReceive();
	}
	
	/**
	 * Runs only after proc sees result code "0". It masks the own number before showing it: 11
	 * digits "01012345678" gives "01012**56**", 10 digits "0111234567" gives "0111**5**", and any
	 * other length is shown as is.
	 */
	private void postInitialize()
	{
		TData data = Utils.getGlobalData(this);
		data.doSMS(this);
		
		String orgNum = Utils.getMyPhoneNumber(this);
		String maskNum;

		if (orgNum.length() == 11) {
			maskNum = orgNum.substring(0, 5)+"**"+orgNum.substring(7, 9)+"**";
		}
		else if (orgNum.length() == 10) {
			maskNum = orgNum.substring(0, 4)+"**"+orgNum.substring(7, 8)+"**";
		}
		else {
			maskNum = orgNum;
		}
		txtSender.setText(maskNum);
		// The sender field is display only, so focus, clicks and touch focus are all turned off.
		txtSender.setFocusable(false);
		txtSender.setClickable(false);
		txtSender.setEnabled(false);
		txtSender.setFocusableInTouchMode(false);
		
		TLog.d(TAG, "attachedImages Init");
		
		// The attachment arrays are replaced with empty ones before newMessage runs over them.
		attachedBMP = new Bitmap[MAX_ATTACH_IMAGE];
		imgfile = new byte[MAX_ATTACH_IMAGE][];
		

		// The remains views are recreated here and then filled from the global data by
		// initRemainFree.
		remainsLayout = (LinearLayout) findViewById(R.id.sms_layout_remains);
		arrayRemains = new ArrayList<TextView>();
		arrayRemainText = new ArrayList<String>();
		
		attachedImageLayout = (LinearLayout) findViewById(R.id.sms_layout_contents_imgs);

		newMessage();
		
		initRemainFree();		
	}

	/**
	 * Clearing the text fires smsWatcher. The thumbnails are removed before their bitmaps are
	 * recycled, so no view is left drawing a recycled bitmap; the byte arrays and counters are
	 * reset so the next pick uses slot 0.
	 */
	private void newMessage()
	{
		txtMessage.setText("");

		if (attachedImageLayout != null) {
			attachedImageLayout.removeAllViews();
		}
		
		for (int i=0; i<MAX_ATTACH_IMAGE; i++) {
			if (attachedBMP != null && attachedBMP[i] != null) {
				attachedBMP[i].recycle();
				attachedBMP[i] = null;
			}

					if (imgfile != null && imgfile[i] != null) {
			  				imgfile[i] = null;
					}

		}
		attachedImageCount = 0;
		
		messageLength = 0;
		
		// Same zero-length label smsWatcher shows for empty text, whatever the current limit is.
		txtBytes.setText(messageLength + " / 70자 (SMS)");
	}

	private View.OnClickListener btnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				
				case R.id.sms_btn_write:
					newMessage();
					break;
				
				// This button opens an image picker, not the camera. On M and later the storage
				// check decides; below KitKat ACTION_GET_CONTENT is used, because
				// ACTION_OPEN_DOCUMENT only exists from KitKat on.
				case R.id.sms_btn_camera:
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						checkStoragePermissionForButton();
					} else {
						if (attachedImageCount < MAX_ATTACH_IMAGE) {
							if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
								Intent i = new Intent(Intent.ACTION_GET_CONTENT);
								i.setType("image/*");
								SMSActivity.this.startActivityForResult(i, PICK_IMAGE);
							} else {
								Intent i = new Intent(Intent.ACTION_OPEN_DOCUMENT);
						        i.addCategory(Intent.CATEGORY_OPENABLE);		
								i.setType("image/*");
								SMSActivity.this.startActivityForResult(i, PICK_IMAGE_KITKAT);
								
							}
						} else {
							Utils.NotiPopup(SMSActivity.this, getString(R.string.noti_sms_image_is_full), null);
						}
					}
				  	break;

				case R.id.sms_btn_contacts:
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						checkContactPermissionForButton();
					} else {
						int cnt = getReceiveNumberCount();
						if (cnt < MAX_RECEIVE_COUNT) {
							Intent intent = new Intent(SMSActivity.this, AddressActivity.class );
							intent.putExtra(getString(R.string.ID_EXTRA_RECEIVER_COUNT), cnt);
							startActivityForResult(intent, GET_CALLNUMS);
						} else {
							Utils.NotiPopup(SMSActivity.this, getString(R.string.error_address_max_numbers), null);
						}
					}
					break;
					
				// Sending needs a network connection; without one only an error is shown and no
				// request is built.
				case R.id.sms_btn_send_message:
					if(!Utils.isInternetOn(SMSActivity.this))
			    	{
						Utils.ErrorPopup(SMSActivity.this, getString(R.string.error_network_not_found), null);
						break;
			    	}

					sendMessage();
					break;
			}
		}
	};

	/**
	 * Returns 0 when a request was attempted, otherwise the sum of flags: 1 for no recipient, 2
	 * for empty text and 4 for no image. For example, no number and no text with one image returns
	 * 1 + 2 + 0 = 3.
	 */
	private int sendMessage()
	{
		TLog.start(TAG, "SendMessage");

		int numbercnt = getReceiveNumberCount();
		
		// warn about receive numbers that look invalid
		Iterator<RelativeLayout> itr = arrayReceiveLayout.iterator();
		// These checks only warn and never stop the send; each check is separate, so "0701234"
		// raises both the short-number notice and the 070 notice.
		while (itr.hasNext()) {
			RelativeLayout rLayout = itr.next();
			receiveHolder holder = (receiveHolder) rLayout.getTag();
			if (holder != null && holder.txtNumber != null) {
				String num = holder.txtNumber.getText().toString();
				int len = num.length();
				
				if (num == null || len == 0) {
				}else {
					
					if (len < 8) {
						Utils.NotiPopup(SMSActivity.this, new StringBuilder(num).append(" 는 유효한 전화번호가 아닙니다.").toString(), null);			
					}
					
					if (num.startsWith("070")) {
						Utils.NotiPopup(SMSActivity.this, new StringBuilder(num).append(" 는 서비스 대상번호가 아닙니다.").toString(), null);			
					}

					if (len > 1 && num.charAt(0) == '0') {
						char lead2Num = num.charAt(1);
						// Matches numbers whose second digit is 2 to 6, so "021234567" warns while
						// "01012345678" does not.
						if ('1' < lead2Num && lead2Num < '7') {
							Utils.NotiPopup(SMSActivity.this, new StringBuilder(num).append(" 는 서비스 대상번호가 아닙니다. ").toString(), null);			
						}
					}

				}
			}
		}
		// Fills receiveNumbers with every row's trimmed text, blank rows included, and that list
		// is what goes into RECV_MDN_LIST.
		getReceiveNumbers();
		
		String msg = txtMessage.getText().toString();
		TLog.w(TAG, new StringBuilder("Message : ").append(msg).toString());
		TLog.w(TAG, "Image : "+attachedImageCount);
		
		// Each missing part gets its own bit so the else branch can tell which notice to show.
		int nReceiveNumber = numbercnt > 0 ? 0x00 : 0x01;
		int nMsgLength = (msg == null || msg.trim().length() <= 0) ? 0x02 : 0x00;
		int nImg = (attachedImageCount > 0) ? 0x00 : 0x04;
		
		// A send needs at least one number and either text or an image; for example two numbers,
		// blank text and one image gives 0, 2 and 0, which passes.
		if (nReceiveNumber == 0 && (nMsgLength == 0 || nImg == 0))
		{
			// integrateCallAPI returns its result directly, so the UI thread waits for the call
			// while the dim is shown.
			ProgressPopup.showBackgroundDim(this);			
			try {
				TData data = Utils.getGlobalData(this);
				
				MPOMRData request = new MPOMRData();
				
				request.putStringArrayList("RECV_MDN_LIST", this.receiveNumbers);
				
				String call = Utils.getMyPhoneNumber(this);
				String MSG = txtMessage.getText().toString();
				// The text goes through EUC-KR and back, so what is sent holds only characters
				// that charset can encode; getBytes replaces any it cannot map.
				byte[] krbyte=MSG.toString().getBytes("EUC_KR");
				String krmsg =new String(krbyte, "EUC_KR");
				request.putString("CALL_MDN", call);
				request.putString("MESSAGE", krmsg );
				
				
				// isMMS is true whenever an image is attached, so images are only added under
				// SEND_MMS; text over MAX_SMS_SIZE also switches the code to SEND_MMS.
				if ( this.isMMS() ) {
					for (int idx=0; idx<attachedImageCount; idx++){
						// Each slot's JPEG bytes are wrapped in a stream for putFileData, and both
						// streams are closed whether or not the put succeeds.
						final ByteArrayInputStream bis = new ByteArrayInputStream(imgfile[idx]);
						
						final DataInputStream in = new DataInputStream(bis);
							try {
								request.putFileData("image/jpg", in);
							} catch (IOException e) {
								e.printStackTrace();
							} finally {
								if ( bis != null) { 
									bis.close();
								}
								
								if ( in != null) { 
									in.close();
								}
							}
						
					}
					
					request.putString("OC", "SEND_MMS");
				} else {
					request.putString("OC", "SEND_SMS");
				}
				
				// Passed to setFreeCount as the flat data, so parseCounts finds no '|' and after a
				// send the panel lists only the free count.
				String totalCountsString = "";
				MPOMRData result = data.mct.integrateCallAPI(request);
				 
				String resultCode = result.getString("RC");
				String resultMessage = result.getString("RM");
				String freeCount = result.getString("FREE_CNT");
				// RC "0" means success: the counts are refreshed before makeResultMessage reads
				// them, then the draft is cleared while the recipient rows stay filled.
				if ("0".equals(resultCode) ) {
					
					this.setFreeCount(freeCount, totalCountsString);
					Utils.NotiPopup(SMSActivity.this, makeResultMessage(resultMessage), null);
					newMessage();
				} else {
					Utils.NotiPopup(SMSActivity.this, resultMessage, null);
				}

			} catch (Exception e) {
				Utils.NotiPopup(SMSActivity.this, "무료문자 발송\n"+e.toString(), null);
			}
			ProgressPopup.hideProgress();
		} else {
			int nResult = 0;
			// Only one notice is shown, and a missing recipient takes precedence over missing
			// content.
			if (nReceiveNumber > 0) {
				Utils.NotiPopup(SMSActivity.this, "수신번호를 입력하세요.", null);
			}
			else {
				 nResult = nMsgLength+nImg;
				if (nResult > 0) {
					Utils.NotiPopup(SMSActivity.this, "발송할 메시지가 없습니다.", null);
				}
			}
			return (nReceiveNumber+nMsgLength+nImg);
		}
		return 0;
	}
	
	/**
	 * Builds the success summary view; it reports cnt of cnt delivered, both taken from the
	 * filled-row count, and reads remain and the flat arrays, so setFreeCount must run first.
	 */
	private View makeResultMessage(String resultMessage)
	{
		LinearLayout linearLayout= new LinearLayout(this);
		LinearLayout.LayoutParams param= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		linearLayout.setLayoutParams(param);

		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		int cnt = getReceiveNumberCount();
		linearLayout.addView(smsMsg("총 "+cnt+"건의 메시지 중 "+cnt+"건이 전송되었습니다."));
		linearLayout.addView(smsMsg(""));
		linearLayout.addView(smsMsg("문자메시지 잔여량"));
		linearLayout.addView(smsMsg("남은 무료문자 건수: "+remain+" 건"));

		for (int i=0; i<numofflat; i++) {	
			linearLayout.addView(smsMsg("남은 웹문자 "+PAYNAME[flattype[i]]+" 건수: "+flatcount[i]+" 건"));
		}
		linearLayout.addView(smsMsg(""));
		linearLayout.addView(smsMsg("수신사의 사정(휴대폰 꺼짐 등) 으로 인하여 메시지가 전송되지 않을 수 있습니다."));		

		return linearLayout;
		
	}
	
	/**
	 * Makes one centered, bold, white 13sp line for the summary dialog.
	 */
	private TextView smsMsg(String msg){
		
		TextView tvmsg = new TextView(this);
		tvmsg.setText(msg);
		tvmsg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		tvmsg.setTextColor(Color.WHITE);
		tvmsg.setPadding(2, 0, 0, 0);
		tvmsg.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		tvmsg.setGravity(Gravity.CENTER_HORIZONTAL);
		return tvmsg;
	}
	
	/**
	 * Uses the same count as smsWatcher: in GSM mode, 150 characters including 12 bracket-like
	 * ones count as 162, which is over 160 and so MMS; in UCS2 mode plain length is compared with
	 * 70.
	 */
	private boolean isMMS() {
		int message;
    	if (encodingType.equals("UCS2")){
    		message = txtMessage.getText().toString().length();
    	} else {
    		message = txtMessage.getText().toString().length() + getSpecialDoubleCharNum(txtMessage.getText().toString());
    	}
		
		return (message > MAX_SMS_SIZE) || attachedImageCount > 0;

	}

	/**
	 * Character count with double-counted characters, not a byte length; in GSM mode "a[b" counts
	 * 3 + 1 = 4. ByteFilter uses it to size the text before and after an edit.
	 */
	private int bytelen(CharSequence source) {
		int bytelen;
    	if (encodingType.equals("UCS2")){
    		bytelen = source.toString().length();
    	} else {
    		bytelen = source.toString().length() + getSpecialDoubleCharNum(source.toString());
    	}
		return bytelen;
	}
	
	/**
	 * A null count is read as 0, and a non-numeric count throws, which setFreeCount catches. Flat
	 * data is "type|count|…": "lite|3|premium|10" gives flattype {1,0}, flatcount {3,10},
	 * numofflat 2 and totalflat 13. Unknown type tokens are skipped, and data with no '|' after
	 * its first character gives no entries.
	 */
	private void parseCounts(String count, String flatdata) {
		// parse count and flatdata
		if (count == null) {
			count = "0";
		}
		remain = Integer.parseInt(count);
        if (flatdata == null) {
        		flatdata = "";
        }
		
		numofflat = 0;
		totalflat = 0;
		TLog.d(TAG, "remain : " + remain);
		TLog.d(TAG, "flatdata : " + flatdata);
		
		// The arrays get one slot per PAYTYPE entry and are refilled from the start on each call.
		flattype = new int[PAYTYPE.length];
		flatcount = new int[PAYTYPE.length];
		 
		 if(flatdata.indexOf('|') > 0){
			String[] strs=flatdata.split("\\|");
 
			for (int i = 0; i < strs.length; i = i + 2) {
				for(int k =0; k < PAYTYPE.length; k++){
					if(PAYTYPE[k].equals(strs[i])){
						flattype[numofflat] = k;
						flatcount[numofflat] = Integer.parseInt(strs[(i+1)]);
						totalflat += flatcount[numofflat];
						numofflat++;
						TLog.d(TAG,"parse(" + i+","+k+") : " + flattype[numofflat - 1] +": " + flatcount[numofflat - 1] + " total :" + totalflat);
						
						break;
					}
				}
			}
			
		 }
	}
	
	/**
	 * Rebuilds the remains panel with one row for the free count and one per flat entry, with each
	 * number shown in a different color. A parse error throws before removeAllViews, so the old
	 * panel stays in place.
	 */
	private void setFreeCount(String count, String flatdata) {
		try {
			TLog.start(TAG+".setFreeCount()","setFreeCount()");
			parseCounts(count, flatdata);
			remainsLayout.removeAllViews();
			// add the SMS remains with the number emphasized
			TLog.d(TAG+".setFreeCount()", "add : "
					+ "SKT 무료문자 잔여량 : "
					+ String.valueOf(remain) + "건");
			// The free-count row goes first in both arrayRemains and remainsLayout, and the flat
			// rows follow it.
			arrayRemains.add(0, addTextView(setColor("잔여량 : "
					+ String.valueOf(remain) + "건", Integer.toString(remain))));
			remainsLayout.addView(arrayRemains.get(0), 0);

			TLog.d(TAG+".setFreeCount()", "numofflat : " + String.valueOf(numofflat));
			
			if (numofflat != 0) {
				for (int i = 0; i < numofflat; i++) {
					
							TLog.d(TAG+".setFreeCount", "add("+i+") : "+"웹문자 "+PAYNAME[flattype[i]]+" 잔여량 : "+flatcount[i]+"건");
							arrayRemains.add(addTextView(setColor("웹문자 "+PAYNAME[flattype[i]]+" 잔여량 : "+flatcount[i]+"건", Integer.toString(flatcount[i]))));
					remainsLayout.addView(arrayRemains.get(i + 1));
				}
			}

			TLog.end(TAG+".setFreeCount()");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Colors the whole text with sms_remain_txt_color and then overrides the first occurrence of
	 * subtext with a fixed color; for remain 12 the first "12" in the line is the part
	 * highlighted.
	 */
	private Spannable setColor(String fulltext, String subtext) {
		

		Spannable WordtoSpan = new SpannableString(fulltext);

		// 글자 색 변경
		WordtoSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sms_remain_txt_color)), 0,
				WordtoSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			int i = fulltext.indexOf(subtext);

			// 글자 속성 변경
			WordtoSpan.setSpan(new ForegroundColorSpan(0xff82472a), i, i
					+ subtext.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		return WordtoSpan;
	}
	
	/**
	 * Makes a 12sp wrap-content TextView with zero weight that keeps its spans.
	 */
	private TextView addTextView(Spannable spannable) {
		TextView created = new TextView(SMSActivity.this);
		created.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		
		// Set text to display.
		created.setText(spannable, TextView.BufferType.SPANNABLE);

		// using LinearLayout LayoutParams.
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 0);
		created.setLayoutParams(lparams);

		return created;
	}
	
	/**
	 * onPreExecute shows the dim, doInBackground runs prepareSMS on a worker thread, and
	 * onPostExecute, on the UI thread, shows the notice dialogs before proc hides the dim or turns
	 * into an error.
	 */
	private class DoInitialize extends AsyncTask<String, Integer, String>
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			
			ProgressPopup.showBackgroundDim(SMSActivity.this);
		}
		@Override
		protected void onProgressUpdate(Integer... values) 
		{
			super.onProgressUpdate(values);
		}
		
		@Override
		protected String doInBackground(String... params)
		{
			TData data = Utils.getGlobalData(SMSActivity.this);
			data.prepareSMS(SMSActivity.this);
			return null;
		}

		@Override
		protected void onCancelled()
		{
			super.onCancelled();
			
			ProgressPopup.hideProgress();
		}
		
		@Override
		protected void onPostExecute(String result)
		{
			// Once the activity is finishing no dialog is shown and proc is not run.
			if (isFinishing() == true) {
				return;
			}
			
			TData data = Utils.getGlobalData(SMSActivity.this);
			
			// SMS_NOTI_SHOW defaults to true, and checking the box when closing the popup stores
			// false so later loads go straight to the next step.
			boolean show = data.prefGetBoolean("SMS_NOTI_SHOW", true);
			if (show) {
				final LayoutInflater li = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				final View view = li.inflate(R.layout.sms_popup, (ViewGroup) findViewById(R.id.sms_popup_layout));
				final CheckBox chk = (CheckBox)view.findViewById(R.id.sms_popup_chk);
				
				Utils.SMSPopup(SMSActivity.this, view, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						
						if (chk.isChecked()) {
							Utils.getGlobalData(SMSActivity.this).prefPutBoolean("SMS_NOTI_SHOW", false);
						}
						
						TData data = Utils.getGlobalData(SMSActivity.this);
						String mpomrTitle = data.getMPOMRNotiTitle();
						String mpomrMsg = data.getMPOMRNotiMsg();

						// The second notice appears only when both the title and the message are
						// non-empty, and in every branch proc runs after the last dialog closes.
						if ( (mpomrTitle != null && mpomrTitle.length() > 0) && (mpomrMsg != null && mpomrMsg.length() > 0) ) {
							Utils.NotiPopup(SMSActivity.this, mpomrTitle, mpomrMsg, null, new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									// The Handler is made on the UI thread and posts to the main
									// looper, so proc runs after the current click handling has
									// ended and the dialog is dismissed.
									Handler handler = new Handler();
									handler.post(new Runnable() {
										@Override
										public void run() {
											SMSActivity.this.runOnUiThread(new Runnable() {
												@Override
												public void run() {
													proc();
												}
											});
										}
									});
								}
							});
						}
						else {
							Handler handler = new Handler();
							handler.post(new Runnable() {
								@Override
								public void run() {
									SMSActivity.this.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											proc();
										}
									});
								}
							});
						}
					}
				});
			} else {
				String mpomrTitle = data.getMPOMRNotiTitle();
				String mpomrMsg = data.getMPOMRNotiMsg();

				if ( (mpomrTitle != null && mpomrTitle.length() > 0) && (mpomrMsg != null && mpomrMsg.length() > 0) ) {
					Utils.NotiPopup(SMSActivity.this, mpomrTitle, mpomrMsg, null, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							Handler handler = new Handler();
							handler.post(new Runnable() {
								@Override
								public void run() {
									SMSActivity.this.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											proc();
										}
									});
								}
							});
						}
					});
				}
				else {
					Handler handler = new Handler();
					handler.post(new Runnable() {
						@Override
						public void run() {
							SMSActivity.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									proc();
								}
							});
						}
					});
				}
			}
		}
		
		/**
		 * Reads the result code and message that TData holds after prepareSMS. "0" continues
		 * setup; otherwise a message is built, for example an empty message with code "7" becomes
		 * the default notice followed by "(7)", and closing the error dialog finishes with
		 * RESULT_OK.
		 */
		private void proc() {
			TData data = Utils.getGlobalData(SMSActivity.this);
			String resultCode = data.getResultCode();
			String resultMsg = data.getResultMsg();

			
			if ("0".equals(resultCode)) {
				// continue doing initializing.
				postInitialize();
				// postInitialize runs before the dim is hidden, so the screen stays covered while
				// it is being filled.
				ProgressPopup.hideProgress();
			} else {
				ProgressPopup.hideProgress();
				
				if (resultMsg == null || resultMsg.length() == 0) {
					if (resultCode == null) {
						resultCode = "";
					}
					resultMsg = "무료문자 서비스를 사용하실 수 없습니다." + "(" + resultCode + ")";
				} else {
					if (resultCode == null) {
						resultCode = "";
					}
					// The code is added only when "(1)" is not found at index 1 or later, so
					// "error(1)" is left as is while "(1)error" gets "(code)" appended.
					if (resultMsg.indexOf("(1)") < 1) {
						resultMsg = resultMsg + "(" + resultCode + ")";
					}
				}
				Utils.ErrorPopup(SMSActivity.this, resultMsg, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						setResult(Activity.RESULT_OK, null);
						finish();
					}
				});
			}
		}
	}

	/**
	 * Reuses or looks up the panel and lists, clears them, then passes TData's free count and
	 * total count strings to setFreeCount.
	 */
	private void initRemainFree() {
	    if(remainsLayout != null){
    	    remainsLayout.removeAllViews();
	    }else{
    	    remainsLayout = (LinearLayout) this.findViewById(R.id.sms_layout_remains);
	    }
	    
	    if(arrayRemains != null){
    	    arrayRemains.clear();
	    }else{
    	    arrayRemains = new ArrayList<TextView>();
	    }

	    if(arrayRemainText != null){
    	    arrayRemainText.clear();
	    }else{
    	    arrayRemainText = new ArrayList<String>();
	    }
	    
		TData data = Utils.getGlobalData(SMSActivity.this);
		String count = data.getMPOMRFreeCount();
		String flatdata = data.getMPOMRTotalCount();

		this.setFreeCount(count, flatdata);
	}

	/**
	 * Removes every row, resets the row counter, adds DEFAULT_RECEIVE_COUNT empty rows and empties
	 * receiveNumbers, so the screen starts with five blank numbers.
	 */
	private void initReceive()
	{
		nReceiveLayoutCount = 0;
		if(receiveHost != null){
    	    receiveHost.removeAllViews();
	    }else{
    	    receiveHost = (LinearLayout) this.findViewById(R.id.sms_layout_receive);
	    }
	    if(arrayReceiveLayout != null){
    	    arrayReceiveLayout.clear();
	    }else{
    	    arrayReceiveLayout = new ArrayList<RelativeLayout>();
	    }
		
	    nReceiveLayoutCount = 0;
		while (nReceiveLayoutCount < DEFAULT_RECEIVE_COUNT)
			pushReceiveLayout();
		
	    if(receiveNumbers != null){
    	    receiveNumbers.clear();
	    }else{
    	    receiveNumbers = new ArrayList<String>();
	    }
	}
	

	/**
	 * The button's tag is its current row index, which syncArrayIndex keeps up to date. With 5
	 * rows and 2 filled, deleting index 1 leaves 4 rows and then appends an empty fifth, so the
	 * default row count is kept.
	 */
	private class delListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			int index = ((Integer) v.getTag()).intValue();
			int cnt = getReceiveNumberCount();	
			TLog.d(TAG, "del : index="+(index+1)+", cnt="+cnt);

			if (cnt <= DEFAULT_RECEIVE_COUNT) {
			
				if (arrayReceiveLayout.size() <= DEFAULT_RECEIVE_COUNT) {
					popReceiveLayout(index);
					pushReceiveLayout();
				} else {
					popReceiveLayout(index);
				}
								
			} else {
				popReceiveLayout(index);
			}
		}
	}

	/**
	 * Builds one row: a phone-type EditText limited to 13 characters and a delete button at the
	 * right edge that stays hidden until text is entered. The row goes at position
	 * nReceiveLayoutCount in both arrayReceiveLayout and receiveHost, so list index and view index
	 * match.
	 */
	private void pushReceiveLayout()
	{
		if (nReceiveLayoutCount < MAX_RECEIVE_COUNT) {
			TLog.d(TAG, "pushReceiveLayout index = " + Integer.toString(nReceiveLayoutCount));
	
			RelativeLayout.LayoutParams param;
			
			receiveHolder holder = new receiveHolder();
			TextView sep = null;
			RelativeLayout.LayoutParams sepparam = null;
			RelativeLayout tLayout = new RelativeLayout(this);        
			holder.txtNumber = new EditText(this);
			holder.btnDel = new Button(this);
 
			tLayout.setBackgroundResource(R.drawable.number_input_bg02);

			// Converts dp to pixels; at density 2.0 a normal row is 96 px tall and a galtab row is
			// 192 px.
			int intHeight = (int) (48 * dm.density); 
			if(galtab)
				intHeight = (int) (96 * dm.density);
 
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, intHeight);
 
			tLayout.setLayoutParams(params);

			holder.txtNumber.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			holder.btnDel.setBackgroundResource(R.drawable.number_close_btn);
			holder.btnDel.setLayoutParams(new LinearLayout.LayoutParams((int)(29*dm.density), (int)(30*dm.density)));

			holder.txtNumber.setTextColor(getResources().getColor(R.color.setting_table_contents_color_normal));
			holder.txtNumber.setInputType(InputType.TYPE_CLASS_PHONE);
			holder.txtNumber.setFilters(new InputFilter[] { new InputFilter.LengthFilter(13) });
			holder.txtNumber.setSingleLine();
			holder.txtNumber.setContentDescription("받는 사람 전화번호"+nReceiveLayoutCount);

			if(galtab)
				holder.txtNumber.setPadding((int)(35*dm.density + 0.5), 0, 0, 0);
    		else
				holder.txtNumber.setPadding((int)(13*dm.density + 0.5), 0, 0, 0);

    		holder.txtNumber.setBackgroundColor(Color.TRANSPARENT);
			
			holder.txtNumber.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			if(galtab)
				holder.txtNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			else
				holder.txtNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			holder.txtNumber.setText("");
			
			
			param = new RelativeLayout.LayoutParams(holder.btnDel.getLayoutParams());
			
			param.addRule(RelativeLayout.CENTER_VERTICAL);
			param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);			
			param.setMargins(0, 0, (int)(11 * dm.density + 0.5 ), 0);			

			holder.btnDel.setLayoutParams(param);
			holder.btnDel.setVisibility(View.INVISIBLE);
			
			holder.txtNumber.addTextChangedListener(new numberWatcher(holder.txtNumber));
			holder.btnDel.setOnClickListener(new delListener());
			// Both tags hold the row's index, which the watcher and delete listener read to find
			// their row.
			holder.txtNumber.setTag(new Integer(nReceiveLayoutCount));
			holder.btnDel.setTag(new Integer(nReceiveLayoutCount));

			tLayout.setTag(holder);
			// nReceiveLayoutCount equals the list size here, so the row is appended.
			arrayReceiveLayout.add(nReceiveLayoutCount, tLayout);

			if (sep != null)
				tLayout.addView(sep, sepparam);
			tLayout.addView(holder.txtNumber);
			tLayout.addView(holder.btnDel, param);
			receiveHost.addView(tLayout);
			++nReceiveLayoutCount;
		}
	}

	/**
	 * Index must be valid in both receiveHost and arrayReceiveLayout because the row is removed
	 * from both at the same position. The tags are then renumbered, and when the first row was
	 * removed the new first row loses its leading child if it holds three.
	 */
	private void popReceiveLayout(int index)
	{
		if (nReceiveLayoutCount > 0) {
			--nReceiveLayoutCount;
			receiveHost.removeViewAt(index);
			arrayReceiveLayout.remove(index);
			receiveHost.requestLayout();
			syncArrayIndex();
			if(index == 0)	// 첫번째 view인 경우
			{
				RelativeLayout layout = arrayReceiveLayout.get(0);
				if(layout.getChildCount() == 3)
					layout.removeViewAt(0);
			}
			
		}
	}

	/**
	 * Hides the delete button and empties the text; setText fires numberWatcher.afterTextChanged,
	 * which takes the empty-text path and removes the row.
	 */
	private void clearReceiveLayout(int index)
	{
		TLog.d(TAG, "clearReceiveLayout index = " + Integer.toString(index));
		
		if (nReceiveLayoutCount > 0) {
			receiveHolder holder = (receiveHolder) arrayReceiveLayout.get(index).getTag();
			holder.btnDel.setVisibility(View.INVISIBLE);
			holder.txtNumber.setText("");
			receiveHost.requestLayout();
			syncArrayIndex();
		}
	}
	
	/**
	 * Renumbers every tag 0 to n-1 in list order; without it, after a removal the watchers and
	 * delete buttons would address the wrong row or run past the end of the list.
	 */
	public void syncArrayIndex() {
		TLog.start(TAG, "syncArrayIndex");
		
	    Iterator<RelativeLayout> itr = arrayReceiveLayout.iterator();
	    int index = 0;
	    while(itr.hasNext()) {
	    	RelativeLayout rLayout = itr.next();
	    	receiveHolder holder = (receiveHolder) rLayout.getTag();
			Log.d("sms", "syncArrayIndex index = " + Integer.toString(index));
	    	
	    	holder.txtNumber.setTag(new Integer(index));
	    	holder.btnDel.setTag(new Integer(index));
	    	
	    	index++;
	    }
	    
	    TLog.end(TAG);
	}
	
	/**
	 * Counts rows whose trimmed text is non-empty, and returns 0 while arrayReceiveLayout is still
	 * null.
	 */
	public int getReceiveNumberCount() {
		int cnt = 0;
	    if (arrayReceiveLayout != null) {
		    Iterator<RelativeLayout> itr = arrayReceiveLayout.iterator();
		    while (itr.hasNext()) {
		    	RelativeLayout rLayout = itr.next();
		    	receiveHolder holder = (receiveHolder) rLayout.getTag();
			    if (holder.txtNumber.getText().toString().trim().length() > 0) ++cnt;
		    }
	    }
	    TLog.d(TAG, "getReceiveNumberCount cnt = " + Integer.toString(cnt));
	    return cnt;
	}	
	
	/**
	 * Adds every row's trimmed text, blanks included, so 5 rows with 2 filled give 5 entries, 3 of
	 * them empty.
	 */
	private void getReceiveNumbers()
	{
		receiveNumbers.clear();
		
		TLog.start(TAG, "Get Receive Number");
		
	    Iterator<RelativeLayout> itr = arrayReceiveLayout.iterator();
	    while (itr.hasNext()) {
	    	RelativeLayout rLayout = itr.next();
	    	receiveHolder holder = (receiveHolder) rLayout.getTag();
	    	String num = holder.txtNumber.getText().toString().trim();
			receiveNumbers.add(new String(num));
			TLog.d(TAG, "receive Number : " + num);
	    }

	    TLog.end(TAG);
	}
	
	/**
	 * First adds rows until there are as many as the filled rows plus the new numbers, then writes
	 * the new numbers into empty rows in order. Rows ["A","", "B","",""] with ["010-1","02"]
	 * become ["A","0101","B","02",""]; each setText fires numberWatcher.
	 */
	private void syncReceiveNumbers(String[] newone) {
	    int cnt = newone.length + getReceiveNumberCount();
	    TLog.d(TAG, "syncReceiveNumbers Total Count : " + cnt);
	    
	    
	    while (nReceiveLayoutCount < cnt) pushReceiveLayout();
 
	    int j = 0;
	    for (int i = 0; i < nReceiveLayoutCount && j < newone.length; i++) {
	    	RelativeLayout layout = arrayReceiveLayout.get(i);
	    	if (layout != null) {
	    	receiveHolder holder = (receiveHolder) layout.getTag();
	    		if (holder.txtNumber.getText().toString().trim().length() == 0 && j < newone.length) {
	    			holder.txtNumber.setText(trimString(newone[j++]));
    			} 
	    	}
	    }
	
	}

	/**
	 * Keeps only ASCII digits, so "010-1234 5678" becomes "01012345678"; rlen ends as the number
	 * of digits kept.
	 */
	private String trimString(String orig) {
		int rlen = orig.length();
		char[] tmpary = new char[rlen];
		
		int p = 0;		
		for (int i = 0; i < orig.length(); i ++) {
			char ch = orig.charAt(i);
			if (ch >= '0' && ch <= '9'){
				tmpary[(p++)] = ch;
			} else rlen--;
		}

		char[] newary = new char[rlen];
		for (int i = 0; i < rlen; i++) newary[i] = tmpary[i];

		return new String(newary);
	}

	/**
	 * Stored as the row's tag so any code holding the row can reach its EditText and delete
	 * button.
	 */
	private static class receiveHolder
	{
		EditText txtNumber;
		Button btnDel;
	}
	
	/**
	 * Keeps its EditText so the row index is read from the tag when the change happens, because
	 * removals shift indexes after the watcher is attached.
	 */
	private class numberWatcher implements TextWatcher
	{
		private EditText v;
		numberWatcher(EditText v) {
			this.v = v;
	    }

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}
		@Override
		public void afterTextChanged(Editable s)
		{
			// The list position comes from the tag at change time, which syncArrayIndex keeps
			// current.
			int index = ((Integer)this.v.getTag()).intValue();
			RelativeLayout rLayout = arrayReceiveLayout.get(index);
			receiveHolder holder = (receiveHolder)rLayout.getTag();
			if (s.length() > 0) {
				holder.btnDel.setVisibility(View.VISIBLE);
			} else {
				// An emptied row is removed, and a fresh row is appended while both counts are at
				// or below DEFAULT_RECEIVE_COUNT, the same rule delListener uses.
				holder.btnDel.setVisibility(View.INVISIBLE);
				int cnt = getReceiveNumberCount();
				TLog.d(TAG, "del : index="+(index+1)+", cnt="+cnt);
				
				int plus = (arrayReceiveLayout.size() != cnt) ? 1 : 0;
				TLog.d(TAG, "plus : " + plus);
				
				if (cnt <= DEFAULT_RECEIVE_COUNT) {
					if (arrayReceiveLayout.size() <= DEFAULT_RECEIVE_COUNT) {
						popReceiveLayout(index);
						pushReceiveLayout();
					} else {
						popReceiveLayout(index);	
					}
				} else 
					popReceiveLayout(index);
				
				final int idx = index;
				// Called on the UI thread, so this runs at once and moves focus to the row that
				// now sits at the removed index, if there is one.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// the last row may have been removed
						if (idx < arrayReceiveLayout.size()) {
							RelativeLayout arrLayout = arrayReceiveLayout.get(idx);
							receiveHolder holder = (receiveHolder)arrLayout.getTag();
							holder.txtNumber.requestFocus();
						}
					}
				});
			}
			// When every row is filled and the count is from DEFAULT_RECEIVE_COUNT to
			// MAX_RECEIVE_COUNT - 1, a blank row is appended so there is always a free slot; 5
			// filled rows get a sixth, and 20 get none.
			int cnt = getReceiveNumberCount();
			if (nReceiveLayoutCount == cnt && DEFAULT_RECEIVE_COUNT <= cnt && cnt < MAX_RECEIVE_COUNT)
				pushReceiveLayout();
		}
	}

	/**
	 * Rechecks the whole text on every change. Any character outside containsUnicode's plain set
	 * switches to UCS2 with a 70 limit, otherwise GSM with 160, and then the label shows "count /
	 * limit" with SMS or MMS.
	 */
	private TextWatcher smsWatcher = new TextWatcher()
	{
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			if (containsUnicode(s.toString())){
				MAX_SMS_SIZE = 70;
				encodingType = "UCS2";
			} else {
				MAX_SMS_SIZE = 160;
				encodingType = "GSM";
			}
	    	if (encodingType.equals("UCS2")){
	    		messageLength = s.toString().length();
	    	} else {
	    		messageLength = s.toString().length() + getSpecialDoubleCharNum(s.toString());
	    	}
		
			
			String size = Integer.toString(messageLength);
			String maxsize;
			String basicShow;
			
			// Below MAX_SMS_SIZE + 1 means at most the limit; any attached image forces the MMS
			// limit and label whatever the length.
			if (messageLength < (MAX_SMS_SIZE+1) && attachedImageCount == 0) {
				 maxsize = Integer.toString(MAX_SMS_SIZE);
				 isVibrate = false;
				 basicShow = "SMS";
			} else {
				 maxsize = Integer.toString(MAX_MMS_SIZE);
				 basicShow = "MMS";
			}
			
			if (size.equals("0")) {
				txtBytes.setText(size +" / 70자 (SMS)");
			} else {
				txtBytes.setText(size +" / "+maxsize+" 자 ("+basicShow+")");
			}
			

			// Vibrates only on the first change past MAX_SMS_SIZE; the flag is cleared only in the
			// SMS branch above, so another crossing vibrates again.
			if (!isVibrate & messageLength > MAX_SMS_SIZE) {
				Vibrator vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
				vibrator.vibrate(VIBRATE_DURATION);
				isVibrate = true;
			}
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}
		@Override
		public void afterTextChanged(Editable s)
		{
		}
	};


	   /**
	    * Rejects any edit that would push the count past MAX_MMS_SIZE. The new total is the
	    * current count minus the replaced span plus the inserted text: with 999 in GSM mode,
	    * inserting "[" (2) gives 1001 and is rejected, while "a" gives 1000 and is accepted.
	    */
	   private class ByteFilter implements InputFilter {

		public ByteFilter() {
			super();
		
		}

		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

		int maxlength = MAX_MMS_SIZE;

		int origbyte = bytelen(dest);
		CharSequence nstr = source.subSequence(start, end);
		int nlen = bytelen(nstr);
		CharSequence ostr = dest.subSequence(dstart, dend);
		int olen = bytelen(ostr);

		if(origbyte - olen + nlen > maxlength) {
			// Returning the replaced span keeps the old text and cancels the edit, while null
			// accepts the source as typed.
			return dest.subSequence(dstart, dend);
		}
		return null;
		}

	   }

	/**
	 * The caller must pass the slot scaleLaragBitmap just filled. The preview, or the send bitmap
	 * if there is no preview, is added to the layout and the label switches to MMS; then the send
	 * bitmap is compressed to JPEG at quality 75 into imgfile, which is what sendMessage sends.
	 */
	void addImage(int idx) {
		
		ImageView tmview = new ImageView(this);

		tmview.setLayoutParams(new LinearLayout.LayoutParams(  LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));


		if (tmpbmp != null) {
			tmview.setImageBitmap(tmpbmp);
		} else {
			tmview.setImageBitmap(attachedBMP[idx]);
			
		}
		
		// tmview is never null here, so this depends only on attachedImageLayout, which
		// postInitialize sets.
		if (attachedImageLayout != null && tmview != null) {
			attachedImageLayout.addView(tmview);

	    	if ((tmpbmp != null) || (attachedBMP[idx] != null)) {
	    		txtBytes.setText(messageLength + " / "+MAX_MMS_SIZE+" 자 (MMS)");
	    	}
	    	// The preview is cleared at once so the next image starts without one.
	    	tmpbmp = null;
	    	 	try {

	    			ByteArrayOutputStream fos = new ByteArrayOutputStream();
	    			 attachedBMP[idx].compress(Bitmap.CompressFormat.JPEG, 75, fos);
	    			imgfile[idx] = fos.toByteArray();
	    			fos.flush();
	    			fos.close();

	    		 } catch (Exception e) {}
		}
		else {
			 Utils.NotiPopup(this, "일시적으로 접속이 지연되고 있습니다.\n잠시 후 다시 접속하여 주시기 바랍니다.\n사용에 불편을 드려 대단히 죄송합니다. 감사합니다.", null);		
		}	
		
	}
	   
	void loadImage(Uri imguri) {
		String path_to_file = null;
		
		if(imguri.toString().startsWith("file:///")) {

			path_to_file = imguri.getPath();
		}
		
		scaleLaragBitmap(path_to_file, imguri);
	}
	
	/**
	 * Decodes in two passes: first only the bounds, then the pixels with the sample rate from
	 * getSampleingRate, and the stream is opened again because the first decode uses it up. The
	 * result is then scaled by original width: 4000 by 3000 gives a 640 by 480 send bitmap and a
	 * 355 by 266 preview.
	 */
	void scaleLaragBitmap(String path_to_file, Uri imageUri)
	{
		InputStream is = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		
		try {
			if (path_to_file == null) {
				is = this.getContentResolver().openInputStream(imageUri);
			} else {
				is = new FileInputStream(path_to_file);
			}
			
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(is, null, options);
			is.close();
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		int orgWidth = options.outWidth;
		int orgHeight = options.outHeight;

		options.inJustDecodeBounds = false;
		
		// For 4000 by 3000 this returns 4, so the second decode yields 1000 by 750.
		int scalefactor = getSampleingRate(orgWidth, orgHeight);
		
		// then decode bitmap to smaller.
		try {
			if (path_to_file == null) {
				is = this.getContentResolver().openInputStream(imageUri);
			} else {
				is = new FileInputStream(path_to_file);
			}
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
		Bitmap bestSizebitmap = null;
		if (scalefactor > 1) {
			options.inSampleSize = scalefactor;
			bestSizebitmap = BitmapFactory.decodeStream(is, null, options);
		} else {
			bestSizebitmap = BitmapFactory.decodeStream(is);
		}
		
		if (bestSizebitmap != null) {
			// The thresholds and aspect ratio use the original width and height, not the sampled
			// ones, so the sizes do not depend on the sample rate.
			if (orgWidth > 2000) {
				attachedBMP[attachedImageCount] = Bitmap.createScaledBitmap(bestSizebitmap, 640, orgHeight*640/orgWidth, false);
				tmpbmp = Bitmap.createScaledBitmap(bestSizebitmap, 355, orgHeight*355/orgWidth, false);
			} else if (orgWidth > 320) {
				attachedBMP[attachedImageCount] = Bitmap.createScaledBitmap(bestSizebitmap, 320, orgHeight*320/orgWidth, false);
			} else {
				attachedBMP[attachedImageCount] = bestSizebitmap;
			}
			// The count grows only when decoding succeeded; a failed decode shows a notice and
			// leaves the slot unused.
			attachedImageCount++;
		} else {
			Utils.NotiPopup(this, "선택한 이미지를 첨부할 수 없습니다.", null);
		}
		
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	   
	/**
	 * Estimates 2 bytes per pixel and doubles the rate while the estimate is over 5,000,000,
	 * dividing it by 4 each time: 4000 by 3000 goes 24,000,000 to 6,000,000 (rate 2) to 1,500,000
	 * (rate 4). The result is always a power of two, as inSampleSize expects.
	 */
	int getSampleingRate(int orgWidth, int orgHeight)
	{
		int rate = 1;
		  
		double bitmapSizeInBytes = 2 * orgWidth * orgHeight;
		  
		double MAX_IMAGE_MEMORY = 5000000;

		if (bitmapSizeInBytes > MAX_IMAGE_MEMORY) {
			do {
				rate *= 2;
				bitmapSizeInBytes /= 4;
			} while (bitmapSizeInBytes > MAX_IMAGE_MEMORY);
		}
		return rate;
	}
	
	/**
	 * Returns true at the first character outside 32 to 95, 97 to 126 or newline, so a backtick, a
	 * tab or any Hangul character counts; "Hi\n" and the empty string give false.
	 */
	public boolean containsUnicode(String str) {
        boolean uniCodeVal = false;

        for (int i = 0; i < str.length(); i++) {

        	char ch = str.charAt(i);
    		int ascii = ch;
    		
            if ((ascii >= 32 && ascii <= 95) || (ascii >= 97 && ascii <= 126) || ascii == 10) {
                uniCodeVal = false;
            } else {
            	uniCodeVal = true;
            	break;
            }
        }
        return uniCodeVal;
    }
	
	/**
	 * Counts every occurrence of the eight characters in cc after spaces are removed, so "{a} |"
	 * gives 3; in GSM mode each of them adds one extra to the length.
	 */
	public int getSpecialDoubleCharNum(String argStr) { 
        int count = 0; 
        String text2 = argStr.replaceAll(" ", ""); 
        char bb[] = text2.toCharArray(); 

        char cc[] = {'[', ']', '\\', '^', '{', '}', '|', '~'}; 
        
        for(int i=0; i<cc.length; i++) { 
            for(int j=0; j<bb.length; j++) { 
                if(cc[i] == bb[j]) { 
                    count++; 
                } 
            } 
        } 
        return count; 
    } 

}
