/*
 * Receives widget broadcasts as start commands and keeps all three widget sizes in step. It
 * schedules or clears the auto-update alarm from the saved refresh setting, starts server syncs on
 * manual or alarm triggers, and redraws every existing widget through progress. The syncing flag
 * spans commands: it is set when a sync starts and cleared when TWORLD_WIDGET_FINISH arrives. That
 * finish command also records the success time or shows the error, redraws and stops the service.
 * The layout for each size comes from the W_DESIGN and W_FONTCOLOR preferences.
 */
package Com.weldano.minit.component.widget;

import Com.weldano.minit.R;
import Com.weldano.minit.TData;
import Com.weldano.minit.util.TLog;
import Com.weldano.minit.util.Utils;
import Com.weldano.minit.widget.WidgetCommon;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

public class WidgetService extends Service {
    private static final String TAG = WidgetService.class.getSimpleName();

    /**
     * True from the start of a manual or alarm sync until TWORLD_WIDGET_FINISH; while it is set,
     * sync requests do not start another sync. As an instance field, it starts false in each new
     * service instance.
     */
    private boolean syncing;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int mFlags, int startId) {
        try {
            // Stores this service in the static TData.serviceContext before any branch runs.
            TData.serviceContext = this;
            // A null intent throws NullPointerException here, which the catch below logs before
            // the default return.
            TLog.d(TAG, "received widget action >> " + intent.getAction());
            String action = intent.getAction();
            TData mTData = Utils.getGlobalData(getBaseContext());
            AppWidgetManager mManager = AppWidgetManager.getInstance(getBaseContext());

            // 위젯 자동업데이트 설정 값을 받아옴
            int refreshTime = mTData.prefGetInt("W_RTIME", 0);
            long midnight = 0;
            // A start with no action does nothing beyond the default start handling.
            if (action == null) {
                return super.onStartCommand(intent, mFlags, startId);
            } else if (action.equals(AppWidgetManager.ACTION_APPWIDGET_ENABLED)) {
                TLog.d(TAG, "1");
                // 업데이트 시간이 12시간/24시간이 아닐 경우 기본 업데이트 시간으로 정해주기 위해...

                // 기존 알람중 자동업데이트 알람 삭제
                WidgetCommon.removePreviousAlarm();
                // W_RTIME 0 means no auto-update alarm, and 1 or 2 schedules one 12 or 24 hours
                // ahead. Any other value is reset to 0 in preferences and no alarm is set this
                // time.
                switch (refreshTime) {
                    case 0:
                        break;
                    case 1:
                    case 2:
                        // 자동 업데이트 시간에 맞게 알람지정 (12시간 단위)
                        long refreshKey = 12 * 60 * 60 * 1000 * refreshTime;
                        // The alarm fires at the current time plus that interval.
                        midnight = System.currentTimeMillis() + refreshKey;

                        WidgetCommon.setAlarm(getBaseContext(), "TWORLD_WIDGET_AUTO_UPDATE", midnight);
                        break;

                    // 그 외 값은 기본값으로 초기화
                    default:
                        mTData.prefPutInt("W_RTIME", 0);
                        break;
                }
                // Skipped while another sync is in progress.
                if (!syncing) {
                    WidgetCommon.widgetSyncVersionTask(getBaseContext(), true);
                }

            } else if (action.equals(AppWidgetManager.ACTION_APPWIDGET_DISABLED)) {
                TLog.d(TAG, "2");
                // The alarm is removed only when none of the three providers has an instance left.
                // Disabling one size keeps the alarm for the others.
                if (!isExistWidget(1) && !isExistWidget(2) && !isExistWidget(3)) {
                    WidgetCommon.removePreviousAlarm();
                }
            } else if ((action.equals("TWORLD_WIDGET_SETTING_CHANGED"))) {
                WidgetCommon.removePreviousAlarm();
                TLog.d(TAG, "3");
                // 업데이트 시간이 12시간/24시간이 아닐 경우 기본 업데이트 시간으로 정해주기 위해 체크
                switch (refreshTime) {
                    case 0:
                        break;
                    case 1:
                    case 2:
                        // 자동 업데이트 시간에 맞게 알람지정
                        long refreshKey = 12 * 60 * 60 * 1000 * refreshTime;
                        midnight = System.currentTimeMillis() + refreshKey;

                        WidgetCommon.setAlarm(getBaseContext(), "TWORLD_WIDGET_AUTO_UPDATE", midnight);
                        break;

                    // 그 외 값은 기본값으로 초기화
                    default:
                        mTData.prefPutInt("W_RTIME", 0);
                        break;
                }
                // Redraws every size without the loading indicator, so a changed design or font
                // color shows at once.
                progress(mManager, false);

            } else if (action.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
                TLog.d(TAG, "4");
                progress(mManager, false);

                // 사용자가 눌렀을 때
            } else if (action.equals("TWORLD_WIDGET_MANUAL_UPDATE")) {
                TLog.d(TAG, "5");
                // Order matters: widgetSyncDataFromServer is not called while syncing. When it
                // returns true, the loading view is shown, the flag is set and the version sync is
                // started with true.
                if (!syncing && WidgetCommon.widgetSyncDataFromServer(getBaseContext(), true)) {
                    // 위젯로딩 이미지 표시
                    progress(mManager, true);

                    syncing = true;
                    WidgetCommon.widgetSyncVersionTask(getBaseContext(), true);
                }

                // 업데이트 이벤트 발생
            } else if (action.equals("TWORLD_WIDGET_AUTO_UPDATE")) {
                TLog.d(TAG, "6");
                // 기존 알람중 자동업데이트 알람 삭제
                WidgetCommon.removePreviousAlarm();

                // 업데이트 시간이 12시간/24시간이 아닐 경우 기본 업데이트 시간으로 정해주기 위해 체크
                switch (refreshTime) {
                    case 0:
                        break;
                    case 1:
                    case 2:
                        // 자동 업데이트 시간에 맞게 알람지정
                        long refreshKey = 12 * 60 * 60 * 1000 * refreshTime;
                        midnight = System.currentTimeMillis() + refreshKey;

                        WidgetCommon.setAlarm(getBaseContext(), "TWORLD_WIDGET_AUTO_UPDATE", midnight);
                        break;
                    // 그 외 값은 기본값으로 초기화
                    default:
                        mTData.prefPutInt("W_RTIME", 0);
                        break;
                }
                // An alarm-triggered sync runs with false and shows no loading view. If a sync is
                // already running or none starts, the widgets are only redrawn.
                if (!syncing && WidgetCommon.widgetSyncDataFromServer(getBaseContext(), false)) {
                    syncing = true;
                    WidgetCommon.widgetSyncVersionTask(getBaseContext(), false);
                } else {
                    progress(mManager, false); // 사용자 모르게 가는 방식은 progressBar를 하진 않지만...
                }

                // 새로고침
            } else if (action.equals("TWORLD_WIDGET_REFRESH_ONLY")) {
                TLog.d(TAG, "7");
                // UI update
                WidgetCommon.widgetRefreshData(getBaseContext(), false);

                progress(mManager, false);
            } else if (action.equals("TWORLD_WIDGET_FINISH")) {
                TLog.d(TAG, "8");
                // The extra keys come from string resources, and a missing result flag counts as
                // failure.
                boolean resultFlag = intent.getBooleanExtra(getBaseContext().getString(R.string.ID_EXTRA_RETURN_VALUE), false);

                if (resultFlag) {
                    // 데이터 가져오기에 성공한 경우...
                    mTData.prefPutLong("W_TTIME", System.currentTimeMillis());
                } else {
                    String errorMsg = intent.getStringExtra(getBaseContext().getString(R.string.ID_EXTRA_ERROR_MSG));
                    if (!TextUtils.isEmpty(errorMsg)) {
                        // Messages longer than 25 characters get the long toast: a 30-character
                        // error uses LENGTH_LONG and a 10-character one uses LENGTH_SHORT.
                        Toast.makeText(getBaseContext(), errorMsg, (errorMsg.length() > 25) ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
                    }
                }

                progress(mManager, false);

                // Cleared here so the next manual or alarm trigger can start a sync.
                syncing = false;

                stopSelf();
            } else if (action.equals("TWORLD_WIDGET_CLEAR")) {
                TLog.d(TAG, "9");
                // Clears the stored widget data, then redraws so the widgets show the cleared
                // state.
                WidgetCommon.clearWidgetData(getBaseContext());

                progress(mManager, false);
            }
        } catch (NullPointerException e) {
            TLog.d(TAG, "액션에 null이 올때도 있다..... ...");
            e.printStackTrace();
        }
        // Every path, including the caught exception, ends with the default Service start mode.
        return super.onStartCommand(intent, mFlags, startId);
    }

    // 위젯존재 유무 확인
    private boolean isExistWidget(int widgetSize) {
        // Maps 1, 2 and 3 to the 1x1, 2x1 and 3x1 providers and reports whether any instance of
        // that provider exists. Any other size returns false.
        boolean isExistWidget = true;
        AppWidgetManager mManager = AppWidgetManager.getInstance(this);

        if (widgetSize == 3) {
            int mAppWidgetId[] = mManager.getAppWidgetIds(new ComponentName(this, Widget3x1Provider.class));
            if (mAppWidgetId.length > 0) {
                isExistWidget = true;
            } else {
                isExistWidget = false;
            }
        } else if (widgetSize == 2) {
            int mAppWidgetId[] = mManager.getAppWidgetIds(new ComponentName(this, Widget2x1Provider.class));
            if (mAppWidgetId.length > 0) {
                isExistWidget = true;
            } else {
                isExistWidget = false;
            }
        } else if (widgetSize == 1) {
            int mAppWidgetId[] = mManager.getAppWidgetIds(new ComponentName(this, Widget1x1Provider.class));
            if (mAppWidgetId.length > 0) {
                isExistWidget = true;
            } else {
                isExistWidget = false;
            }
        } else {
            isExistWidget = false;
        }

        return isExistWidget;
    }

    // Progress
    private void progress(AppWidgetManager mManager, boolean mVisible) {
        // Reads design and font color once, then for each size that has instances redraws all of
        // its ids, passing mVisible through unchanged.
        TData mTData = Utils.getGlobalData(getBaseContext());
        int mDesign = mTData.prefGetInt("W_DESIGN", 0);
        int mFontColor = mTData.prefGetInt("W_FONTCOLOR", 0);

        if (isExistWidget(1)) {
            int mLayout = -1;
            // For 1x1, design 0 uses the default layout. Otherwise font color 1 gives the white
            // circle layout and any other value the black one; for example, design 1 with font
            // color 0 gives widget_blackcircle_layout_1x1. This size is drawn through
            // progressSmall.
            if (mDesign == 0) {
                mLayout = R.layout.widget_layout_1x1;
            } else if (mFontColor == 1) {
                mLayout = R.layout.widget_whitecircle_layout_1x1;
            } else {
                mLayout = R.layout.widget_blackcircle_layout_1x1;
            }

            WidgetCommon.progressSmall(getBaseContext(), mManager, mManager.getAppWidgetIds(new ComponentName(getBaseContext(), Widget1x1Provider.class)),
                    mLayout, mVisible);
        }
        if (isExistWidget(2)) {
            int mLayout = -1;

            // The 2x1 and 3x1 sizes ignore font color: design 0 gives the default layout and any
            // other design gives the circle layout.
            if (mDesign == 0) {
                mLayout = R.layout.widget_layout_2x1;
                WidgetCommon.progress(getBaseContext(), mManager, mManager.getAppWidgetIds(new ComponentName(getBaseContext(), Widget2x1Provider.class)),
                        mLayout, mVisible);
            } else {
                mLayout = R.layout.widget_circle_layout_2x1;
                WidgetCommon.progress(getBaseContext(), mManager, mManager.getAppWidgetIds(new ComponentName(getBaseContext(), Widget2x1Provider.class)),
                        mLayout, mVisible);
            }

        }
        if (isExistWidget(3)) {
            int mLayout = -1;
            if (mDesign == 0) {
                mLayout = R.layout.widget_layout_3x1;

                WidgetCommon.progress(getBaseContext(), mManager, mManager.getAppWidgetIds(new ComponentName(getBaseContext(), Widget3x1Provider.class)),
                        mLayout, mVisible);
            } else {
                mLayout = R.layout.widget_circle_layout_3x1;

                WidgetCommon.progress(getBaseContext(), mManager, mManager.getAppWidgetIds(new ComponentName(getBaseContext(), Widget3x1Provider.class)),
                        mLayout, mVisible);
            }
        }

    }
}
