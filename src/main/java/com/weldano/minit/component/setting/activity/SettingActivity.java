/*
 * Builds the settings screen: onCreate inflates the layout, wires every control to a shared click,
 * check-change or touch listener, then fills the controls from the preference store held in the
 * global TData object. Member info, widget setup and widget line choice open only for a logged-in
 * user; otherwise a warning dialog built by the base activity is shown. The widget line dialog
 * lists the saved lines with digits masked and stores the chosen line and key before asking
 * WidgetService to refresh. The notification toggle is changed only through its touch listener,
 * which enforces a daily change limit and flips the toggle once the update task reports success.
 */
package Com.weldano.minit.component.setting.activity;

import Com.weldano.minit.R;
import Com.weldano.minit.TData;
import Com.weldano.minit.common.activity.BaseActivity;
import Com.weldano.minit.common.activity.util.ActivityUtil;
import Com.weldano.minit.common.util.StringUtil;
import Com.weldano.minit.common.view.BaseTopTitleView;
import Com.weldano.minit.component.setting.model.TalertStateTask;
import Com.weldano.minit.component.setting.model.TalertStateUpdateTask;
import Com.weldano.minit.component.setting.view.TAlertSettingInfoDialog;
import Com.weldano.minit.component.widget.WidgetService;
import Com.weldano.minit.util.TLog;
import Com.weldano.minit.util.Utils;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.util.Date;

/**
 * <p>
 * 설정 화면
 * 
 */
@TargetApi (8)
public class SettingActivity extends BaseActivity {

	private static final String		TAG							= SettingActivity.class.getSimpleName();

	// Preference store shared with the listeners; assigned in initSettingData, so no listener may
	// run before that call.
	private TData					mData;

	/** 티알림 일일 변경 제한 수 */
	private static final int		TALERT_CHANGE_LIMITED		= 50;

	private View					btnLayoutWidgetSetup,				// 위젯 설정
			btnLayoutWidgetServiceLine,								// 위젯 서비스 회선 설정
			btnMemberInfo;

	private ToggleButton			btnLocation,						// 사용자 위치 정보 사용 여부
			btnTalert;													// T알림 서비스 여부

	private Button					btnVersionUpdate;

	private ImageButton 			btnTalertInfo;

