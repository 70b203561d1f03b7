/*
 * Lets the user pick phone numbers from the device contacts and returns them to the calling
 * activity. On start, and once READ_CONTACTS is held on Android 6.0 and later, initDoSearch loads
 * every contact and publishes one ContactData per phone number into mArray, which ContactsAdapter
 * shows. The search button runs DoSearch, which clears mArray and refills it by initial-sound
 * matching or by a name LIKE query. The tasks share searchFlag and mLastSearch, so a running full
 * load stops once a search starts and rows from a replaced search are dropped. Confirm returns the
 * checked numbers as a String array extra.
 */
package Com.weldano.minit;

import Com.weldano.minit.common.activity.BaseActivity;
import Com.weldano.minit.common.util.SoundSearcher;
import Com.weldano.minit.common.view.BaseTopTitleView;
import Com.weldano.minit.util.ProgressPopup;
import Com.weldano.minit.util.TLog;
import Com.weldano.minit.util.Utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.Contacts;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class AddressActivity extends BaseActivity {
	private static final String TAG = "AddressActivity";
	private ListView mContactsList;
	private Button mBtnSearch;
	private ArrayList<ContactData> mArray;
	private EditText mSearch;
	private ContactsAdapter mAdapter;
	private Button mBtnConfirm;
	private Button mBtnCancel;

	/**
	 * Receivers the caller already holds, read from ID_EXTRA_RECEIVER_COUNT (0 without extras);
	 * they count toward the 20 limit.
	 */
	private int mCount = 0;
	/**
	 * Starts at mCount and is reset to it whenever a task clears mArray, because clearing also
	 * discards every check.
	 */
	private int mTmpCount = 0; // 최대 20개 제한 확인용 선택 개수
	
	/**
	 * Holds initSearch or doSearch; initDoSearch reads it from its background loop to stop once a
	 * keyword search has begun.
	 */
	private int searchFlag = 0;
	/** The keyword search started last; an older one's late rows are dropped. */
	private DoSearch mLastSearch;
	public static final int initSearch = 0;
	public static final int doSearch = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature only takes effect before content is set, so it runs ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.address);
		setHeaderTitle((BaseTopTitleView)findViewById(R.id.adress_view_topbar), "주소록");
		enableFooterbar(false,false);

		mSearch = (EditText) findViewById(R.id.address_txt_search);
		mBtnSearch = (Button) findViewById(R.id.address_btn_search);
		mBtnSearch.setOnClickListener(btnListener);
		mContactsList = (ListView) findViewById(R.id.address_list_result);
		mArray = new ArrayList<ContactData>();
		mAdapter = new ContactsAdapter(this, R.layout.address_list_item, mArray);
		mContactsList.setAdapter(mAdapter);
		mContactsList.setOnItemClickListener(clickListener);
		mContactsList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		mContactsList.setFocusable(false);
		mContactsList.setFocusableInTouchMode(false);

		mBtnConfirm = (Button) findViewById(R.id.address_btn_confirm);
		mBtnCancel = (Button) findViewById(R.id.address_btn_cancel);
		mBtnConfirm.setOnClickListener(btnListener);
		mBtnCancel.setOnClickListener(btnListener);

		// Below Android 6.0, permissions are granted at install, so the full list loads at once.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			new initDoSearch().execute("");
		} else {
			checkPermission();
		}

		// In the direct-load path, execute() has already run onPreExecute with mCount still 0, so
		// mTmpCount is set again here. Example: an extra of 5 makes mTmpCount 5, not 0.
		Bundle extra = getIntent().getExtras();
		if (extra != null) {
			mCount = extra.getInt(getString(R.string.ID_EXTRA_RECEIVER_COUNT), 0);
			mTmpCount = mCount;
		}

	}

	@TargetApi(Build.VERSION_CODES.M)
	private void checkPermission() {
		// If the permission is held, the list loads now; otherwise the answer arrives in
		// onRequestPermissionsResult under request code 4.
		int permissionCheck = checkSelfPermission(Manifest.permission.READ_CONTACTS);

		if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
			TLog.d(TAG, "주소록 권한이 이미 켜져 있다. ALREADY CONTACT PERMISSON ON");
			new initDoSearch().execute("");
		} else {
			TLog.d(TAG, "주소록 권한이 꺼져 있다. 주소록 권한 요청! REQUEST CONTACT PERMISSION");
			requestPermissions(new String[] { Manifest.permission.READ_CONTACTS }, 4);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case 4:
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				TLog.d(TAG, "사용자가 주소록 권한을 켰다. ON");
				new initDoSearch().execute("");
			} else {
				TLog.d(TAG, "사용자가 주소록 권한을 켜지 않았다. OFF");
				Utils.ErrorPopup(AddressActivity.this, "주소록 권한을 설정 후, 다시 실행해주세요.", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int item) {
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

	/**
	 * requestCode is really a result code passed to setResult. With RESULT_OK and checked rows
	 * [A✓, B, C✓], receivers becomes {A's number, C's number}. With no checks, or on cancel, the
	 * intent stays null. Only rows now in mArray count, so a new search drops earlier choices.
	 */
	private void result(int requestCode) {
		Intent intent = null;

		if (requestCode == Activity.RESULT_OK) {
			String[] receivers;
			int numbers = getCheckedCount();

			if (numbers > 0) {
				int itemCnt = 0;
				receivers = new String[numbers];
				for (ContactData item : mArray) {
					if (item.getCheck() == true) {
						receivers[itemCnt] = item.getPhoneNumber();
						itemCnt++;
					}
				}

				intent = new Intent();
				intent.putExtra(this.getString(R.string.ID_EXTRA_RECEIVER_LIST), receivers);
			}
		}
		setResult(requestCode, intent);
		finish();
	}

	private View.OnClickListener btnListener = new View.OnClickListener() {

		@Override
		public void onClick(View $v) {
			switch ($v.getId()) {
			case R.id.address_btn_search:
				String keyword = mSearch.getText().toString();

				// An empty keyword stops here, which keeps DoSearch's keyword.charAt(0) from
				// running on an empty string.
				if (keyword.length() > 0) {
					new DoSearch().execute(keyword);
				} else {
					Utils.ErrorPopup(AddressActivity.this, "검색어를 입력해주세요.", null);
				}
					break;
				case R.id.address_btn_confirm:
					result(Activity.RESULT_OK);
					break;

				case R.id.address_btn_cancel:
					result(Activity.RESULT_CANCELED);
					break;
				}
		}
	};

	private AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> $parent, View $v, int $position, long $id) {
			TLog.d(TAG, "onItemClick");
			// Example: mCount 18 and two checks make mTmpCount 20. A third check only shows the
			// limit popup and the row stays unchecked, while unchecking still lowers the count.
			ContactData item = (ContactData)(((Adapter)$parent.getAdapter()).getItem($position));

			if (item != null) {
				boolean check = !item.getCheck();

				// 최대 20개까지 선택 가능, 한도에서는 해제만 허용
				if (mTmpCount < 20) {
					item.setCheck(check);
					mTmpCount += (check == true) ? 1 : -1;
				} else {
					if (check == true) {
						Utils.NotiPopup(AddressActivity.this, getString(R.string.error_address_max_numbers), null);
					} else {
						item.setCheck(check);
						mTmpCount += (check == true) ? 1 : -1;
					}
				}
				mAdapter.notifyDataSetChanged();
			}
		}
	};

	/**
	 * Caches a row's child views in its tag so that recycled rows skip findViewById.
	 */
	static class ContactHolder {
		public ImageView mCheck;
		public TextView mName;
		public TextView mPhoneNumber;
		public RelativeLayout mBg;
	}

	/**
	 * One row per phone number: a contact with two numbers gives two rows with the same name. Only
	 * mCheck changes after construction.
	 */
	class ContactData {
		private boolean mCheck;
		private String mName;
		private String mPhoneNumber;

		public ContactData(boolean $check, String $name, String $phonenumber) {
			super();
			mCheck = $check;
			mName = $name;
			mPhoneNumber = $phonenumber;
		}

		public void setCheck(boolean $check) {
			mCheck = $check;
		}

		public boolean getCheck() {
			return mCheck;
		}

		public String getName() {
			return mName;
		}

		public String getPhoneNumber() {
			return mPhoneNumber;
		}
	}

	/**
	 * Holds the same list object as the activity's mArray, so rows the tasks add appear after
	 * notifyDataSetChanged.
	 */
	private class ContactsAdapter extends ArrayAdapter<ContactData> {
		private ArrayList<ContactData> mArray;

		public ContactsAdapter(Context $context, int $rowResourceId, ArrayList<ContactData> $objects) {
			super($context, $rowResourceId, $objects);
			mArray = $objects;
		}

		@Override
		public View getView(int $position, View $convertView, ViewGroup $parent) {
			View view = $convertView;
			final ContactHolder holder;

			// Views are inflated and the holder built only when no recycled view is offered.
			if (view == null) {
				final LayoutInflater li = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				view = li.inflate(R.layout.address_list_item, $parent, false);

				holder = new ContactHolder();
				holder.mCheck = (ImageView)view.findViewById(R.id.address_list_item_chk);
				holder.mName = (TextView)view.findViewById(R.id.address_list_item_txt_name);
				holder.mPhoneNumber = (TextView)view.findViewById(R.id.address_list_item_txt_phone_number);
				view.setTag(holder);
			} else {
				holder = (ContactHolder)view.getTag();
			}

			// The background is set on every call because a recycled view may come from a row of
			// the other parity.
			if ($position % 2 == 0) {
				view.setBackgroundResource(R.drawable.address_list_line_bg1);
			} else {
				view.setBackgroundResource(R.drawable.address_list_line_bg2);
			}
			final ContactData data = mArray.get($position);
			// The check image is reset from the data each time, so a recycled view does not keep
			// the previous row's state.
			holder.mCheck.setImageResource(data.getCheck() ? R.drawable.login_check_box : R.drawable.login_blank_box);
			holder.mName.setText(data.getName());
			holder.mPhoneNumber.setText(data.mPhoneNumber);

			return view;
		}
	}

	/**
	 * Sizes the receivers array in result. It must test the same condition as result's fill loop,
	 * or indexes would overrun or leave gaps.
	 */
	private int getCheckedCount() {
		int count = 0;

		if (mArray != null) {
			for (ContactData item : mArray) {
				if (item.getCheck() == true) {
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * onPreExecute runs on the main thread when execute is called. It marks this task as the
	 * newest search, clears the list and sets searchFlag so that initDoSearch's loop breaks.
	 */
	private class DoSearch extends AsyncTask<String, ContactData, String> {
		@Override
		protected void onPreExecute() {
			searchFlag = doSearch;
			mLastSearch = this;
			mArray.clear();
			mTmpCount = mCount;
		}

		@Override
		protected void onProgressUpdate(ContactData... values) {
			ContactData item = values[0];

			// Rows of a search that a newer one has replaced are dropped, so they do not mix with its results.
			if (mLastSearch == this) {
				mArray.add(item);
			}
			mAdapter.notifyDataSetChanged();
		}

		@Override
		protected String doInBackground(String... params) {
			// Never empty here, because the click handler only starts this task for a non-empty
			// keyword.
			String keyword = params[0];

			String sSortOrder = "display_name COLLATE LOCALIZED ASC";
			Cursor contactCursor = null;

			// 초성으로만 검색
			if (SoundSearcher.isInitialSound(keyword.charAt(0))) {
				// Every contact is fetched with no selection, and names are filtered in Java with
				// SoundSearcher.matchString instead.
				contactCursor = getContentResolver().query(Contacts.CONTENT_URI, new String[] { Contacts._ID, Contacts.DISPLAY_NAME, Contacts.HAS_PHONE_NUMBER }, null, null, sSortOrder);

				// With an empty cursor, moveToFirst leaves it after the last row, so the do-while
				// is skipped and the cursor is still closed.
				contactCursor.moveToFirst();

				// 리스트를 전부 출력할 때까지 반복합니다.
				if (!contactCursor.isAfterLast()) {
					do {
						// 연락처의 이름(ex : 홍길동)을 가져옵니다.
						String name = contactCursor.getString(contactCursor.getColumnIndex(Contacts.DISPLAY_NAME));

						if (SoundSearcher.matchString(name, keyword)) {
							// 현재 커서가 가리키는 연락처의 ID(ex : 1,2,3,4)를 가져옵니다.
							String id = contactCursor.getString(contactCursor.getColumnIndex(Contacts._ID));
							String checkValue = contactCursor.getString(contactCursor.getColumnIndex(Contacts.HAS_PHONE_NUMBER));

							// 1이면 값이 있다 0이면 값이 없다.
							if (checkValue.equals("1")) {
								// One extra query per matching contact, selecting its phone rows
								// by the _ID just read.
								Cursor phoneCursor = getContentResolver().query(CommonDataKinds.Phone.CONTENT_URI, null, CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);

								// ID값에 맞는 전화번호를 전부 가져올때까지 반복합니다.
								while (phoneCursor.moveToNext()) {
									String phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(CommonDataKinds.Phone.NUMBER));
									publishProgress(new ContactData(false, name, phoneNumber));
								}

								phoneCursor.close();
							}
						}
					} while (contactCursor.moveToNext());
				}
				contactCursor.close();
			} else {
				// keyword가 있다면 query selsction 결정을 한다.
				String select = (keyword != null && keyword.length() > 0) ? "display_name like ?" : null;
				String[] selectArgs = (select != null) ? new String[] { "%" + keyword + "%" } : null;
				
				contactCursor = getContentResolver().query(Contacts.CONTENT_URI, new String[] { Contacts._ID, Contacts.DISPLAY_NAME, Contacts.HAS_PHONE_NUMBER }, select, selectArgs, sSortOrder);

				contactCursor.moveToFirst();

				// 리스트를 전부 출력할 때까지 반복합니다.
				if (!contactCursor.isAfterLast()) {
					do {
						// 연락처의 이름(ex : 홍길동)을 가져옵니다.
						String name = contactCursor.getString(contactCursor.getColumnIndex(Contacts.DISPLAY_NAME));

						// 현재 커서가 가리키는 연락처의 ID(ex : 1,2,3,4)를 가져옵니다.
						String id = contactCursor.getString(contactCursor.getColumnIndex(Contacts._ID));
						String checkValue = contactCursor.getString(contactCursor.getColumnIndex(Contacts.HAS_PHONE_NUMBER));

						// 1이면 값이 있다 0이면 값이 없다.
						if (checkValue.equals("1")) {
							Cursor phoneCursor = getContentResolver().query(CommonDataKinds.Phone.CONTENT_URI, null, CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);

							// ID값에 맞는 전화번호를 전부 가져올때까지 반복합니다.
							while (phoneCursor.moveToNext()) {
								String phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(CommonDataKinds.Phone.NUMBER));

								publishProgress(new ContactData(false, name, phoneNumber));
							}

							phoneCursor.close();
						}
					} while (contactCursor.moveToNext());
				}
				contactCursor.close();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String $s) {
			// Runs even for a replaced search; mArray then holds the newer search's rows.
			mContactsList.invalidateViews();
			mAdapter.notifyDataSetChanged();
			ProgressPopup.hideProgress();

			// No "no results" popup from a search that a newer one has replaced.
			if (mArray.isEmpty() && mLastSearch == this) {
				Utils.ErrorPopup(AddressActivity.this, "검색결과가 없습니다.", null);
			}

			// searchFlag stays doSearch, so a full load is never resumed after a search.
			searchFlag = doSearch;
		};

		@Override
		protected void onCancelled() {
			super.onCancelled();
			ProgressPopup.hideProgress();
		}
	}

	/**
	 * Loads every contact with no filter. The "" argument is read but never used for matching.
	 */
	private class initDoSearch extends AsyncTask<String, ContactData, String> {
		@Override
		protected void onPreExecute() {
			searchFlag = initSearch;
			mArray.clear();
			mTmpCount = mCount;
		}

		@Override
		protected void onProgressUpdate(ContactData... values) {
			ContactData item = values[0];
			// Once a DoSearch has begun, rows still queued from the full load are discarded.
			if (searchFlag == initSearch) {
				mArray.add(item);
			}
			mAdapter.notifyDataSetChanged();
		}

		@Override
		protected String doInBackground(String... params) {
			String keyword = params[0];

			String sSortOrder = "display_name COLLATE LOCALIZED ASC";
			Cursor contactCursor = null;

			contactCursor = getContentResolver().query(Contacts.CONTENT_URI, new String[] { Contacts._ID, Contacts.DISPLAY_NAME },null, null, sSortOrder);

			contactCursor.moveToFirst();

			// 리스트를 전부 출력할 때까지 반복합니다. 검색이 시작되면 중단합니다.
			if (!contactCursor.isAfterLast()) {
				do {
					// Checked before each contact, so the loop stops within one contact of a
					// search starting. The break still reaches the cursor close below.
					if (searchFlag == initSearch) {
						// 연락처의 이름(ex : 홍길동)을 가져옵니다.
						String name = contactCursor.getString(contactCursor.getColumnIndex(Contacts.DISPLAY_NAME));

						// 현재 커서가 가리키는 연락처의 ID(ex : 1,2,3,4)를 가져옵니다.
						String id = contactCursor.getString(contactCursor.getColumnIndex(Contacts._ID));

						Cursor phoneCursor = getContentResolver().query(CommonDataKinds.Phone.CONTENT_URI, null, CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);
						// ID값에 맞는 전화번호를 전부 가져올때까지 반복합니다.
						while (phoneCursor.moveToNext()) {
							String phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(CommonDataKinds.Phone.NUMBER));

							publishProgress(new ContactData(false, name, phoneNumber));
						}

						phoneCursor.close();
					} else {
						break;
					}
				} while (contactCursor.moveToNext());
			}
			contactCursor.close();

			return null;
		}

		@Override
		protected void onPostExecute(String $s) {
			mContactsList.invalidateViews();
			mAdapter.notifyDataSetChanged();
			ProgressPopup.hideProgress();

			// No "empty address book" popup if a search has taken over the list.
			if (mArray.isEmpty() && searchFlag == initSearch) {
				Utils.ErrorPopup(AddressActivity.this, "주소록이 없습니다.", null);
			}
		};

		@Override
		protected void onCancelled() {
			super.onCancelled();
			ProgressPopup.hideProgress();
		}
	}

}
