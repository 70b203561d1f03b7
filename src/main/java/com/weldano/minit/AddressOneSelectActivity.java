/*
 * Lists the device's contacts and lets the user pick one phone number, which is handed to
 * WebActivity as a javascript URL calling setaddressinfo. Once contacts may be read (API below 23,
 * or after READ_CONTACTS is granted), onCreate starts initDoSearch to load every contact; the
 * search button starts DoSearch to reload only matching names. Both tasks read contacts on a
 * background thread and publish one ContactData at a time, so the shared mArray is only changed on
 * the UI thread before notifying the adapter. searchFlag is also shared: once DoSearch sets it, a
 * still-running initDoSearch stops reading and drops its queued rows.
 */
package Com.weldano.minit;

import Com.weldano.minit.common.activity.BaseActivity;
import Com.weldano.minit.common.util.SoundSearcher;
import Com.weldano.minit.common.view.BaseTopTitleView;
import Com.weldano.minit.component.web.activity.WebActivity;
import Com.weldano.minit.util.ProgressPopup;
import Com.weldano.minit.util.TLog;
import Com.weldano.minit.util.Utils;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 주소록에서 연락처 하나를 선택해 웹 화면으로 전달하는 Activity
 */
public class AddressOneSelectActivity extends BaseActivity {

	private static final String TAG = "AddressActivity";
	private ListView mContactsList;
	private ContactsAdapter mAdapter;
	private ArrayList<ContactData> mArray;
	private EditText mSearch;
	private Button mBtnSearch;

	/**
	 * Read from initDoSearch's background thread and written on the UI thread; initSearch lets the
	 * initial full load continue, doSearch makes it stop and discard rows.
	 */
	private int searchFlag = 0;
	public static final int initSearch = 0;
	public static final int doSearch = 1;

