/*
 * Runs the home-screen usage widgets as a started service. Each start intent is checked by action,
 * network state and account preferences, and then either opens the app activity for a touch or
 * queues a login job on a background thread. That job logs in over HTTP and asks Tdata for usage
 * figures. It stores formatted call, SMS and data values with percentages in
 * ConfiguationPreference, then broadcasts the action to the five widget providers. Periodic
 * refresh uses a repeating AlarmManager alarm that restarts this service with the auto-refresh
 * action. The interval and last login time persist in preferences, so alarmStart can tell whether
 * the alarm has to be registered again.
 */
package Com.weldano.minit;

import Com.weldano.minit.preference.ConfiguationPreference;
import Com.weldano.minit.widget.MiniTworldWidgetProvider1x1;
import Com.weldano.minit.widget.MiniTworldWidgetProvider2x1;
import Com.weldano.minit.widget.MiniTworldWidgetProvider2x2;
import Com.weldano.minit.widget.MiniTworldWidgetProvider3x1;
import Com.weldano.minit.widget.MiniTworldWidgetProvider4x1;
import android.widget.RemoteViews;
import Com.weldano.minit.widget.common.WidgetCommon;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Element;

public class MiniTWorldService extends Service {
 //API 날짜 시간
 private static SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
 /**
  * getDateTime uses these four patterns to build the "MM/dd" and "HH:mm" stamps that the widgets
  * show as the last refresh time.
  */
 private static SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
 private static SimpleDateFormat hourFormat = new SimpleDateFormat("HH");
 private static SimpleDateFormat minuteFormat = new SimpleDateFormat("mm");
 /**
  * Every fan-out broadcast goes to each of these providers by explicit intent. widgetProgressbar
  * and WidgetIsNotNull name the same five classes separately, so a new widget size has to be added
  * in all three places.
  */
 private static final Class[] clazzs = { MiniTworldWidgetProvider1x1.class, MiniTworldWidgetProvider2x1.class,
   MiniTworldWidgetProvider2x2.class, MiniTworldWidgetProvider3x1.class, MiniTworldWidgetProvider4x1.class };
 /**
  * Holds the action of the most recent start command. getLogin reads this field, not the parameter
  * given to sendBroadcast, so a queued login reports whatever action was stored last.
  */
 String action;
 protected ConfiguationPreference preference;
 protected AlarmManager alarmManager;
 protected PendingIntent widgetRefreshPi;
 /**
  * Set to true before each retry login so that getLogin appends "_RT" to the ACTION query value.
  * It is cleared before the first attempt of every job.
  */
 protected boolean retry_flag = false;
 /**
  * True after onCreate. When the stored interval already equals the preference, this flag lets
  * alarmStart register the repeating alarm one more time. It is cleared once the alarm is set, and
  * also when the start intent is the auto-refresh action.
  */
 protected boolean rep_flag = false;
 protected int animation;
 protected int alarmInterval;
 /**
  * Elapsed realtime at which the last login job finished, whether it succeeded or not.
  * onStartCommand uses it to drop touches that arrive within one second.
  */
 protected long loginTime;
 /**
  * Elapsed realtime of the last auto refresh, loaded from preferences. It serves as the base for
  * the first trigger when the alarm is registered again.
  */
 protected long lastLogin;

 // 패키지 재시작 등의 예외상황에 대한 리시버
 BroadcastReceiver br = new BroadcastReceiver() {
  @Override
  public void onReceive(Context context, Intent intent) {
   String action = intent.getAction();
   if (Intent.ACTION_CONFIGURATION_CHANGED.equals(action) || Intent.ACTION_PACKAGE_RESTARTED.equals(action)) {
    sendBroadcastNoData("Com.weldano.minit.ACTION_REDISPLAY");
   }
  }
 };

 /**
  * Reassigned from AppWidgetManager.getInstance each time widgetProgressbar or WidgetIsNotNull
  * runs.
  */
 AppWidgetManager appWidgetManager;
 // Runs the login jobs, which read the network, off the main thread.
 protected HandlerThread loginThread;

