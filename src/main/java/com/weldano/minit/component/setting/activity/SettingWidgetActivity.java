/*
 * Lets the user set up a home-screen widget, storing every choice in the TData preferences held in
 * mData. The three list rows (voice, message, data) fetch their options through
 * SettingUtil.getWidgetData the first time one of them is tapped. getWidgetDataListener parses the
 * result into mPopList, clears needSync and opens the matching multi-select dialog; later taps
 * reuse the cached lists. The refresh, design, font colour and transparency rows open
 * single-choice dialogs built in onCreateDialog. Every confirmed change writes preferences, then
 * sends WidgetService a settings-changed intent (list dialogs also send a refresh-only one), and
 * then re-renders the summary texts through updateSettingViews.
 */
package Com.weldano.minit.component.setting.activity;

import Com.weldano.minit.R;
import Com.weldano.minit.TData;
import Com.weldano.minit.common.activity.BaseActivity;
import Com.weldano.minit.common.dialog.model.DialogInfo;
import Com.weldano.minit.common.view.BaseTopTitleView;
import Com.weldano.minit.component.setting.adapter.MultiListAdapter;
import Com.weldano.minit.component.setting.model.MultiListData;
import Com.weldano.minit.component.setting.model.SettingAction;
import Com.weldano.minit.component.setting.model.getWidgetSettingDataTask;
import Com.weldano.minit.component.setting.util.SettingUtil;
import Com.weldano.minit.component.widget.WidgetService;
import Com.weldano.minit.util.TLog;
import Com.weldano.minit.util.Utils;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Dialogs are created through the legacy showDialog/onCreateDialog mechanism and keyed by the
 * numeric ids used below; each one calls removeDialog when it closes, so the next showDialog
 * builds it again from current data.
 */
public class SettingWidgetActivity extends BaseActivity {
    private static final String TAG = SettingWidgetActivity.class.getSimpleName();

    /**
     * Clickable row containers. The first three share selectedListener, which tells them apart by
     * view id; each of the other four has its own listener that only opens a dialog.
     */
    private View btnLayoutVoice;
    private View btnLayoutMessage;
    private View btnLayoutData;
    private View btnLayoutRefresh;
    private View btnLayoutDesign;
    private View btnLayoutFontColor;
    private View btnLayoutTransparent;
    
    /**
     * Summary labels shown next to each row. They are rewritten from preferences by the
     * updateSetting* methods, never from dialog state directly.
     */
    private TextView txtVoiceInfo;
    private TextView txtMessageInfo;
    private TextView txtDataInfo;
    private TextView txtRefreshInfo;
    private TextView txtDesignInfo;
    private TextView txtFontColorInfo;
    private TextView txtTransparentInfo;
  
    /**
     * Preference store for all widget settings. It is read in initSettingData and re-read after
     * every successful fetch in getWidgetDataListener.
     */
    private TData mData;