	private OnClickListener btnListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.address_btn_search:
				String keyword = mSearch.getText().toString();
				// Empty keywords never reach DoSearch, so its doInBackground can read
				// keyword.charAt(0) without a length check.
				if (keyword.length() > 0) {		
					// A fresh task is created per click because an AsyncTask instance can be
					// executed only once.
					DoSearch search = new DoSearch();
					search.execute(keyword);
				} else {
					Utils.ErrorPopup(AddressOneSelectActivity.this, "검색어를 입력해주세요.", null);					
				}
				break;
			}
		}
	};

	private OnItemClickListener clickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			TLog.d(TAG, "onItemClick");
			// The adapter's items are the entries of mArray, so position maps directly to the row
			// shown.
			ContactData contacts = (ContactData) parent.getAdapter().getItem(position);
			String phonenumber = contacts.getPhoneNumber();
			
			Intent intent = new Intent(AddressOneSelectActivity.this, WebActivity.class);
			TLog.d(TAG + ".onCreate()", "load URL : " + contacts.getPhoneNumber());

			String url = "javascript:setaddressinfo('" + escapeJsString(contacts.getPhoneNumber()) + "')";
			intent.putExtra(getString(R.string.ID_EXTRA_URL), url);
			// With CLEAR_TOP plus SINGLE_TOP, an existing WebActivity in the task has the
			// activities above it removed and receives this intent instead of a new instance being
			// created.
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			// Finishing prevents Back from returning to the contact list after a pick.
			AddressOneSelectActivity.this.finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, hence before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_one_select);

		BaseTopTitleView mTopBar = (BaseTopTitleView)findViewById(R.id.adress_view_topbar);
		this.setHeaderTitle(mTopBar, "주소록");

		this.enableFooterbar(false, false);

		mSearch = (EditText) findViewById(R.id.address_txt_search);
		mBtnSearch = (Button) findViewById(R.id.address_btn_search);
		mBtnSearch.setOnClickListener(btnListener);
		mContactsList = (ListView) findViewById(R.id.address_list_result);
		// The adapter wraps this same list object, so tasks that add to mArray and call
		// notifyDataSetChanged refresh the ListView.
		mArray = new ArrayList<ContactData>();
		mAdapter = new ContactsAdapter(this, R.layout.address_one_select_list_item, mArray);
		mContactsList.setAdapter(mAdapter);
		mContactsList.setOnItemClickListener(clickListener);
		mContactsList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		mContactsList.setFocusable(false);
		mContactsList.setFocusableInTouchMode(false);
		
		// Below API 23 permissions are granted at install time, so contacts load at once;
		// otherwise READ_CONTACTS is checked at runtime.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
			initDoSearch search = new initDoSearch();
			search.execute("");			
		}else{
			checkPermission();		
		}		
	}

	private void checkPermission(){
		if (this.checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
			TLog.d(TAG , "주소록 권한이 꺼져 있다. 주소록 권한 요청! REQUEST CONTACT PERMISSION");

			// Request code 4 must match the case handled in onRequestPermissionsResult.
			this.requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 4);
		}else{
			TLog.d(TAG , "주소록 권한이 이미 켜져 있다. ALREADY CONTACT PERMISSON ON");
			initDoSearch search = new initDoSearch();
			search.execute("");
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case 4: 
			// An empty grantResults array, as when the request is interrupted, is treated as a
			// denial.
			if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				TLog.d(TAG , "사용자가 주소록 권한을 켰다. ON");
				// 주소록을 그려준다.
				initDoSearch search = new initDoSearch();
				search.execute("");
				
			}else {
				// 권한을 획득하지 못하였다.
				TLog.d(TAG , "사용자가 주소록 권한을 켜지 않았다. OFF");
				// Dismissing the popup also closes the activity, so the user is not left with an
				// empty list.
				Utils.ErrorPopup(this, "주소록 권한을 설정 후, 다시 실행해주세요.", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				});
			}
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void result(int result) {
	}

	private static String escapeJsString(String value) {
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if ((c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
				sb.append(c);
			} else {
				// A char is at most 0xffff, so %04x always yields exactly four lower-case hex
				// digits.
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}

	class ContactData {
		private String mName;
		private String mPhoneNumber;

		public ContactData(boolean check, String name, String phonenumber) {
			mName = name;
			mPhoneNumber = phonenumber;
		}

		public String getName() {
			return mName;
		}

		public String getPhoneNumber() {
			return mPhoneNumber;
		}
	}

	/**
	 * Keeps the same list passed to the superclass, so getView reads rows straight from the
	 * activity's mArray.
	 */
	private class ContactsAdapter extends ArrayAdapter<ContactData> {
		private ArrayList<ContactData> mArray;

		public ContactsAdapter(Context context, int rowResourceId,
				ArrayList<ContactData> objects) {
			super(context, rowResourceId, objects);
			mArray = objects;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			ContactHolder holder = null;

			// A new row is inflated only when no recycled view exists; its TextViews are cached in
			// a ContactHolder tag so rebinding skips findViewById.
			if (row == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = inflater.inflate(R.layout.address_one_select_list_item, parent, false);

				holder = new ContactHolder();
				holder.mName = (TextView) row.findViewById(R.id.address_list_item_txt_name);
				holder.mPhoneNumber = (TextView) row.findViewById(R.id.address_list_item_txt_phone_number);
				row.setTag(holder);
			} else {
				holder = (ContactHolder) row.getTag();
			}

			// The background is set on every bind because a recycled row may still carry the other
			// stripe; even positions use bg1, odd positions bg2.
			if (position % 2 == 0) {
				row.setBackgroundResource(R.drawable.address_list_line_bg1);
			} else {
				row.setBackgroundResource(R.drawable.address_list_line_bg2);
			}

			ContactData contacts = mArray.get(position);
			holder.mName.setText(contacts.getName());
			holder.mPhoneNumber.setText(contacts.mPhoneNumber);
			return row;
		}
	}

	static class ContactHolder {
		public TextView mName;
		public TextView mPhoneNumber;
		public RelativeLayout mBg;
		public ImageView mCheck;
	}

	private class DoSearch extends AsyncTask<String, ContactData, String> {

		@Override
		protected void onPreExecute() {
			// Set on the UI thread before the background work starts, so a running initDoSearch
			// sees it and stops adding contacts.
			searchFlag = doSearch;
			// Clearing happens before any new row is published, so earlier results never mix with
			// this search.
			mArray.clear();
		}

		@Override
		protected void onProgressUpdate(ContactData... values) {
			// publishProgress is called with a single ContactData, so only values[0] is used.
			mArray.add(values[0]);
			mAdapter.notifyDataSetChanged();
		}

		@Override
		protected String doInBackground(String... params) {
			String keyword = params[0];
			// Both query branches sort by display name using the locale's collation.
			String order = ContactsContract.Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC";
			Cursor cursor;

			// When SoundSearcher.isInitialSound accepts the first character, every contact is read
			// and names are filtered in code with SoundSearcher.matchString; otherwise the filter
			// runs in SQL.
			if (SoundSearcher.isInitialSound(keyword.charAt(0))) {
				// 초성 검색: 전체 연락처를 읽어 이름을 직접 비교한다.
				cursor = getContentResolver().query(
						ContactsContract.Contacts.CONTENT_URI,
						new String[] {ContactsContract.Contacts._ID,	//_id => ContactsContract.Contacts._ID , display_name => ContactsContract.Contacts.DISPLAY_NAME
								ContactsContract.Contacts.DISPLAY_NAME,
								ContactsContract.Contacts.HAS_PHONE_NUMBER },
								null, null, order);
				cursor.moveToFirst();
				if (!cursor.isAfterLast()) {
					do {
						String name = cursor.getString(cursor
								.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));//display_name => ContactsContract.Contacts.DISPLAY_NAME
						if (SoundSearcher.matchString(name, keyword)) {
							String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));	//_id => ContactsContract.Contacts._ID
							String hasPhoneNumber = cursor.getString(cursor
									.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));	//has_phone_number => ContactsContract.Contacts.HAS_PHONE_NUMBER
							// Contacts whose HAS_PHONE_NUMBER is not "1" are skipped without a
							// phone query.
							if (hasPhoneNumber.equals("1")) {
								Cursor phoneCursor = getContentResolver().query(
										CommonDataKinds.Phone.CONTENT_URI,
										null,
										CommonDataKinds.Phone.CONTACT_ID + " = " + id, null,
										null);
								// One row is published per phone number, so a contact with two
								// numbers appears twice.
								while (phoneCursor.moveToNext()) {
									String phoneNumber = phoneCursor.getString(phoneCursor.
											getColumnIndex(CommonDataKinds.Phone.NUMBER));
									ContactData data = new ContactData(false, name, phoneNumber);
									publishProgress(data);
								}
								phoneCursor.close();
							}
						}
					} while (cursor.moveToNext());
				}
				cursor.close();
			} else {
				String where = null;
				String[] whereArgs = null;
				// Here the keyword is non-empty, so the filter applies; wrapping it in % makes a
				// substring match, e.g. "lee" matches any name containing "lee".
				if (keyword != null && keyword.length() > 0) {
					where = ContactsContract.Contacts.DISPLAY_NAME + " like ?";
					whereArgs = new String[] { "%" + keyword + "%" };
				}
				cursor = getContentResolver().query(
						ContactsContract.Contacts.CONTENT_URI,
						new String[] { ContactsContract.Contacts._ID,	//_id => ContactsContract.Contacts._ID , display_name => ContactsContract.Contacts.DISPLAY_NAME
								ContactsContract.Contacts.DISPLAY_NAME,
								ContactsContract.Contacts.HAS_PHONE_NUMBER },
								where, whereArgs, order);
				cursor.moveToFirst();
				if (!cursor.isAfterLast()) {
					do {
						String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));	//display_name => ContactsContract.Contacts.DISPLAY_NAME
						String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));	//_id => ContactsContract.Contacts._ID
						String hasPhoneNumber = cursor.getString(cursor
								.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));	//has_phone_number => ContactsContract.Contacts.HAS_PHONE_NUMBER
						if (hasPhoneNumber.equals("1")) {
							Cursor phoneCursor = getContentResolver().query(
									CommonDataKinds.Phone.CONTENT_URI,
									null,
									CommonDataKinds.Phone.CONTACT_ID + " = " + id,
									null, null);
							while (phoneCursor.moveToNext()) {
								String phoneNumber = phoneCursor.getString(phoneCursor.
										getColumnIndex(CommonDataKinds.Phone.NUMBER));
								ContactData data = new ContactData(false, name, phoneNumber);
								publishProgress(data);
							}
							phoneCursor.close();
						}
					} while (cursor.moveToNext());
				}
				cursor.close();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			mContactsList.invalidateViews();
			mAdapter.notifyDataSetChanged();
			ProgressPopup.hideProgress();
			// An empty list after loading means nothing matched, so the user is told rather than
			// shown a blank screen.
			if (mArray.isEmpty()) {
				Utils.ErrorPopup(AddressOneSelectActivity.this, "검색결과가 없습니다.", null);
			}
			searchFlag = doSearch;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			ProgressPopup.hideProgress();
		}
	}

	/**
	 * Loads every contact without a HAS_PHONE_NUMBER filter; contacts whose phone query returns no
	 * rows add nothing.
	 */
	private class initDoSearch extends AsyncTask<String, ContactData, String> {

		@Override
		protected void onPreExecute() {
			searchFlag = initSearch;
			mArray.clear();
		}

		@Override
		protected void onProgressUpdate(ContactData... values) {
			// Rows already queued by publishProgress can arrive after DoSearch cleared mArray, so
			// they are dropped once searchFlag changes.
			if (searchFlag == initSearch) {
				mArray.add(values[0]);
			}
			mAdapter.notifyDataSetChanged();
		}

		@Override
		protected String doInBackground(String... params) {
			String keyword = params[0];
			String order = ContactsContract.Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC";
			Cursor cursor;
			cursor = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
					new String[] { "_id", "display_name" }, null, null, order);
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				do {
					// 검색이 시작되면 전체 목록 읽기를 중단한다.
					if (searchFlag == initSearch) {
						String name = cursor.getString(cursor.getColumnIndex("display_name"));
						String id = cursor.getString(cursor.getColumnIndex("_id"));
						Cursor phoneCursor = getContentResolver().query(
								CommonDataKinds.Phone.CONTENT_URI, null,
								CommonDataKinds.Phone.CONTACT_ID + " = " + id, null,
								null);
						while (phoneCursor.moveToNext()) {
							String phoneNumber = phoneCursor.getString(phoneCursor
									.getColumnIndex(CommonDataKinds.Phone.NUMBER));
							ContactData data = new ContactData(false, name, phoneNumber);
							publishProgress(data);
						}
						phoneCursor.close();
					} else {
						break;
					}
				} while (cursor.moveToNext());
			}
			cursor.close();
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			mContactsList.invalidateViews();
			mAdapter.notifyDataSetChanged();
			ProgressPopup.hideProgress();
			// The empty-address-book popup is shown only if no search replaced this load.
			if (mArray.isEmpty() && searchFlag == initSearch) {
				Utils.ErrorPopup(AddressOneSelectActivity.this, "주소록이 없습니다.", null);				
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			ProgressPopup.hideProgress();
		}
	}
}