 @Override
 public void onCreate() {
  super.onCreate();
  // Lets the first alarmStart after service creation register the alarm again, even when the
  // stored interval has not changed.
  rep_flag = true;

  preference = ConfiguationPreference.getInstance(this);
  alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

  Intent intent = new Intent(this, MiniTWorldService.class);
  intent.setAction("Com.weldano.minit.ACTION_AUTO_REFRESH");

  // alarmStop cancels with an equal intent and request code 0, so it matches the alarm registered
  // here.
  widgetRefreshPi = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
  IntentFilter fillter = new IntentFilter(Intent.ACTION_PACKAGE_RESTARTED);
  // Package broadcasts carry a package: URI as their data, and the filter matches them only when
  // this scheme is declared.
  fillter.addDataScheme("package");
  registerReceiver(br, fillter);
  // Started before any start command runs, because sendBroadcast posts its jobs to this thread's
  // looper.
  loginThread = new HandlerThread("MiniTWorldService login");
  loginThread.start();
 }

 @Override
 public int onStartCommand(Intent intent, int flags, int startId) {
  super.onStartCommand(intent, flags, startId);
  widgetProgressbar(this.getApplicationContext(), false);
  // An auto refresh comes from the alarm itself, so rep_flag is cleared to keep alarmStart from
  // registering that alarm again.
  if (intent != null && "Com.weldano.minit.ACTION_AUTO_REFRESH".equals(intent.getAction())) {
   rep_flag = false;
  }
  // Runs on every start, including a sticky restart with a null intent, so the alarm schedule is
  // checked each time.
  alarmStart();

  if (intent == null) {
   widgetProgressbar(this.getApplicationContext(), false);
   return START_STICKY;
  }

  action = intent.getAction();

  // ALARM_KEEP only rechecks the schedule. REFRESH continues to a login only when the refresh term
  // is 0; with a periodic term set, the alarm handles updates.
  if ("Com.weldano.minit.ACTION_ALARM_KEEP".equals(action)
    || ("Com.weldano.minit.ACTION_REFRESH".equals(action) && preference
      .getInt(R.string.widget_refresh_key) > 0)) {
   return START_STICKY;
  }

  // 마지막 로그인 후 1초 이내의 터치는 무시
  if (loginTime > 0 && "Com.weldano.minit.widget.ACTION_TOUCH".equals(action)
    && loginTime + 1000 > SystemClock.elapsedRealtime()) {
   return START_STICKY;
  }

  // alarmStart has already run for this call, so clearing lastLogin here only affects later
  // scheduling.
  if ("Com.weldano.minit.widget.ACTION_WIDGET_REFRESH_TERM".equals(action)) {
   preference.set("lastLogin", String.valueOf(0));
  }

  if ("Com.weldano.minit.widget.ACTION_WIDGET_STOP".equals(action)) {
   alarmStop();
  }

  // 네트웍 상태 체크.
  ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
  boolean isNetwork = WidgetCommon.checkNetwork(manager);
  boolean isExitRefresh = "Com.weldano.minit.ACTION_EXIT_REFESH".equals(action);
  boolean isAutoRefresh = "Com.weldano.minit.ACTION_AUTO_REFRESH".equals(action);
  // Auto refresh and exit refresh fail quietly. Only actions the user triggered show a toast;
  // every path hides the progress bar before returning.
  if (!isNetwork) {
   if (!isExitRefresh && !isAutoRefresh) {
    Toast.makeText(getApplicationContext(), "네트워크를 찾을 수 없습니다. 네트워크 상태를 확인하세요.",
      Toast.LENGTH_LONG).show();
   }
   widgetProgressbar(this.getApplicationContext(), false);
   return START_STICKY;
  }

  // 자동 로그인 설정 체크
  if (!preference.getAutoLogin()) {
   if (!isAutoRefresh && !isExitRefresh) {
    Toast.makeText(getApplicationContext(), "미니 T world 자동 로그인을 설정해 주십시오.",
      Toast.LENGTH_LONG).show();
   }
   widgetProgressbar(this.getApplicationContext(), false);
   return START_STICKY;
  }

  // The next two checks follow the same rule: an account type that the widget does not serve stops
  // the request, with a toast only for user actions.
  if (preference.isCustPw()) {
   if (!isExitRefresh && !isAutoRefresh) {
    Toast.makeText(getApplicationContext(), "고객비밀번호 사용고객은 미니 T world를 이용하실 수 없습니다.",
      Toast.LENGTH_LONG).show();
   }
   widgetProgressbar(this.getApplicationContext(), false);
   return START_STICKY;
  }

  if (preference.isUOTP()) {
   if (!isExitRefresh && !isAutoRefresh) {
    Toast.makeText(getApplicationContext(), "UOTP서비스 사용고객은 미니 T world를 이용하실 수 없습니다.",
      Toast.LENGTH_LONG).show();
   }
   widgetProgressbar(this.getApplicationContext(), false);
   return START_STICKY;
  }

  try {
   if ("Com.weldano.minit.widget.ACTION_TOUCH".equals(action)) {
    Intent tochIntent;
    // The touch preference picks the behavior. The free-call and config settings open the activity
    // with a WIDGET_CLICK extra; any other value goes through the login path like a refresh.
    switch (preference.getWidgetTouch()) {
    case ConfiguationPreference.TOUCH_FREECALL:
     tochIntent = new Intent(getApplicationContext(), tworld.class);
     Bundle settime = new Bundle();
     settime.putString("WIDGET_CLICK", "freecall");
     tochIntent.putExtras(settime);
     // NEW_TASK is required to start an activity from a service context. CLEAR_TOP with SINGLE_TOP
     // reuses an instance that is already running.
     tochIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
       | Intent.FLAG_ACTIVITY_NEW_TASK);
     startActivity(tochIntent);

     widgetProgressbar(this.getApplicationContext(), false);
     break;

    case ConfiguationPreference.TOUCH_CONFIG:
     tochIntent = new Intent(getApplicationContext(), tworld.class);
     Bundle settime1 = new Bundle();
     settime1.putString("WIDGET_CLICK", "config");
     tochIntent.putExtras(settime1);
     tochIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
       | Intent.FLAG_ACTIVITY_NEW_TASK);
     startActivity(tochIntent);

     widgetProgressbar(this.getApplicationContext(), false);
     break;

    default:
     sendBroadcast(action);
     break;
    }
   } else if ("Com.weldano.minit.widget.ACTION_WIDGET_REFRESH_TERM".equals(action)) {

    // 조회 주기
   } else if ("Com.weldano.minit.widget.ACTION_WIDGET_STOP".equals(action)) {

    // 조회 중지
    alarmStop();
   } else {
    if ("Com.weldano.minit.ACTION_AUTO_REFRESH".equals(action)) {
     // Saved as the base for an alarm that is registered again. For example, lastLogin 5,000,000
     // with a term of 3,600,000 gives a first trigger at 8,600,000 ms.
     preference.set("lastLogin", String.valueOf(SystemClock.elapsedRealtime()));
    }
    widgetProgressbar(this.getApplicationContext(), true);
    sendBroadcast(action);

   }
  } catch (Exception e) {
   // Any failure while preparing the request hides the progress bar, so the widgets do not stay
   // stuck showing it.
   widgetProgressbar(this.getApplicationContext(), false);
  }
  return START_STICKY;
 }

 /**
  * Sends the bare action, with no extras, to each provider in clazzs.
  */
 public void sendBroadcastNoData(String action) {
  for (int i = 0; i < clazzs.length; i++) {
   Intent startWidget = new Intent(this, clazzs[i]);
   startWidget.setAction(action);
   sendBroadcast(startWidget);
  }
 }

 /**
  * This overload posts a login-and-refresh job to loginThread. It does not send a broadcast
  * itself; widgetUpdateData does that after the login.
  */
 public void sendBroadcast(final String action) {
  // Shown right away on the calling thread; the job hides it again on failure.
  widgetProgressbar(this.getApplicationContext(), true);
  final boolean isExitRefresh = "Com.weldano.minit.ACTION_EXIT_REFESH".equals(action);
  final boolean isAutoRefresh = "Com.weldano.minit.ACTION_AUTO_REFRESH".equals(action);

  // All jobs share the one looper thread, so they run one at a time in the order they were posted,
  // and two logins never overlap.
  new Handler(loginThread.getLooper()).post(new Runnable() {
   int loginCount = 1;

   @Override
   public void run() {
    // Tdata.tdata is shared and created lazily; init runs again on the application context for
    // every job.
    if (Tdata.tdata == null) {
     Tdata.tdata = new Tdata();
    }
    Tdata.tdata.init(getApplicationContext());
    try {
     retry_flag = false;
     doLogin();
     // Retries only while the result code is "-1" or "-2". loginCount goes 1 to 2 to 3, which
     // allows at most two retries, or three attempts in total.
     while (loginCount <= 2 && !"0".equals(Tdata.tdata.LResultCode)
       && ("-1".equals(Tdata.tdata.LResultCode) || "-2".equals(Tdata.tdata.LResultCode))) {
      loginCount++;
      retry_flag = true;
      doLogin();
     }

     // Auto refresh and exit refresh go on to fetch usage even when the login failed, and they
     // show none of the failure toasts below.
     if ("0".equals(Tdata.tdata.LResultCode) || isAutoRefresh || isExitRefresh) {
      widgetUpdateData(action);
      loginTime = SystemClock.elapsedRealtime();
     } else {
      if (Tdata.tdata.LResultMsg != null && !"".equals(Tdata.tdata.LResultMsg)) {
       Toast.makeText(getApplicationContext(), Tdata.tdata.LResultMsg, Toast.LENGTH_LONG)
         .show();
      } else {
       Toast.makeText(getApplicationContext(), "미니 T world 위젯에 정상적으로 로그인하지 못했습니다. ",
         Toast.LENGTH_LONG).show();
      }

      // A failed login hides the progress bar, resets the shown values to placeholders, and still
      // stamps loginTime so the one-second touch guard applies.
      widgetProgressbar(MiniTWorldService.this.getApplicationContext(), false);
      initWidgetData();
      loginTime = SystemClock.elapsedRealtime();
     }

    } catch (Exception e) {
     // Exceptions thrown here, including number parsing in widgetUpdateData, only hide the
     // progress bar. Data already saved stays, and the provider broadcasts at the end of
     // widgetUpdateData are skipped.
     widgetProgressbar(MiniTWorldService.this.getApplicationContext(), false);
    }
   }
  });
 }

 protected void alarmStart() {
  // 인터벌
  int refreshTerm = preference.getInt(R.string.widget_refresh_key);
  try {
   // A stored value that is missing or cannot be parsed counts as 0, so it is treated as "no alarm
   // set".
   alarmInterval = Integer.parseInt(preference.getString("alarmInterval", "0"));
  } catch (Exception e) {
   alarmInterval = 0;
  }

  try {
   lastLogin = Long.parseLong(preference.getString("lastLogin", "0"));
  } catch (Exception e) {
   lastLogin = 0;
  }

  // When no widget of any size is placed, the alarm is cancelled and nothing else is scheduled.
  if (!WidgetIsNotNull()) {
   rep_flag = false;
   alarmStop();
   return;
  }

  // A 30-minute term is moved to one hour and saved back, so it passes the check below.
  if (refreshTerm == 30 * 60 * 1000) {
   refreshTerm = 60 * 60 * 1000;
   preference.set(getResources().getString(R.string.widget_refresh_key), String.valueOf(refreshTerm));
  }

  // Only 0, 1 h, 3 h, 12 h and 24 h are accepted. Any other value is saved as 0 and the alarm is
  // cancelled.
  if (!(refreshTerm == 0 || refreshTerm == 60 * 60 * 1000 || refreshTerm == 60 * 60 * 1000 * 3 || refreshTerm == 60 * 60 * 1000 * 12 || refreshTerm == 60 * 60 * 1000 * 24)) {
   refreshTerm = 0;
   preference.set(R.string.widget_refresh_key, String.valueOf(refreshTerm));
   alarmStop();
  }

  // A stored lastLogin ahead of the current elapsed realtime is what a reboot produces, since
  // elapsed realtime restarts at zero. Both stored values are cleared, which makes a nonzero term
  // take the rescheduling branch below.
  if (lastLogin != 0 && lastLogin > SystemClock.elapsedRealtime()) {
   preference.set("alarmInterval", String.valueOf(0));
   alarmInterval = 0;
   preference.set("lastLogin", String.valueOf(0));
   lastLogin = 0;
  }

  if (refreshTerm == 0) {
   alarmStop();
  }

  // When the interval has not changed, the alarm is only registered again while rep_flag is set. A
  // first trigger already in the past fires at once.
  if (refreshTerm == alarmInterval) {
   if (refreshTerm > 0 && alarmInterval > 0 && rep_flag) {
    try {
     alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, lastLogin + refreshTerm,
       refreshTerm, widgetRefreshPi);
    } catch (Exception e) {
     e.printStackTrace();
    }
    rep_flag = false;
   }
  } else {
   preference.set("alarmInterval", String.valueOf(refreshTerm));
   if (refreshTerm == 0) {
    rep_flag = false;
    alarmStop();
   } else {
    try {
     alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(),
       refreshTerm, widgetRefreshPi);
    } catch (Exception e) {
     e.printStackTrace();
    }
    rep_flag = false;
   }
  }
 }

 // 로그인 시도 멈춤
 protected void alarmStop() {
  // Clearing both stored values makes the next alarmStart see a changed interval, so it starts
  // fresh from the current time.
  alarmManager.cancel(widgetRefreshPi);
  preference.set("alarmInterval", String.valueOf(0));
  preference.set("lastLogin", String.valueOf(0));
  alarmInterval = 0;
  lastLogin = 0;
 }

 public void widgetUpdateData(final String action) {
  // Runs on loginThread after the login. The F result code decides which toast to show and whether
  // usage is saved.
  Tdata.tdata.doFree4Widget();
  String resultCode = Tdata.tdata.FResultCode;
  // A998 and the unsupported-plan case always reset the shown data. A100 resets it only for user
  // actions. A999 and other nonzero codes leave the stored values untouched.
  if ("A998".equals(resultCode)) {
   Toast.makeText(getApplicationContext(),
     "미니 T world는 T world에서 본인 명의 회선으로 인증을 받으신 후 이용가능합니다.", Toast.LENGTH_LONG)
     .show();
   initWidgetData();
  } else if ("A999".equals(resultCode)) {
   Toast.makeText(getApplicationContext(), "미니 T world 서비스 점검중 입니다.", Toast.LENGTH_LONG)
     .show();
  } else if ("A100".equals(resultCode)) {
   if (!"Com.weldano.minit.ACTION_AUTO_REFRESH".equals(action)) {
    Toast.makeText(getApplicationContext(), "설정된 회선번호가 유효하지 않습니다. 로그아웃 후 다시 시도해 주세요.",
      Toast.LENGTH_LONG).show();
    initWidgetData();
   }
  } else if (!"0".equals(resultCode)) {
   if (!"Com.weldano.minit.ACTION_AUTO_REFRESH".equals(action)) {
    Toast.makeText(getApplicationContext(), Tdata.tdata.FResultMsg, Toast.LENGTH_LONG).show();
   }
  } else {
   // 요금제 미지원 메시지가 없으면 사용량 갱신
   if (!"Y".equals(Tdata.tdata.freeBillMsgYn)) {
    String[] dateTimes = getDateTime();
    String call = "";
    String sms = "";
    String data = "";

    int callPercent = 0;
    int smsPercent = 0;
    int dataPercent = 0;

    preference.setDate(dateTimes[0]);
    preference.setTime(dateTimes[1]);

    // Each row is sorted by the unit marker in column 4. Column 6 must be non-empty for the value
    // to count, and Fpay[i] supplies the matching percentage. A later row of the same kind
    // overwrites an earlier one.
    String[][] tdata = Tdata.tdata.Frsdata;
    for (int i = 0; i < tdata.length; i++) {
     // A column 4 that equals the unlimited marker exactly sets the data value and skips the unit
     // checks.
     if ("무제한".equals(tdata[i][4])) {
      data = tdata[i][4];
      dataPercent = Tdata.tdata.Fpay[i];
     } else {
      if (tdata[i][4].indexOf("분") > -1) {
       if (tdata[i][4].indexOf("무제한") > -1) {
        call = tdata[i][4];
        // For unlimited values, the unit and the text after it are cut off; limited values keep
        // the unit by taking one character more.
        call = call.substring(0, call.indexOf("분"));
        callPercent = Tdata.tdata.Fpay[i];
       } else if (tdata[i][6] != null && !"".equals(tdata[i][6])) {
        call = tdata[i][4];
        call = call.substring(0, call.indexOf("분") + 1);
        callPercent = Tdata.tdata.Fpay[i];
       } else {
        // A row with an empty column 6 gets the placeholder and a percentage of -1. Reset data
        // uses 100 instead.
        call = "-분";
        callPercent = -1;
       }
      }

      if (tdata[i][4].indexOf("원") > -1) {
       if (tdata[i][4].indexOf("무제한") > -1) {
        sms = tdata[i][4];
        sms = sms.substring(0, sms.indexOf("원"));
        smsPercent = Tdata.tdata.Fpay[i];
       } else if (tdata[i][6] != null && !"".equals(tdata[i][6])) {
        sms = tdata[i][4];
        sms = sms.substring(0, sms.indexOf("원") + 1);
        smsPercent = Tdata.tdata.Fpay[i];
       } else {
        sms = "-원";
        smsPercent = -1;
       }
      }

      if (tdata[i][4].indexOf("MB") > -1) {
       if (tdata[i][4].indexOf("무제한") > -1) {
        data = tdata[i][4];
        data = data.substring(0, data.indexOf("MB"));
        dataPercent = Tdata.tdata.Fpay[i];
       } else if (tdata[i][6] != null && !"".equals(tdata[i][6])) {
        data = tdata[i][4];

        // Rounds a fractional MB figure, for example "1536.6MB" becomes 1537 and then "1537MB".
        // Text that is not numeric throws and ends the update.
        int iData = Math.round(Float.parseFloat(data.substring(0, data.indexOf("MB"))));
        data = iData + "MB";
        dataPercent = Tdata.tdata.Fpay[i];
       } else {
        data = "-MB";
        dataPercent = -1;
       }
      }
     }
    }

    // The date and time were already saved above, so a parse failure in the loop leaves a fresh
    // stamp with the old usage values.
    preference.setCall(call);
    preference.setSms(sms);
    preference.setData(data);
    preference.setCallPercent(callPercent);
    preference.setSmsPercent(smsPercent);
    preference.setDataPercent(dataPercent);

   } else {
    Toast.makeText(getApplicationContext(), "고객님의 요금제는 미니 T world 위젯 서비스를 받으실 수 없습니다.",
      Toast.LENGTH_LONG).show();
    initWidgetData();
    // Providers receive the action here, and again from the loop below.
    sendBroadcastNoData(action);
   }
  }

  // 모든 위젯에 갱신 알림
  for (int i = 0; i < clazzs.length; i++) {
   Intent startWidget = new Intent(getApplicationContext(), clazzs[i]);
   startWidget.setAction(action);
   sendBroadcast(startWidget);
  }
 }

 String doLogin() throws Exception {
  // A null stream means getLogin caught an error and left it in Tdata, so no XML parsing happens.
  InputStream mIn = getLogin();
  Element mRootEle = null;

  if (mIn != null) {
   mRootEle = Tdata.tdata.getRoot(mIn);
  }

  // The login outcome moves into the L fields and the shared result fields are cleared, so stale
  // codes never carry over to the next request. On a null stream, LResultCode is whatever
  // resultCode held at this point.
  Tdata.tdata.LResultCode = Tdata.tdata.resultCode;
  Tdata.tdata.LResultMsg = Tdata.tdata.resultMsg;
  Tdata.tdata.resultCode = null;
  Tdata.tdata.resultMsg = null;

  if (mRootEle == null) {
   return Tdata.tdata.LResultCode;
  }

  // Only a "0" code stores the parsed root and reads svcNum, custNm and grade from the first
  // element of each tag.
  if ("0".equals(Tdata.tdata.LResultCode)) {

   Tdata.tdata.recentEle = mRootEle;
   Tdata.tdata.svcNum = Tdata.tdata.getNodeValue((Element) mRootEle.getElementsByTagName("svcNum")
     .item(0));
   Tdata.tdata.custNm = Tdata.tdata.getNodeValue((Element) mRootEle.getElementsByTagName("custNm")
     .item(0));
   Tdata.tdata.grade = Tdata.tdata.getNodeValue((Element) mRootEle.getElementsByTagName("grade")
     .item(0));
   Tdata.islogin = true;

  }

  return Tdata.tdata.LResultCode;
 }

 public InputStream getLogin() throws Exception {
  try {
   List<NameValuePair> qparams = new ArrayList<NameValuePair>();
   qparams.add(new BasicNameValuePair("ID", preference.getId()));
   qparams.add(new BasicNameValuePair("PASSWORD", preference.getPw()));
   qparams.add(new BasicNameValuePair("tParam", Tdata.tparam));
   UrlEncodedFormEntity entity = new UrlEncodedFormEntity(qparams, "UTF-8");

   // Actions other than the three listed leave "&ACTION=" with an empty value. The retry suffix is
   // appended after the value in every case.
   String action_param = "&ACTION=";
   if ("Com.weldano.minit.ACTION_AUTO_REFRESH".equals(action)) {
    action_param += "WIDGET_AUTO";
   } else if ("Com.weldano.minit.widget.ACTION_TOUCH".equals(action)) {
    action_param += "WIDGET_TOUCH";
   } else if ("Com.weldano.minit.ACTION_REFRESH".equals(action)) {
    action_param += "WIDGET_CREATE";
   }
   if (retry_flag) {
    action_param += "_RT";
   }

   // The request goes to Tdata.Loginurl with the resource version name and the action as query
   // parameters; the credentials travel in the form body.
   HttpPost httpPost = new HttpPost(
     (Tdata.Loginurl + "?version=" + getVersionName() + action_param));
   httpPost.setEntity(entity);

   // A stored XTVID is sent as a cookie. When none is stored, the one the server sets is saved
   // after the response, keeping the first match only.
   String xtvid = preference.getXtvid();
   if (!"".equals(xtvid)) {
    BasicClientCookie xtvidCookie = new BasicClientCookie("XTVID", xtvid);
    xtvidCookie.setDomain("m.widgetservice.example");
    xtvidCookie.setPath("/");
    Tdata.tdata.httpclient.getCookieStore().addCookie(xtvidCookie);
   }

   HttpResponse response = Tdata.tdata.httpclient.execute(httpPost);

   // 저장된 XTVID가 없으면 응답 쿠키에서 저장
   if ("".equals(xtvid)) {
    List<Cookie> cookies = Tdata.tdata.httpclient.getCookieStore().getCookies();
    if (!cookies.isEmpty()) {
     for (int i = 0; i < cookies.size(); i++) {
      Cookie cookie = cookies.get(i);
      if ("XTVID".equals(cookie.getName())) {
       preference.setXtvid(cookie.getValue());
       break;
      }
     }
    }
   }

   HttpEntity responseEntity = response.getEntity();
   // The caller parses this stream. Each caught exception records a network or system error in
   // Tdata and returns null.
   return responseEntity.getContent();
  } catch (UnsupportedEncodingException e) {
   Tdata.tdata.setSystemError(Tdata.ERR_UnsupportedEncodingException, e.getMessage());
  } catch (ClientProtocolException e) {
   Tdata.tdata.setNetworkError(Tdata.ERR_ClientProtocolException, e.getMessage());
  } catch (IOException e) {
   Tdata.tdata.setNetworkError(Tdata.ERR_IOException, e.getMessage());
  } catch (Exception e) {
   Tdata.tdata.setSystemError(Tdata.ERR_Exception4w, e.getMessage());
  }

  return null;

 }

 private String[] getDateTime() {
  // The four formats read the same Calendar, so all parts come from one instant. For example,
  // March 5 at 14:07 gives "03/05" and "14:07".
  Calendar c = Calendar.getInstance();

  String month = monthFormat.format(c.getTime());
  String day = dayFormat.format(c.getTime());
  String hour = hourFormat.format(c.getTime());
  String minute = minuteFormat.format(c.getTime());

  String[] dateTime = new String[2];
  dateTime[0] = month + "/" + day;
  dateTime[1] = hour + ":" + minute;

  return dateTime;
 }

 /**
  * 데이터 초기화
  */
 private void initWidgetData() {
  // Sets placeholders with a percentage of 100. The usage loop uses -1 for rows without a value.
  ConfiguationPreference preference = ConfiguationPreference.getInstance(getApplicationContext());
  preference.setCall("-분");
  preference.setCallPercent(100);
  preference.setSms("-원");
  preference.setSmsPercent(100);
  preference.setData("-MB");
  preference.setDataPercent(100);
 }

 @Override
 public void onDestroy() {
  unregisterReceiver(br);
  // quitSafely still runs jobs that are already due and then stops the looper; posts made after
  // that are dropped.
  loginThread.quitSafely();
  super.onDestroy();
 }

 @Override
 public void onStart(Intent intent, int startId) {
  super.onStart(intent, startId);
 }

 @Override
 public IBinder onBind(Intent arg0) {
  return null;
 }

 /**
  * Hiding sends a redisplay broadcast so providers redraw from stored data. Showing pushes new
  * RemoteViews directly, and only when the progress-bar preference is on.
  */
 private void widgetProgressbar(Context context, boolean isShow) {
  if (isShow == false) {
   sendBroadcastNoData("Com.weldano.minit.ACTION_REDISPLAY");
   return;
  }
  ConfiguationPreference preference = ConfiguationPreference.getInstance(context);
  if (preference.isProgressBar() == false) {
   return;
  }
  appWidgetManager = AppWidgetManager.getInstance(context);
  String widgetStyle = preference.getWidgetStyle();

  int view = View.VISIBLE;
  RemoteViews remoteViews1x1;
  RemoteViews remoteViews2x1;
  RemoteViews remoteViews2x2;
  RemoteViews remoteViews3x1;
  RemoteViews remoteViews4x1;
  // The two icon styles use the text layouts and every other style uses the graph layouts. The
  // layouts have to match what the providers draw, or a later redisplay will swap them.
  if ("simpleIcon".equals(widgetStyle) || "balloonIcon".equals(widgetStyle)) {
   remoteViews1x1 = new RemoteViews(context.getPackageName(), R.layout.widget_text_minit_1x1);
   remoteViews1x1.setViewVisibility(R.id.progress, view);

   remoteViews2x1 = new RemoteViews(context.getPackageName(), R.layout.widget_text_minit_2x1);
   remoteViews2x1.setViewVisibility(R.id.progress, view);

   remoteViews2x2 = new RemoteViews(context.getPackageName(), R.layout.widget_text_minit_2x2);
   remoteViews2x2.setViewVisibility(R.id.progress, view);

   remoteViews3x1 = new RemoteViews(context.getPackageName(), R.layout.widget_text_minit_3x1);
   remoteViews3x1.setViewVisibility(R.id.progress, view);

   remoteViews4x1 = new RemoteViews(context.getPackageName(), R.layout.widget_text_minit_4x1);
   remoteViews4x1.setViewVisibility(R.id.progress, view);
  } else {
   remoteViews1x1 = new RemoteViews(context.getPackageName(), R.layout.widget_graph_minit_1x1);
   remoteViews1x1.setViewVisibility(R.id.progress, view);

   remoteViews2x1 = new RemoteViews(context.getPackageName(), R.layout.widget_graph_minit_2x1);
   remoteViews2x1.setViewVisibility(R.id.progress, view);

   remoteViews2x2 = new RemoteViews(context.getPackageName(), R.layout.widget_graph_minit_2x2);
   remoteViews2x2.setViewVisibility(R.id.progress, view);

   remoteViews3x1 = new RemoteViews(context.getPackageName(), R.layout.widget_graph_minit_3x1);
   remoteViews3x1.setViewVisibility(R.id.progress, view);

   remoteViews4x1 = new RemoteViews(context.getPackageName(), R.layout.widget_graph_minit_4x1);
   remoteViews4x1.setViewVisibility(R.id.progress, view);
  }
  // updateAppWidget replaces the whole views of every instance of each provider, so until the next
  // redisplay only the progress visibility set here is present.
  appWidgetManager.updateAppWidget(new ComponentName(context, MiniTworldWidgetProvider1x1.class),
    remoteViews1x1);
  appWidgetManager.updateAppWidget(new ComponentName(context, MiniTworldWidgetProvider2x1.class),
    remoteViews2x1);
  appWidgetManager.updateAppWidget(new ComponentName(context, MiniTworldWidgetProvider2x2.class),
    remoteViews2x2);
  appWidgetManager.updateAppWidget(new ComponentName(context, MiniTworldWidgetProvider3x1.class),
    remoteViews3x1);
  appWidgetManager.updateAppWidget(new ComponentName(context, MiniTworldWidgetProvider4x1.class),
    remoteViews4x1);
 }

 /**
  * Tells each provider to hide its progress bar through an action broadcast instead of a
  * redisplay.
  */
 public void sendBrodcastProgressHide() {
  for (int i = 0; i < clazzs.length; i++) {
   Intent intent = new Intent(this, clazzs[i]);
   intent.setAction("Com.weldano.minit.widget.ACTION_PROGRESSBAR_HIDE");
   sendBroadcast(intent);
  }
 }

 public String getVersionName() {
  Context context = this.getApplicationContext();
  // Sent as the version query parameter on each login request.
  return context.getResources().getString(R.string.versionName);
 }

 /**
  * Returns true when any of the five providers has at least one placed instance; alarmStart stops
  * the alarm when it is false.
  */
 public boolean WidgetIsNotNull() {

  appWidgetManager = AppWidgetManager.getInstance(this.getApplicationContext());

  int[] MiniTworld1x1 = appWidgetManager.getAppWidgetIds(new ComponentName(this.getApplicationContext(),
    MiniTworldWidgetProvider1x1.class));

  int[] MiniTworld2x1 = appWidgetManager.getAppWidgetIds(new ComponentName(this.getApplicationContext(),
    MiniTworldWidgetProvider2x1.class));

  int[] MiniTworld2x2 = appWidgetManager.getAppWidgetIds(new ComponentName(this.getApplicationContext(),
    MiniTworldWidgetProvider2x2.class));

  int[] MiniTworld3x1 = appWidgetManager.getAppWidgetIds(new ComponentName(this.getApplicationContext(),
    MiniTworldWidgetProvider3x1.class));

  int[] MiniTworld4x1 = appWidgetManager.getAppWidgetIds(new ComponentName(this.getApplicationContext(),
    MiniTworldWidgetProvider4x1.class));

  if (MiniTworld1x1.length > 0 || MiniTworld2x1.length > 0 || MiniTworld2x2.length > 0
    || MiniTworld3x1.length > 0 || MiniTworld4x1.length > 0) { return true; }
  return false;
 }
}