	private TextView				txtVersion, newTxtVersion, versionCompare;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initSettingViews();
		// Views must exist before initSettingData, which sets their checked state and visibility.
		initSettingData();
	}

	private void initSettingViews() {
		// Topbar
		setHeaderTitle((BaseTopTitleView) findViewById(R.id.setting_view_topbar), getString(R.string.desc_activity_setting));
		enableFooterbar(true, true);
		btnLocation = (ToggleButton) findViewById(R.id.setting_btn_location);
		btnLocation.setOnCheckedChangeListener(checkedListener);

		btnTalertInfo = (ImageButton) findViewById(R.id.setting_btn_talert_info);
		btnTalertInfo.setOnClickListener(clickedListener);
		btnTalert = (ToggleButton) findViewById(R.id.setting_btn_talert);
		btnTalert.setOnCheckedChangeListener(checkedListener);
		btnTalert.setOnTouchListener(talertTouchListener);
		
		// 위젯 서비스 회선 설정
		btnLayoutWidgetServiceLine = findViewById(R.id.setting_lay_widget_service_line);
		btnLayoutWidgetServiceLine.setOnClickListener(clickedListener);
		// 위젯 설정
		btnLayoutWidgetSetup = findViewById(R.id.setting_lay_widget_setup);
		btnLayoutWidgetSetup.setOnClickListener(clickedListener);
		
		txtVersion = (TextView) findViewById(R.id.setting_text_version);
		newTxtVersion = (TextView) findViewById(R.id.setting_text_new_version);
		versionCompare = (TextView) findViewById(R.id.setting_text_version_compare);
		
		btnMemberInfo = findViewById(R.id.setting_btn_member_info);
		btnMemberInfo.setOnClickListener(clickedListener);
		
		btnVersionUpdate = (Button) findViewById(R.id.setting_button_new_version);
		btnVersionUpdate.setOnClickListener(clickedListener);
		
	}
	
	private View.OnClickListener clickedListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Login state is read fresh on each click rather than cached, so a login made
			// elsewhere takes effect without recreating the screen.
			TData mGlobalData = Utils.getGlobalData(mThisActivity);
			
			switch (v.getId()) {
			
			// 회원정보
			case R.id.setting_btn_member_info:
				if (mGlobalData.isLogin) {
					final String url = "http://m2.operator.example/normal.do?serviceId=SDUMMY0002&viewId=V_MEMB0002";
					ActivityUtil.moveWebPage(SettingActivity.this, url);
				} else {
					Bundle bundle = new Bundle();
					bundle.putString("message", getString(R.string.error_need_member_login));
					showDialog(E_DIALOG_WARNING_MESASGE, bundle);
				}
				break;
				
			// 앱 버전 업데이트
			case R.id.setting_button_new_version:
				// An explicit intent to a store app is tried first; if startActivity throws, for
				// example because that app is not installed, the generic market details page is
				// opened instead.
				try {
					TLog.d(TAG, "inside");
					
					Intent intent = new Intent();
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.setClassName("com.skt.skaf.A000Z00040",	"com.skt.skaf.A000Z00040.A000Z00040");
			        intent.setAction("COLLAB_ACTION");
					intent.putExtra("com.skt.skaf.COL.URI", "PRODUCT_VIEW/0000032819/0".getBytes());
					intent.putExtra("com.skt.skaf.COL.REQUESTER", "A000Z00040");
					startActivity(intent);
				} catch (Exception e) {
					Uri marketUri = Uri.parse("market://details?id=Com.weldano.minit");
					Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
					startActivity(marketIntent);
				}
				break;
				
			case R.id.setting_btn_talert_info:
				showDialog(E_DIALOG_TALERT_SETTING_INFO, null);
				break;
				
				// 위젯 서비스 회선 설정
			case R.id.setting_lay_widget_service_line:
				if (mGlobalData.isLogin) {
					// 대표번호가 없는 1회선 사용자는 위젯 회선을 선택하지 못한다.
					if (!("".equals(mGlobalData.prefGetString("REPRESENT_NUMBER", "")))) {
						showDialog(E_DIALOG_SETTING_WIDGET_SERVICE_LINE, null);
					} else {
						Toast.makeText(mThisActivity, "1회선일 경우 선택하실 수 없습니다.", Toast.LENGTH_SHORT).show();
					}
				} else {
					Bundle bundle = new Bundle();
					bundle.putString("message", getString(R.string.error_need_member_login));
					showDialog(E_DIALOG_WARNING_MESASGE, bundle);
				}//if~else
				break;
			case R.id.setting_lay_widget_setup:
				if (mGlobalData.isLogin) {
					ActivityUtil.moveSettingWidgetMenu(SettingActivity.this);
				} else {
					Bundle bundle = new Bundle();
					bundle.putString("message", getString(R.string.error_need_member_login));
					showDialog(E_DIALOG_WARNING_MESASGE, bundle);
				}//if~else
				break;
			}// switch
		}// onClick
	};

	// Handles both toggles; the notification toggle reaches here only when the touch listener's
	// update task flips it, so the stored "1"/"0" mirrors the server result.
	private CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			TData mGlobalData = Utils.getGlobalData(mThisActivity);
			if (mGlobalData.isLogin) {
				switch (buttonView.getId()) {
				
				case R.id.setting_btn_location:
					mData.prefPutBoolean("CONFIRM_MAP_SKT", isChecked);

					// Setting the same value does not fire the listener again, because a compound
					// button notifies only on a real change.
					btnLocation.setChecked(isChecked);
					break;
				case R.id.setting_btn_talert:
					mData.prefPutString("SETTING_PUSH_TALERT", isChecked ? "1" : "0");
					break;
				}// switch
			} else {
				if (buttonView.getId() == R.id.setting_btn_location) {
					// The listener is detached while the stored value is restored, so the revert
					// does not re-enter this method and show the warning twice.
					buttonView.setOnCheckedChangeListener(null);
					buttonView.setChecked(mData.prefGetBoolean("CONFIRM_MAP_SKT", false));
					buttonView.setOnCheckedChangeListener(this);
				}
				Bundle bundle = new Bundle();
				bundle.putString("message", getString(R.string.error_need_member_login));
				showDialog(E_DIALOG_WARNING_MESASGE, bundle);
			}
		}// onCheckedChanged
	};
	
	// Dialog ids are passed to showDialog and resolved in onCreateDialog; they must not collide
	// with the base activity's ids handled in the default branch.
	private static final int E_DIALOG_TALERT_SETTING_INFO = 90001000;		// 티알림 설정에 대한 안내 팝업 
	private static final int E_DIALOG_SETTING_WIDGET_SERVICE_LINE = 90002000;		// 위젯 서비스 회선 설정 아이템 팝업 
	
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog inSDialog = null;
		
		switch (id) {
		case E_DIALOG_TALERT_SETTING_INFO:
			inSDialog = new TAlertSettingInfoDialog(this);
			break;
		case E_DIALOG_SETTING_WIDGET_SERVICE_LINE:
			// The two arrays are read as parallel: index i of serviceKeys is the key for line i of
			// services.
			final String[] services = mData.getMultiLineNumbers("NUMBER_LIST");
			final String[] serviceKeys = mData.getMultiLineNumbers("NUMBER_LIST_KEY");
			final String defnum = mData.prefGetString("W_SERVICE_NUMBER", "");
			
			
			String tmpDefnum = defnum;
			StringBuilder sb = new StringBuilder();
			// A 13-character number keeps characters 0-5 and 9-10 and masks the rest; the builder
			// is then cleared for reuse by the loop below.
			if(tmpDefnum.length() == 13){
				sb.append(tmpDefnum.substring(0, 6));
				sb.append("**-");
				sb.append(tmpDefnum.substring(9, 11));
				sb.append("**");
				sb.toString();
				sb.delete(0, 13);
			} else if(tmpDefnum.length() == 12){
				sb.append(tmpDefnum.substring(0, 5));
				sb.append("**-");
				sb.append(tmpDefnum.substring(8, 10));
				sb.append("**");
				TLog.d(TAG, "sb2" + sb.toString());
				sb.toString();
				sb.delete(0, 12);
			}
			
			// 화면 표시용으로 번호 일부를 가린다.
			final String[] tmpServices = new String[services.length];
			// Masks each line for display only; the stored values keep the full numbers. Example:
			// "000-1111-2222" (13 chars) gives "000-11" + "**-" + "22" + "**" = "000-11**-22**". A
			// number of any other length leaves a null label.
			for (int i = 0; i < services.length; i++) {
			
				if (services[i].length() == 13){
					sb.append(services[i].substring(0, 6));
					sb.append("**-");
					sb.append(services[i].substring(9, 11));
					sb.append("**");
					tmpServices[i] =sb.toString();
					// The masked text is exactly 13 characters (6+3+2+2), so deleting 13 empties
					// the builder before the next entry; the 12-character branch likewise builds
					// 5+3+2+2 = 12.
					sb.delete(0, 13);
					
					TLog.d(TAG, "i : " + i + "SERVICE" + services[i]);
					TLog.d(TAG, "i : " + i + "TEMP SERVICE" + tmpServices[i]);
				} else if(services[i].length() == 12) {
					sb.append(services[i].substring(0, 5));
					sb.append("**-");
					sb.append(services[i].substring(8, 10));
					sb.append("**");
					TLog.d(TAG, "sb2" + sb.toString());
					tmpServices[i] = sb.toString();
					sb.delete(0, 12);
					
					TLog.d(TAG, "i : " + i + "SERVICE" + services[i]);
					TLog.d(TAG, "i : " + i + "TEMP SERVICE" + tmpServices[i]);
					
				}
			}
			
			
			
			
			
			// Preselects the saved line; if it is missing from the list, the first entry is
			// preselected.
			int defidx = getIndex(services, defnum);
			DialogInterface.OnClickListener serviceListener = new DialogInterface.OnClickListener() {
				// Stays -1 until the user taps a list item, so pressing confirm without a new
				// choice only closes the dialog.
				int selected = -1;
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case DialogInterface.BUTTON_POSITIVE:
						if (selected != -1) {
							String preNumber = mData.prefGetString("W_SERVICE_NUMBER", "");
							// The line and its key are saved both as the widget's current line and
							// under the logged-in id, so the choice is kept per account.
							mData.prefPutString("W_SERVICE_NUMBER", services[selected]);
							TLog.d(TAG, "SERVICE" + services[selected]);
							mData.prefPutString("W_SERVICE_NUMBER_KEY", serviceKeys[selected]);
							TLog.d(TAG, "SERVICEKEY" + serviceKeys[selected]);
							String id = mData.getIDfromPreference();
							mData.prefPutString(id, services[selected]);
							mData.prefPutString(id + "_KEY", serviceKeys[selected]);
							TLog.w(TAG, "save Service Line : id(" + id + "), line(" + services[selected] + "), Key(" + serviceKeys[selected] + ")");
				
							// 서비스 회선이 변경되었다면 새로 데이터를 가져오게 한다.
							if (!preNumber.equals(services[selected])) {
								String tmp;
								
								tmp = services[selected];
								
								
								Bundle bundle = new Bundle();
								bundle.putString("message", tmpServices[selected] + getString(R.string.noti_setting_widget_service_number_changed));
								showDialog(E_DIALOG_WARNING_MESASGE, bundle);
								
										
								mData.prefPutLong("W_TTIME", 0);
							}
							// The widget is refreshed on every confirmed selection, even when the
							// same line was chosen again.
							changeWidgetSetting();
						}
						// removeDialog discards the cached dialog so the next showDialog rebuilds
						// it with the current line list and preselection.
						removeDialog(E_DIALOG_SETTING_WIDGET_SERVICE_LINE);
						break;
					case DialogInterface.BUTTON_NEGATIVE:
						removeDialog(E_DIALOG_SETTING_WIDGET_SERVICE_LINE);
						break;
					default:
						// For list items, which is the item's index (0 or more), distinct from the
						// negative button constants above.
						selected = which;
						break;
					}
				}
			};
			AlertDialog.Builder builder = new AlertDialog.Builder(mThisActivity);
			builder.setTitle("위젯 서비스 회선 설정");
			builder.setSingleChoiceItems(tmpServices, defidx, serviceListener);
			builder.setPositiveButton("확인", serviceListener);
			builder.setNegativeButton("취소", serviceListener);
			inSDialog = builder.create();
			break;
		default:
			inSDialog = super.onCreateDialog(id, args);
			break;
		}
		return inSDialog;
	}
	
	/**
	 * 서비스 회선 목록에서 특정 번호의 인덱스를 구한다.
	 * 
	 * @param array
	 * @param defnum
	 * @return 목록에 없으면 0
	 */
	private int getIndex(final String[] array, final String defnum) {
		// Linear search that stops at the first exact match. Example: array {"a","b"} and defnum
		// "b" gives 1; "c" runs i to 2, which equals the length, so 0 is returned, as it is for an
		// empty array.
		int i = 0;
		for (String s : array) {
			if (s.equals(defnum)) {
				break;
			}//if
			i++;
		}//for
		if (i >= array.length) {
			i = 0;
		}//if
		return i;
	}

	private void changeWidgetSetting() {
		Intent intent = new Intent(this, WidgetService.class);
		intent.setAction("TWORLD_WIDGET_REFRESH_ONLY");
		TLog.e(TAG, "ACTION_WIDGET_REFRESH_ONLY");
		startService(intent);
	}

	// Returning true consumes every touch event, so the toggle never flips by itself; only the
	// task callback below changes its state.
	private View.OnTouchListener talertTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				// 날짜 넣고 오늘 날짜랑 다른 경우 초기화, 같은 경우 -1 > 0 > noti 팝업
				
				if (mData.prefGetString("SETTING_PUSH_LIMITED_DATE", null) != null) {
					// The counter is per calendar day: a new day, or no saved date yet, resets it
					// to the limit before this tap is counted.
					String savedDate = mData.prefGetString("SETTING_PUSH_LIMITED_DATE", null);
					String currentDate = StringUtil.simpleDateFormat( new Date());
					if(savedDate.equals(currentDate)) {
						// Blocks when the remaining count is 0 or less. Example: the first tap of
						// a day stores 50 and leaves 49; the 50th tap leaves 0, so the 51st is
						// refused.
						if (mData.prefGetInt("SETTING_PUSH_LIMITED", 0) - 1 < 0) {
							Bundle bundle = new Bundle();
							bundle.putString("message", "일 최대 " + TALERT_CHANGE_LIMITED + "회까지 설정 변경 가능합니다.");
							// 팝업
							showDialog(E_DIALOG_WARNING_MESASGE, bundle);
							break;
						}
					} else {
						mData.prefPutString("SETTING_PUSH_LIMITED_DATE", StringUtil.simpleDateFormat( new Date()));
						mData.prefPutInt("SETTING_PUSH_LIMITED", TALERT_CHANGE_LIMITED);
					}
				} else {
					// 초기값
					mData.prefPutString("SETTING_PUSH_LIMITED_DATE", StringUtil.simpleDateFormat( new Date()));
					mData.prefPutInt("SETTING_PUSH_LIMITED", TALERT_CHANGE_LIMITED);
				}
				
				int count = mData.prefGetInt("SETTING_PUSH_LIMITED", 0);
				// 남은 변경 횟수 차감
				TLog.d(TAG, "금일 T알림 변경 남은 횟수. " + (count -1));
				// The count is used up before the server answers, so a failed update still
				// consumes a change.
				mData.prefPutInt("SETTING_PUSH_LIMITED", count -1);
				
				new TalertStateUpdateTask(SettingActivity.this, new TalertStateUpdateTask.TalertStateUpdateListener() {
					
					@Override
					public void result(String strTry, String resultMsg) {
						if ("true".equals(resultMsg)) {
							// The request carries the opposite of the current state; on "true" the
							// toggle is flipped, which fires checkedListener and stores the new
							// value.
							btnTalert.setChecked(!btnTalert.isChecked());
						}
					}
				}).execute(!btnTalert.isChecked());
				break;

			default:
				break;
			}//switch
			return true;
		}//onTouch
	};

	/**
	 * 안내 메시지 팝업
	 */
	private static final int E_DIALOG_WARNING_MESASGE = 20000000;


	// mData is assigned first because each setChecked below can fire checkedListener, which reads
	// mData.
	private void initSettingData() {

		mData = Utils.getGlobalData(this);
		btnLocation.setChecked(mData.prefGetBoolean("CONFIRM_MAP_SKT", false));
		
		txtVersion.setText("현재 " + Utils.getVersionName(this) + " / 최신 ");
		newTxtVersion.setText(mData.SETTING_VER + "  ");
		// An exact string match with the version from TData counts as up to date; any difference,
		// older or newer, shows the update button.
		if (Utils.getVersionName(this).equals(mData.SETTING_VER)) {
			versionCompare.setVisibility(View.VISIBLE);
			btnVersionUpdate.setVisibility(View.GONE);
		} else {
			versionCompare.setVisibility(View.GONE);
			btnVersionUpdate.setVisibility(View.VISIBLE);
		}

		/**
		 * 저장된 T알림 설정이 없으면 서버에서 조회한다. 알 수 없는 결과는 켜짐으로 처리한다.
		 */
		if (mData.prefGetString("SETTING_PUSH_TALERT", null) != null) {
			btnTalert.setChecked("1".equals(mData.prefGetString("SETTING_PUSH_TALERT", null)));
		} else {
			// Asked from the server only when nothing is stored; the answer is saved, so later
			// openings read the preference instead.
			new TalertStateTask(this, new TalertStateTask.TalertStateListener() {

				@Override
				public void resultCode(String result) {
					if ("1".equals(result)) {
						btnTalert.setChecked(true);
						mData.prefPutString("SETTING_PUSH_TALERT", "1");
					} else if ("0".equals(result)) {
						btnTalert.setChecked(false);
						mData.prefPutString("SETTING_PUSH_TALERT", "0");
					} else {
						btnTalert.setChecked(true);
						mData.prefPutString("SETTING_PUSH_TALERT", "1");
					}
				}
			}).execute();
		}
		
	}
}// class