    /**
     * Selectable items per list action. It stays null until the first successful fetch. The
     * dialogs edit the check flags of these same item objects in place, so the map is both the
     * option source and the pending selection.
     */
    private Map<SettingAction, ArrayList<MultiListData>> mPopList;
    /**
     * True from initSettingData until a fetch succeeds. While true, tapping a list row fetches
     * instead of opening its dialog; a failed fetch leaves it true, so the next tap fetches again.
     */
    private boolean needSync;
    	
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Views must be bound before initSettingData, because it immediately calls
        // updateSettingViews, which writes to the text views.
        setContentView(R.layout.activity_setting_widget);
        initSettingViews();
        initSettingData();
    }

    @Override
    protected void onResume() {
        super.onResume();

		// Checked on every resume, not just on creation, so a permission revoked while the screen
		// was in the background is also caught. Missing either phone permission shows an error
		// popup whose button closes the activity.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if ((checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) || (checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) ) {
				TLog.d(TAG, "사용자가 전화 권한을 켜지 않았다. PHONE PERMISSON OFF"); 
				
				Utils.ErrorPopup(this, "전화 권한을 설정 후, 다시 실행해주세요.", new DialogInterface.OnClickListener() {
				    @Override
				    public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					
					finish();
				    }
				});	
			}
		}
    }

    /**
     * Binds each row and its summary label and attaches the click listeners; it does not read any
     * preference values.
     */
    private void initSettingViews() {
        setHeaderTitle((BaseTopTitleView) findViewById(R.id.setting_view_topbar), getString(R.string.desc_activity_setting_widget));
        // Footer configuration is handled by BaseActivity; the two flags are passed through
        // unchanged.
        enableFooterbar(true, true);

        btnLayoutVoice = findViewById(R.id.setting_widget_lay_voice);
        btnLayoutVoice.setOnClickListener(selectedListener);
        txtVoiceInfo = (TextView) findViewById(R.id.setting_widget_text_voice);

        btnLayoutMessage = findViewById(R.id.setting_widget_lay_message);
        btnLayoutMessage.setOnClickListener(selectedListener);
        txtMessageInfo = (TextView) findViewById(R.id.setting_widget_text_message);
        
        btnLayoutData = findViewById(R.id.setting_widget_lay_data);
        btnLayoutData.setOnClickListener(selectedListener);
        txtDataInfo = (TextView) findViewById(R.id.setting_widget_text_data);
        
        btnLayoutRefresh = findViewById(R.id.setting_widget_lay_refresh);
        // From here on each row gets a dedicated listener instead of selectedListener, because
        // these rows open fixed-option dialogs with no server fetch.
        btnLayoutRefresh.setOnClickListener(refreshListener);
        txtRefreshInfo = (TextView) findViewById(R.id.setting_widget_lay_refresh_text);

        btnLayoutDesign = findViewById(R.id.setting_widget_lay_design);
        btnLayoutDesign.setOnClickListener(designListener);
        txtDesignInfo = (TextView) findViewById(R.id.setting_widget_lay_design_text);     

        btnLayoutFontColor = findViewById(R.id.setting_widget_lay_font_color);
        btnLayoutFontColor.setOnClickListener(fontColorListener);
        txtFontColorInfo = (TextView) findViewById(R.id.setting_widget_lay_font_color_text);

        btnLayoutTransparent = findViewById(R.id.setting_widget_lay_transparent);
        btnLayoutTransparent.setOnClickListener(transparentListener);
        txtTransparentInfo = (TextView) findViewById(R.id.setting_widget_lay_transparent_text);
    }

    /**
     * Loads the shared preference object and forces the first tap on any list row to fetch fresh
     * options before a dialog can open.
     */
    private void initSettingData() {
        mData = Utils.getGlobalData(this);
        needSync = true;
        updateSettingViews();   
    }

    /**
     * Shared by all three list dialogs. A tap toggles the check flag on the tapped row's
     * MultiListData. Header rows and null items are ignored.
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            MultiListAdapter adapter = (MultiListAdapter) parent.getAdapter();
            MultiListData item = adapter.getItem(position);
            // Unchecking needs no validation, but checking must pass isCombineAvailable against
            // the items already checked in the same adapter.
            if (item != null && !item.isHeader()) {
                boolean check = item.getCheck();
                if (!check) {
                    // Only allow checking an item whose unit can be combined with the already checked ones
                    switch (isCombineAvailable(adapter.getList(), item.getUnit())) {
                    // Result 0 means the unit is compatible. The item is checked and
                    // notifyDataSetChanged redraws the check marks.
                    case 0:
                        item.setCheck(true);
                        adapter.notifyDataSetChanged();
                        break;
                    // Results 1, 2 and 3 leave the item unchecked and only show a toast: 1 for an
                    // item with no unit, 2 when the unlimited unit would be mixed with others, 3
                    // for a different unit.
                    case 1:
                        Toast.makeText(SettingWidgetActivity.this, getString(R.string.noti_setting_widget_not_found_default_serving), Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        Toast.makeText(SettingWidgetActivity.this, getString(R.string.noti_setting_widget_not_combine_unit), Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        Toast.makeText(SettingWidgetActivity.this, getString(R.string.noti_setting_widget_different_unit), Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                    }
                } else {
                    // Unchecking is always allowed, so the user can clear any selection and then
                    // pick items of another unit.
                    item.setCheck(false);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Each list dialog snapshots its check flags before editing, so both the negative button and a
     * cancel can revert the in-place edits. Single-choice dialogs keep their pending choice in
     * their listener.
     */
    @Override
    protected Dialog onCreateDialog(int id, final Bundle args) {
        Dialog dialog = null;
        AlertDialog.Builder builder;
        ListView listView;
        switch (id) {
        case 90002100:
            // The snapshot must be taken before the adapter is attached; after that, taps change
            // the list items directly.
            final ArrayList<MultiListData> callList = mPopList.get(SettingAction.CALL);
            final boolean[] callChecks = checksOf(callList);
            listView = (ListView) getLayoutInflater().inflate(R.layout.view_dialog_listview, null);
            // The adapter wraps the same list instance that callList refers to. Confirming
            // therefore reads the edited flags, and restoreChecks can undo them.
            listView.setAdapter(new MultiListAdapter(this, 0, mPopList.get(SettingAction.CALL)));
            listView.setOnItemClickListener(onItemClickListener);
            builder = new AlertDialog.Builder(mThisActivity);
            builder.setTitle("음성항목 선택");
            builder.setView(listView);
            builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
            		// The order matters: the selection is saved under the current service number
            		// first, then the widget is told to refresh and re-read its settings, and only
            		// then are the labels redrawn from the saved values.
            		updateWidgetCallPreference();
            		changeWidgetSetting();
                    syncWidgetSetting();
                    updateSettingViews();
                    // On the first confirm ever, when W_TMODE is unset, it is set to 1 and the
                    // stored service number is normalised to an entry of NUMBER_LIST. For example,
                    // with NUMBER_LIST {"a","b"} a stored "b" stays at index 1, while a stored ""
                    // is not found and becomes "a". The key at the same index in NUMBER_LIST_KEY
                    // is stored alongside.
                    int touch = mData.prefGetInt("W_TMODE", -1);
                    if (touch == -1) {
                        mData.prefPutInt("W_TMODE", 1);
                        String number[] = mData.getMultiLineNumbers("NUMBER_LIST");
                        String number_key[] = mData.getMultiLineNumbers("NUMBER_LIST_KEY");
                        String defnum = mData.prefGetString("W_SERVICE_NUMBER", "");
                        int defidx = getIndex(number, defnum);
                        mData.prefPutString("W_SERVICE_NUMBER", number[defidx]);
                        mData.prefPutString("W_SERVICE_NUMBER_KEY", number_key[defidx]);
                    }
                    // Removing instead of dismissing discards the built dialog. The next open
                    // creates a new adapter over the current mPopList and takes a new snapshot.
                    removeDialog(90002100);
                }
            });
            builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Puts back the flags captured when the dialog opened, so unconfirmed ticks do
                    // not show up the next time the dialog opens or get saved by a later confirm.
                    restoreChecks(callList, callChecks);
                    removeDialog(90002100);
                }
            });
            // A cancel from back or an outside touch goes through this listener and reverts the
            // same way as the negative button.
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    restoreChecks(callList, callChecks);
                    removeDialog(90002100);
                }
            });
            dialog = builder.create();
            break;
        case 90002200:
            // Same flow as the voice dialog, but it works on the SMS list and saves through
            // updateWidgetSMSPreference under the W_S_S_ prefix.
            final ArrayList<MultiListData> smsList = mPopList.get(SettingAction.SMS);
            final boolean[] smsChecks = checksOf(smsList);
            listView = (ListView) getLayoutInflater().inflate(R.layout.view_dialog_listview, null);
            listView.setAdapter(new MultiListAdapter(this, 0, mPopList.get(SettingAction.SMS)));
            listView.setOnItemClickListener(onItemClickListener);
            builder = new AlertDialog.Builder(mThisActivity);
            builder.setTitle("메시지항목 선택");
            builder.setView(listView);
            builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    updateWidgetSMSPreference();
                    changeWidgetSetting();
                    syncWidgetSetting();
                    updateSettingViews();
                    int touch = mData.prefGetInt("W_TMODE", -1);
                    if (touch == -1) {
                        mData.prefPutInt("W_TMODE", 1);
                        String number[] = mData.getMultiLineNumbers("NUMBER_LIST");
                        String number_key[] = mData.getMultiLineNumbers("NUMBER_LIST_KEY");
                        String defnum = mData.prefGetString("W_SERVICE_NUMBER", "");
                        int defidx = getIndex(number, defnum);
                        mData.prefPutString("W_SERVICE_NUMBER", number[defidx]);
                        mData.prefPutString("W_SERVICE_NUMBER_KEY", number_key[defidx]);
                    }
                    removeDialog(90002200);
                }
            });
            builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    restoreChecks(smsList, smsChecks);
                    removeDialog(90002200);
                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    restoreChecks(smsList, smsChecks);
                    removeDialog(90002200);
                }
            });
            dialog = builder.create();
            break;
        case 90002300:
            // Same flow again for the data list, saving under the W_D_S_ prefix.
            final ArrayList<MultiListData> dataList = mPopList.get(SettingAction.DATA);
            final boolean[] dataChecks = checksOf(dataList);
            listView = (ListView) getLayoutInflater().inflate(R.layout.view_dialog_listview, null);
            listView.setAdapter(new MultiListAdapter(mThisActivity, 0, mPopList.get(SettingAction.DATA)));
            listView.setOnItemClickListener(onItemClickListener);
            builder = new AlertDialog.Builder(mThisActivity);
            builder.setTitle("데이터항목 선택");
            builder.setView(listView);
            builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                	updateWidgetDataPreference();
                	changeWidgetSetting();
                    syncWidgetSetting();
                    updateSettingViews();
                    int touch = mData.prefGetInt("W_TMODE", -1);
                    if (touch == -1) {
                        mData.prefPutInt("W_TMODE", 1);
                        String number[] = mData.getMultiLineNumbers("NUMBER_LIST");
                        String number_key[] = mData.getMultiLineNumbers("NUMBER_LIST_KEY");
                        String defnum = mData.prefGetString("W_SERVICE_NUMBER", "");
                        int defidx = getIndex(number, defnum);
                        mData.prefPutString("W_SERVICE_NUMBER", number[defidx]);
                        mData.prefPutString("W_SERVICE_NUMBER_KEY", number_key[defidx]);
                    }
                    removeDialog(90002300);
                }
            });
            builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    restoreChecks(dataList, dataChecks);
                    removeDialog(90002300);
                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    restoreChecks(dataList, dataChecks);
                    removeDialog(90002300);
                }
            });
            dialog = builder.create();
            break;
        case 90003000:
            // The stored index is used directly as the initially checked row, so values 0 to 2
            // line up with the three labels and with updateSettingRefresh.
            int def1 = mData.prefGetInt("W_RTIME", 0);
            String arrayWidgetRefresh[] = {
                    "수동", "12시간", "24시간"
            };
            // One listener receives the row taps and both button presses. Android passes a row's
            // index (0 or more) for a row tap and a negative constant for a button, so the default
            // branch only ever sees row taps.
            DialogInterface.OnClickListener rListener = new DialogInterface.OnClickListener() {

                // Starts at -1, so confirming without tapping a row writes nothing and keeps the
                // stored interval.
                int selected = -1;

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The labels are redrawn on every click, including plain row taps. The second
                    // call after a save is what shows the new value.
                    updateSettingViews();
                    switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        if (selected != -1) {
                            mData.prefPutInt("W_RTIME", selected);
                            syncWidgetSetting();
                            updateSettingViews();
                        }
                        // Removing the dialog also throws away this listener, so the next open
                        // starts with selected at -1 and the stored value checked.
                        removeDialog(90003000);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        removeDialog(90003000);
                        break;
                    default:
                        selected = which;
                        break;
                    }
                }
            };
            builder = new AlertDialog.Builder(mThisActivity);
            builder.setTitle("새로고침 간격");
            builder.setSingleChoiceItems(arrayWidgetRefresh, def1, rListener);
            builder.setPositiveButton("확인", rListener);
            builder.setNegativeButton("취소", rListener);
            dialog = builder.create();
            break;
        case 90003100:
            // W_TRATE holds 0, 1 or 2, matching the three options and updateSettingTransparent.
            int defTra1 = mData.prefGetInt("W_TRATE", 0);
            String arrayWidgetTransparent[] = {
                    "0%(투명도 없음)", "50%", "100%"
            };
            DialogInterface.OnClickListener transListener = new DialogInterface.OnClickListener() {

                int selected = -1;

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    updateSettingViews();
                    switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        if (selected != -1) {
                            mData.prefPutInt("W_TRATE", selected);
                            syncWidgetSetting();
                            updateSettingViews();
                        }
                        removeDialog(90003100);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        removeDialog(90003100);
                        break;
                    default:
                        selected = which;
                        break;
                    }
                }
            };
            builder = new AlertDialog.Builder(mThisActivity);
            builder.setTitle("배경 투명도 설정");
            builder.setPositiveButton("확인", transListener);
            // When the font colour is 1 and the design is 0, the option list is not offered. The
            // dialog shows only an explanation and an OK button, and W_TRATE is set to 2 as soon
            // as the dialog is built, before the user presses anything. With no rows, selected
            // stays -1, so OK does not overwrite that value.
            if (mData.prefGetInt("W_FONTCOLOR", 0) == 1 && mData.prefGetInt("W_DESIGN", 0) == 0) {
                builder.setMessage(R.string.error_widget_design_font_notmatch);
                mData.prefPutInt("W_TRATE", 2);
            } else {
                builder.setSingleChoiceItems(arrayWidgetTransparent, defTra1, transListener);
                builder.setNegativeButton("취소", transListener);
            }
            dialog = builder.create();
            break;
        case 90003300:
            // The dialog reads and writes W_S_DESIGN, while W_DESIGN is the value the transparency
            // dialog checks. A confirmed choice updates both.
            int defDeg = mData.prefGetInt("W_S_DESIGN", 0);
            String arrayWidgetDesign[] = {
                    "기본형", "원형"
            };
            DialogInterface.OnClickListener DesignListener = new DialogInterface.OnClickListener() {

                int selected = -1;

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    updateSettingViews();
                    switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        if (selected != -1) {
                            mData.prefPutInt("W_S_DESIGN", selected);
                            // W_DESIGN mirrors the choice: 0 gives 0, 1 gives 1, and any other
                            // index falls back to 0.
                            switch (selected) {
                            case 0:
                                mData.prefPutInt("W_DESIGN", 0);
                                break;
                            case 1:
                                mData.prefPutInt("W_DESIGN", 1);
                                break;
                            default:
                                mData.prefPutInt("W_DESIGN", 0);
                            }
                            syncWidgetSetting();
                            updateSettingViews();
                        }
                        removeDialog(90003300);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        removeDialog(90003300);
                        break;
                    default:
                        selected = which;
                        break;
                    }
                }
            };
            builder = new AlertDialog.Builder(mThisActivity);
            builder.setTitle("디자인 설정");
            builder.setSingleChoiceItems(arrayWidgetDesign, defDeg, DesignListener);
            builder.setPositiveButton("확인", DesignListener);
            builder.setNegativeButton("취소", DesignListener);
            dialog = builder.create();
            break;
        case 90003400:
            // The stored font colour doubles as the checked row index. A value of 1 is half of the
            // condition that locks transparency at 2.
            int defFont = mData.prefGetInt("W_FONTCOLOR", 0);
            String arrayWidgetFontcolor[] = {
                    "검은색", "흰색"
            };
            DialogInterface.OnClickListener fontColorListener = new DialogInterface.OnClickListener() {

                int selected = -1;

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    updateSettingViews();
                    switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        if (selected != -1) {
                            mData.prefPutInt("W_FONTCOLOR", selected);
                            syncWidgetSetting();
                            updateSettingViews();
                        }
                        removeDialog(90003400);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        removeDialog(90003400);
                        break;
                    default:
                        selected = which;
                        break;
                    }
                }
            };
            builder = new AlertDialog.Builder(mThisActivity);
            builder.setTitle("글꼴색상 설정");
            builder.setSingleChoiceItems(arrayWidgetFontcolor, defFont, fontColorListener);
            builder.setPositiveButton("확인", fontColorListener);
            builder.setNegativeButton("취소", fontColorListener);
            dialog = builder.create();
            break;
        default:
            // Ids not handled here, such as the notification popup opened by
            // isAvailableWidgetService, are built by BaseActivity.
            dialog = super.onCreateDialog(id, args);
            break;
        }
        return dialog;
    }

    /**
     * Copies each item's check flag into an array with the same indexes as the list, so
     * restoreChecks can put them back later.
     */
    private static boolean[] checksOf(ArrayList<MultiListData> list) {
        boolean[] checks = new boolean[list.size()];
        for (int i = 0; i < checks.length; i++) {
            checks[i] = list.get(i).getCheck();
        }
        return checks;
    }

    private void restoreChecks(ArrayList<MultiListData> list, boolean[] checks) {
        // Bounded by both lengths, so if the list size differs from the snapshot only the
        // overlapping leading items are restored and nothing goes out of range.
        for (int i = 0; i < checks.length && i < list.size(); i++) {
            list.get(i).setCheck(checks[i]);
        }
    }

    /**
     * Builds a map with an empty list for each of the three list actions. Lookups on it succeed
     * but the dialogs would have nothing to show.
     */
    private void clearWidgetData() {
        mPopList = new HashMap<SettingAction, ArrayList<MultiListData>>();
        mPopList.put(SettingAction.CALL, new ArrayList<MultiListData>());
        mPopList.put(SettingAction.SMS, new ArrayList<MultiListData>());
        mPopList.put(SettingAction.DATA, new ArrayList<MultiListData>());
    }

    /**
     * Starts WidgetService with the settings-changed action. Every confirmed change in this screen
     * sends it.
     */
    protected void syncWidgetSetting() {
        Intent checkReceiver = new Intent(this, WidgetService.class);
        checkReceiver.setAction("TWORLD_WIDGET_SETTING_CHANGED");
        TLog.e(TAG, "ACTION_WIDGET_SETTING_CHANGED");
        startService(checkReceiver);
    }

    /**
     * Joins the codes of the checked data items, each followed by a comma: with codes "x" and "y"
     * checked the value is "x,y,", and with none checked it is "". The value is stored under
     * W_D_S_ plus the current service number, so each number keeps its own selection.
     */
    protected void updateWidgetDataPreference() {
        String newvalue = "";
        ArrayList<MultiListData> temp = null;
        temp = mPopList.get(SettingAction.DATA);
        for (MultiListData item : temp) {
            if (item.getCheck()) {
                newvalue = newvalue + item.getCode();
                newvalue = newvalue + ",";
            }
        }
        String postfix = mData.prefGetString("W_SERVICE_NUMBER", "");
        mData.prefPutString("W_D_S_" + postfix, newvalue);
    }

    /**
     * Same encoding for the SMS list, stored under W_S_S_ plus the service number. An empty string
     * here is what updateSettingSms treats as "not set".
     */
    protected void updateWidgetSMSPreference() {
        String newvalue = "";
        ArrayList<MultiListData> temp = null;
        temp = mPopList.get(SettingAction.SMS);
        for (MultiListData item : temp) {
            if (item.getCheck()) {
                newvalue = newvalue + item.getCode();
                newvalue = newvalue + ",";
            }
        }
        String postfix = mData.prefGetString("W_SERVICE_NUMBER", "");
        mData.prefPutString("W_S_S_" + postfix, newvalue);
        
        TLog.d("BJC", "widget val1==W_S_S_" + postfix);
        TLog.d("BJC", "widget val2==" + newvalue);
    }

    /**
     * Same encoding for the voice list, stored under W_C_S_ plus the service number.
     */
    protected void updateWidgetCallPreference() {
        String newvalue = "";
        ArrayList<MultiListData> temp = null;
        temp = mPopList.get(SettingAction.CALL);
        for (MultiListData item : temp) {
            if (item.getCheck()) {
                newvalue = newvalue + item.getCode();
                newvalue = newvalue + ",";
            }
        }
        String postfix = mData.prefGetString("W_SERVICE_NUMBER", "");
        mData.prefPutString("W_C_S_" + postfix, newvalue);
    }

    /**
     * Recomputes all seven labels from preferences. It is called after every change, so the labels
     * only ever show saved values.
     */
    private void updateSettingViews() {
        updateSettingCall();
        updateSettingSms();
        updateSettingData();
        updateSettingRefresh();
        updateSettingDesign();
        updateSettingFontColor();
        updateSettingTransparent();
    }

    /**
     * Picks one of three states. If the received flag is false, the label shows "-". If no voice
     * selection is saved for the current number, it shows "미설정" when the W_FCALL_NODATA flag for
     * that number is "false" or missing, and "-" otherwise. If a selection is saved, the label is
     * hidden.
     */
    private void updateSettingCall() {
        // The flag defaults to true, so if it was never written the saved selection decides the
        // label.
        if (mData.prefGetBoolean("WIDGET_DATA_RECEIVED_FLAG", true) == false) {
            txtVoiceInfo.setVisibility(View.VISIBLE);
            txtVoiceInfo.setText("-");
            // The content description adds the row title to the shown text, so a screen reader
            // announces which setting the dash belongs to.
            txtVoiceInfo.setContentDescription(new StringBuilder(getString(R.string.desc_setting_widget_voice_title)).append(" -").toString());
        }
        else {
            String postfix = mData.prefGetString("W_SERVICE_NUMBER", "");
            if (TextUtils.isEmpty(mData.prefGetString("W_C_S_" + postfix, ""))) {
                if (mData.prefGetString("W_FCALL_NODATA" + postfix, "false").equals("false")) {
                    txtVoiceInfo.setVisibility(View.VISIBLE);
                    txtVoiceInfo.setText("미설정");
                    txtVoiceInfo.setContentDescription(new StringBuilder(getString(R.string.desc_setting_widget_voice_title)).append(" 미설정").toString());
                } else {
                    txtVoiceInfo.setVisibility(View.VISIBLE);
                    txtVoiceInfo.setText("-");
                    txtVoiceInfo.setContentDescription(new StringBuilder(getString(R.string.desc_setting_widget_voice_title)).append(" -").toString());
                }
            } else {
                txtVoiceInfo.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same three-state rule as the voice label, using the W_S_S_ selection and the W_FSMS_NODATA
     * flag.
     */
    private void updateSettingSms() {
        if (mData.prefGetBoolean("WIDGET_DATA_RECEIVED_FLAG", true) == false) {
            txtMessageInfo.setVisibility(View.VISIBLE);
            txtMessageInfo.setText("-");
            txtMessageInfo.setContentDescription(new StringBuilder(getString(R.string.desc_setting_widget_message_title)).append(" -").toString());
        }
        else {
            String postfix = mData.prefGetString("W_SERVICE_NUMBER", "");
            if (TextUtils.isEmpty(mData.prefGetString("W_S_S_" + postfix, ""))) {
                if (mData.prefGetString("W_FSMS_NODATA" + postfix, "false").equals("false")) {
                    txtMessageInfo.setVisibility(View.VISIBLE);
                    txtMessageInfo.setText("미설정");
                    txtMessageInfo.setContentDescription(new StringBuilder(getString(R.string.desc_setting_widget_message_title)).append(" 미설정").toString());
                } else {
                	txtMessageInfo.setVisibility(View.VISIBLE);
                	txtMessageInfo.setText("-");
                	txtMessageInfo.setContentDescription(new StringBuilder(getString(R.string.desc_setting_widget_message_title)).append(" -").toString());
                }
            } else {
                txtMessageInfo.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same three-state rule for data, using the W_D_S_ selection and the W_FDATA_NODATA flag.
     */
    private void updateSettingData() {
        if (mData.prefGetBoolean("WIDGET_DATA_RECEIVED_FLAG", true) == false) {
            txtDataInfo.setVisibility(View.VISIBLE);
            txtDataInfo.setText("-");
            txtDataInfo.setContentDescription(new StringBuilder(getString(R.string.desc_setting_widget_data_title)).append(" -").toString());
        }
        else {
            String postfix = mData.prefGetString("W_SERVICE_NUMBER", "");
            if (TextUtils.isEmpty(mData.prefGetString("W_D_S_" + postfix, ""))) {
                if (mData.prefGetString("W_FDATA_NODATA" + postfix, "false").equals("false")) {
                    txtDataInfo.setVisibility(View.VISIBLE);
                    txtDataInfo.setText("미설정");
                    txtDataInfo.setContentDescription(new StringBuilder(getString(R.string.desc_setting_widget_data_title)).append(" 미설정").toString());
                } else {
                	txtDataInfo.setVisibility(View.VISIBLE);
                	txtDataInfo.setText("-");
                	txtDataInfo.setContentDescription(new StringBuilder(getString(R.string.desc_setting_widget_data_title)).append(" -").toString());
                }
                
            } else {
            	txtDataInfo.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the label for the stored design index. Values other than 0 and 1 fall back to the
     * first label, as the design dialog does.
     */
    private void updateSettingDesign() {
        String design = null;
        int temp = mData.prefGetInt("W_S_DESIGN", 0);
        switch (temp) {
        case 0:
            design = "기본형";
            break;
        case 1:
            design = "원형";
            break;
        default:
            design = "기본형";
        }
        txtDesignInfo.setText(design);
        txtDesignInfo.setContentDescription(design);
    }

    /**
     * The labels follow the order of the refresh dialog's options, so the index the dialog stores
     * shows up here unchanged; unknown values read as manual.
     */
    private void updateSettingRefresh() {
        String time = null;
        switch (mData.prefGetInt("W_RTIME", 0)) {
        case 0: // 수동
            time = "수동";
            break;
        case 1: // 12시간
            time = "12시간";
            break;
        case 2: // 24시간
            time = "24시간";
            break;
        default:
            time = "수동";
        }
        txtRefreshInfo.setText(time);
        txtRefreshInfo.setContentDescription(time);
    }

    /**
     * Index 1 is the second colour and anything else shows the first, so a corrupt value still
     * gives a label.
     */
    private void updateSettingFontColor() {
        String color = null;
        int temp = mData.prefGetInt("W_FONTCOLOR", 0);
        switch (temp) {
        case 0:
            color = "검정색";
            break;
        case 1:
            color = "흰색";
            break;
        default:
            color = "검정색";
        }
        txtFontColorInfo.setText(color);
        txtFontColorInfo.setContentDescription(color);
    }

    /**
     * Maps 0, 1 and 2 to the percentages offered in the transparency dialog; any other value is
     * shown as 0%.
     */
    private void updateSettingTransparent() {
        String transparent = null;
        switch (mData.prefGetInt("W_TRATE", 0)) {
        case 0:
            transparent = "0%";
            break;
        case 1:
            transparent = "50%";
            break;
        case 2:
            transparent = "100%";
            break;
        default:
            transparent = "0%";
        }
        txtTransparentInfo.setText(transparent);
        txtTransparentInfo.setContentDescription(transparent);
    }

    /**
     * Starts WidgetService with the refresh-only action. Only the list flows send it, each time
     * just before the settings-changed intent.
     */
    protected void changeWidgetSetting() {
        Intent checkReceiver = new Intent(this, WidgetService.class);
        checkReceiver.setAction("TWORLD_WIDGET_REFRESH_ONLY");
        TLog.e(TAG, "ACTION_WIDGET_REFRESH_ONLY");
        startService(checkReceiver);
    }

    /**
     * Linear search for the first entry equal to target. A miss returns 0, so callers always get a
     * usable index when the array is non-empty: for {"a","b","c"} and "c" the result is 2, and for
     * "z" it is 0.
     */
    private int getIndex(String[] numbers, String target) {
        int index = 0;
        for (String number : numbers) {
            if (number.equals(target)) {
                break;
            }
            index++;
        }
        return index < numbers.length ? index : 0;
    }

    /**
     * Returns 0 when the candidate unit may be checked alongside the items already checked. It
     * returns 1 for a null or empty unit, 2 when the unlimited unit "무제한" would be mixed with
     * anything, and 3 when the units differ. Only checked items are examined, and the scan stops
     * at the first conflict.
     */
    protected int isCombineAvailable(ArrayList<MultiListData> items, String unit) {
        int result = 0;
        if (unit == null || unit.length() == 0) {
            result = 1;
            return result;
        }
        // Examples: with checked units {"MB"} a candidate "MB" gives 0 and "분" gives 3. With a
        // checked "무제한" any candidate gives 2. With nothing checked every non-empty unit gives 0,
        // including "무제한".
        for (MultiListData item : items) {
            if (item.getCheck() && item.getUnit().equals("무제한")) {
                result = 2;
                break;
            }
            if (item.getCheck() && !item.getUnit().equals(unit)) {
                result = 3;
                break;
            }
        }
        // Turns a mismatch into 2 when the candidate is itself unlimited. For example, checked
        // {"MB"} with candidate "무제한" first gives 3 and ends as 2. Without a conflict nothing is
        // rewritten.
        if (result > 0) {
            if (unit.equals("무제한")) result = 2;
        }
        return result;
    }

    /**
     * Handles the three list rows. Before the first successful fetch a tap only starts a fetch,
     * which then opens the dialog itself. Afterwards the cached list is shown directly, or a toast
     * appears if that list is empty.
     */
    private View.OnClickListener selectedListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.setting_widget_lay_voice:
                if (needSync) {
                    // If a precondition fails, isAvailableWidgetService has already shown a popup,
                    // so no fetch starts and needSync stays true.
                    if (isAvailableWidgetService()) {
                        SettingUtil.getWidgetData(SettingWidgetActivity.this, SettingAction.CALL, getWidgetDataListener);
                    }
                } else if (mPopList != null && mPopList.get(SettingAction.CALL).size() > 0) {
                    showDialog(90002100, null);
                } else {
                    Toast.makeText(SettingWidgetActivity.this, getString(R.string.noti_setting_widget_not_found_default_serving), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.setting_widget_lay_message:
                if (needSync) {
                    if (isAvailableWidgetService()) {
                        SettingUtil.getWidgetData(SettingWidgetActivity.this, SettingAction.SMS, getWidgetDataListener);
                    }
                } else if (mPopList != null && mPopList.get(SettingAction.SMS).size() > 0) {
                    showDialog(90002200, null);
                } else {
                    Toast.makeText(SettingWidgetActivity.this, getString(R.string.noti_setting_widget_not_found_default_serving), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.setting_widget_lay_data:
                if (needSync) {
                    if (isAvailableWidgetService()) {
                        SettingUtil.getWidgetData(SettingWidgetActivity.this, SettingAction.DATA, getWidgetDataListener);
                    }
                } else if (mPopList != null && mPopList.get(SettingAction.DATA).size() > 0) {
                    showDialog(90002300, null);
                } else {
                    Toast.makeText(SettingWidgetActivity.this, getString(R.string.noti_setting_widget_not_found_default_serving), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
            }
        }
    };

    /**
     * Called when the fetch started from selectedListener completes. The labels are refreshed
     * whatever the outcome. On failure nothing else changes, so the next tap fetches again.
     */
    private getWidgetSettingDataTask.GetWidgetDataListener getWidgetDataListener = new getWidgetSettingDataTask.GetWidgetDataListener() {

        @Override
        public void result(SettingAction action, boolean result) {
            updateSettingViews();
            if (result) {
                // Reloads the preference object before parsing, so mPopList is built from the data
                // the fetch just stored.
                mData = Utils.getGlobalData(getBaseContext());
                mPopList = SettingUtil.parsWidgetData(mThisActivity, mData);
                // A single successful fetch serves all three rows, because mPopList holds every
                // action's list. Later taps on any list row skip the network until the activity is
                // created again.
                needSync = false;
                if (SettingAction.CALL == action) {
                    ArrayList<MultiListData> target = mPopList.get(SettingAction.CALL);
                    // Either the dialog opens with the new options, or the empty-list branch saves
                    // an empty selection so the widget stops using options that no longer exist.
                    if (target != null && target.size() > 0)                    		
                        showDialog(90002100, null);
                    else {
                        Toast.makeText(SettingWidgetActivity.this, getString(R.string.noti_setting_widget_not_found_default_serving), Toast.LENGTH_SHORT).show();
                        // No selectable items: store an empty selection and refresh the widget
                        // Writes "" for the current number, which the screen then reports as unset
                        // or "-".
                        updateWidgetCallPreference();
                        updateSettingCall();
                        changeWidgetSetting();
                        syncWidgetSetting();
                        
                    }
                } else if (SettingAction.SMS == action) {
                    ArrayList<MultiListData> target = mPopList.get(SettingAction.SMS);
                    if (target != null && target.size() > 0)
                        showDialog(90002200, null);
                    else {
                        Toast.makeText(SettingWidgetActivity.this, getString(R.string.noti_setting_widget_not_found_default_serving), Toast.LENGTH_SHORT).show();
                        // No selectable items: store an empty selection and refresh the widget
                        updateWidgetSMSPreference();
                        updateSettingSms();
                        changeWidgetSetting();
                        syncWidgetSetting();
                    }
                } else  if (SettingAction.DATA == action) {
                    ArrayList<MultiListData> target = mPopList.get(SettingAction.DATA);
                    if (target != null && target.size() > 0)
                        showDialog(90002300, null);
                    else {
                        Toast.makeText(SettingWidgetActivity.this, getString(R.string.noti_setting_widget_not_found_default_serving), Toast.LENGTH_SHORT).show();
                        // No selectable items: store an empty selection and refresh the widget
                        updateWidgetDataPreference();
                        updateSettingData();
                        changeWidgetSetting();
                        syncWidgetSetting();
                    }
                }
            }
        }
    };

    private View.OnClickListener refreshListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            showDialog(90003000, null);
        }
    };

    private View.OnClickListener designListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            showDialog(90003300, null);
        }
    };

    private View.OnClickListener fontColorListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            showDialog(90003400, null);
        }
    };

    private View.OnClickListener transparentListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            showDialog(90003100, null);
        }
    };

    /**
     * Runs the checks required before a fetch, in order: a network connection, then auto-login
     * enabled either through the AUTOLOGIN preference or SSO, then a saved ID when AUTOLOGIN is
     * used, and finally getIsCPW being false. The first failed check shows the notification popup
     * with a message in the bundle and returns false. Only passing all of them returns true.
     */
    private boolean isAvailableWidgetService() {

        boolean returnValue = false;

        Bundle extra = new Bundle();

        //오프라인 체크
        boolean bInternet = Utils.isInternetOn(this);
        if(!bInternet) {
            extra.putString("message", getString(R.string.error_network_not_found));
            showDialog(DialogInfo.ID_POPUP_NOTI, extra);
        } else {
            //자동 로그인 설정 체크
            boolean bASISAutoLogin = mData.prefGetBoolean("AUTOLOGIN", false);
            boolean bSSOAutoLogin = mData.isSSOAutoLogin();
            // Either source of auto-login is enough to pass this check; neither leads to the
            // auto-login message.
            boolean bAutoLogin = (bASISAutoLogin || bSSOAutoLogin);
            if (bAutoLogin == false) {
                //자동 로그인 설정했는지
                extra.putString("message", getString(R.string.app_name) + " " + getString(R.string.error_widget_not_auto_login));
                showDialog(DialogInfo.ID_POPUP_NOTI, extra);
            } else {

                //ASIS 일 경우 아이디 저장 체크
                if (bASISAutoLogin == true) {
                    boolean bSaveID = mData.prefGetBoolean("SAVEID", false);
                    if (bSaveID == false) {
                        extra.putString("message", getString(R.string.app_name) + " " + getString(R.string.error_widget_not_auto_login));
                        showDialog(DialogInfo.ID_POPUP_NOTI, extra);
                        // Returns early here because the check below would otherwise run and could
                        // show a second popup.
                        return returnValue;
                    }
                }
                //CPW 변경 했는지
                if (mData.getIsCPW()) {
                    extra.putString("message", getString(R.string.error_widget_cpw_pre) + " " + getString(R.string.app_name) + " " + getString(R.string.error_widget_msg_post));
                    showDialog(DialogInfo.ID_POPUP_NOTI, extra);
                } else {
                    //위젯 서비스 정상 작동
                    returnValue = true;
                }
            }
        }
        return returnValue;
    }
}
