/*
 * Base app-widget provider that redraws every home-screen widget of one size from values held in
 * ConfiguationPreference. Each size subclass supplies getWidgetSize. From that size and the stored
 * style string, the class derives a "T_" or "G_" type code, the layout resource and the provider
 * class whose ComponentName is updated. onReceive sends every broadcast through widgetUpdate.
 * widgetUpdate builds a new RemoteViews, applies the appearance settings through WidgetCommon,
 * fills in the usage texts and graph bars, hides the progress view and pushes the result.
 * onEnabled and onDisabled start and stop the widget alarm.
 */
package Com.weldano.minit.widget;

import Com.weldano.minit.R;
import Com.weldano.minit.Setting;
import Com.weldano.minit.preference.ConfiguationPreference;
import Com.weldano.minit.widget.common.Constants;
import android.widget.RemoteViews;
import Com.weldano.minit.widget.common.WidgetCommon;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.HashMap;

/**
 * 위젯 프로바이더
 * 
 * : 화면에 최초 생성되었을때. (onEnabled) : 화면에 삭제되었을때.(onDisabled) : 화면을 업데이트 할때.
 * : 위젯의 발생 이벤트를 감지한다.
 * 
 */

public class MiniTworldWidgetProvider extends AppWidgetProvider {

	public static int WIDGET_STYLE_UPDATE = 1;
	public static int WIDGET_BG_UPDATE = 2;
	public static int WIDGET_TRANS_UPDATE = 3;
	public static int WIDGET_FONTCOLOR_UPDATE = 4;
	public static int WIDGET_TOUCH_UPDATE = 5;
	public static int WIDGET_REFRESHTREM_UPDATE = 6;
	public static int WIDGET_REFRESHIMG_UPDATE = 7;

	/**
	 * 첫번째 위젯이 발생시에만 호출, 두번째 위젯이 발생시는 호출 되지 않는다.
	 */
	@Override
	public void onEnabled(Context context) {
		// Runs only when the first widget of this provider is placed, so the alarm is started once
		// for all widgets.
		super.onEnabled(context);
		
		WidgetCommon.startWidgetAlarm(context);

		// Copies the confirm password and the auto-login flag from Setting's login info into
		// preferences. The id and password are read here but not stored.
		ConfiguationPreference pref = ConfiguationPreference.getInstance(context);
		HashMap<String, String> ret = (new Setting()).getLoginInfo(context);
		String id = ret.get("user.id");
		String pw = ret.get("user.pw");
		String cpw = ret.get("user.cpw");
		String autoLogin = ret.get("login.save");
		
		pref.setCpw(cpw);
		// Only the exact string "Y" turns auto-login on. Any other value, including null, stores
		// false.
		pref.setAutoLogin(("Y".equals(autoLogin)) ? true : false);
	}

	/**
	 * 더이상 위젯이 존재하지 않을 경우만 호출
	 */
	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);

		// Runs when the last widget of this provider is removed, and stops the alarm started in
		// onEnabled.
		WidgetCommon.stopWidgetAlarm(context);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The superclass first dispatches to onEnabled, onUpdate and the other callbacks, so
		// preference writes made there happen before the redraw below.
		super.onReceive(context, intent);

		String action = intent.getAction();

		// The full redraw runs for every broadcast this provider receives, whatever its action.
		widgetUpdate(context, action);

	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
	}

	/**
	 * 위젯 스타일이 변경되거나, 백그라운드 이미지 변경시 변경된 데이터를 반영한다.
	 * 
	 * @param context
	 * @param action
	 * @return
	 */
	public boolean widgetUpdate(Context context, String action) {

		ConfiguationPreference preference = ConfiguationPreference.getInstance(context);

		// The layout depends on both the stored style and this subclass's size, so changing either
		// one selects a different layout resource.
		int layout = getWidgetLayout(context);
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), layout);
		
		
		/*****************************************************************************
		 * 위젯 업데이트 처리 : 일반 설정값 지정 (위젯 스타일, 배경색상, 글자색상, 배경투명도, 기능버튼 기능, 스타일 그래프인 경우
		 * 그래프 이미지)
		 *****************************************************************************/

		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

		// The "graph" style skips widgetStyleUpdate and instead gets its bar images further down.
		String style = preference.getWidgetStyle();

		// 위젯 스타일 변경
		if (!("graph".equals(style)))
			WidgetCommon.widgetStyleUpdate(remoteViews, style);

		// 위젯 터치 설정 값 지정
		WidgetCommon.widgetTouchUpdate(context, remoteViews, preference.getWidgetTouch());

		// 위젯 백그라운드 변경
		String bg = preference.getWidgetBg();
		WidgetCommon.widgetBGUpdate(remoteViews, bg);

		// 위젯 백그라운드 투명도 변경
		String trans = preference.getWidgetTrans();
		WidgetCommon.widgetTransparentUpdate(remoteViews, trans);

		// 위젯 폰트 색깔 변경
		String fontColor = preference.getWidgetFontColor();
		WidgetCommon.widgetFontColorUpdate(remoteViews, fontColor, getWidgetType(style), style);

		WidgetCommon.widgetTouchUpdate(context, remoteViews, preference.getWidgetTouch());

		/*****************************************************************************
		 * 위젯 업데이트 처리 : 데이터 업데이트 4x1 레이아웃인 경우, 날짜 & 시간 표시
		 *****************************************************************************/

		if (layout == R.layout.widget_text_minit_4x1 || layout == R.layout.widget_graph_minit_4x1) {
			// Only the two 4x1 layouts are given the date and time text.
			remoteViews.setTextViewText(R.id.text_date, preference.getDate());
			remoteViews.setTextViewText(R.id.text_time, preference.getTime());
		}

		// 잔여 데이터 상음 표시
		remoteViews.setTextViewText(R.id.widget_text01, preference.getCall());
		remoteViews.setTextViewText(R.id.widget_text02, preference.getSms());
		remoteViews.setTextViewText(R.id.widget_text03, preference.getData());

		/*****************************************************************************
		 * 위젯 업데이트 처리 : 그래프 이미지 표시
		 *****************************************************************************/
		if ("graph".equals(preference.getWidgetStyle())) {

			// The three image ids come back in call, SMS, data order and are matched to bars 01,
			// 02 and 03.
			int graphImgId[] = getGraphImgId(preference);

			remoteViews.setImageViewResource(R.id.widget_graph_bar01, graphImgId[0]);
			remoteViews.setImageViewResource(R.id.widget_graph_bar02, graphImgId[1]);
			remoteViews.setImageViewResource(R.id.widget_graph_bar03, graphImgId[2]);
		}

		// Hiding the progress view undoes widgetProgressbarShow once the new data is in place.
		remoteViews.setViewVisibility(R.id.progress, View.GONE);

		// Updating by ComponentName applies these views to every instance of the resolved provider
		// class at once.
		ComponentName componentName = new ComponentName(context, getWidgetClass());
		appWidgetManager.updateAppWidget(componentName, remoteViews);

		return true;
	}

	/**
	 * 설정 값이 변경 되었을 경우 업데이트
	 * 
	 * @param context
	 * @param action
	 * @return
	 */
	public boolean widgetConfiguationUpdate(Context context, String action) {

		ConfiguationPreference preference = ConfiguationPreference.getInstance(context);
		// Applies only the appearance settings. It sets no usage texts, graph bars, date or time,
		// and no progress visibility.
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), getWidgetLayout(context));

		/*****************************************************************************
		 * 위젯 업데이트 처리 : 일반 설정값 지정 (위젯 스타일, 배경색상, 글자색상, 배경투명도, 기능버튼 기능)
		 *****************************************************************************/

		String style = preference.getWidgetStyle();

		// 위젯 스타일 변경
		if (!("graph".equals(style)))
			WidgetCommon.widgetStyleUpdate(remoteViews, style);

		// 위젯 터치 설정 값 지정
		WidgetCommon.widgetTouchUpdate(context, remoteViews, preference.getWidgetTouch());

		// 위젯 백그라운드 변경
		String bg = preference.getWidgetBg();
		WidgetCommon.widgetBGUpdate(remoteViews, bg);

		// 위젯 백그라운드 투명도 변경
		String trans = preference.getWidgetTrans();
		WidgetCommon.widgetTransparentUpdate(remoteViews, trans);

		// 위젯 폰트 색깔 변경
		String fontColor = preference.getWidgetFontColor();
		WidgetCommon.widgetFontColorUpdate(remoteViews, fontColor, getWidgetType(style), style);

		WidgetCommon.widgetTouchUpdate(context, remoteViews, preference.getWidgetTouch());

		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		
		ComponentName componentName = new ComponentName(context, getWidgetClass());
		appWidgetManager.updateAppWidget(componentName, remoteViews);
		
		return true;
	}

	/**
	 * 위젯의 레이아웃을 초기화 한다.
	 * 
	 * @param context
	 * @param remoteViews
	 */
	public void initWidgetLayout(Context context, RemoteViews remoteViews) {
		ConfiguationPreference preference = ConfiguationPreference.getInstance(context);
		// Unlike widgetUpdate, this applies widgetStyleUpdate even for the "graph" style. It only
		// changes the RemoteViews passed in and does not push them.
		WidgetCommon.widgetStyleUpdate(remoteViews, preference.getWidgetStyle());
		WidgetCommon.widgetBGUpdate(remoteViews, preference.getWidgetBg());
		WidgetCommon.widgetFontColorUpdate(remoteViews, preference.getWidgetFontColor(), getWidgetType(preference.getWidgetStyle()), preference.getWidgetStyle());
		WidgetCommon.widgetTransparentUpdate(remoteViews, preference.getWidgetTrans());
		WidgetCommon.widgetTouchUpdate(context, remoteViews, preference.getWidgetTouch());
	}
	
	
	/**
	 * 현재 설정되어 있는 위젯의 레이아웃을 리턴한다.
	 * 
	 * @param context
	 * @return
	 */
	private int getWidgetLayout(Context context) {
		
		// Maps the type code to a layout. Any code not listed falls back to the text 1x1 layout.
		int layout = 0;

		ConfiguationPreference preference = ConfiguationPreference.getInstance(context);
		String style = preference.getWidgetStyle();
		String type = getWidgetType(style);
		
		// A code matches only when the size constant's decimal text equals a listed suffix. For
		// example, if the size were 21 with a "balloonIcon" style, the code "T_21" would select
		// widget_text_minit_2x1.
		if("T_11".equals(type) == true)
			layout = R.layout.widget_text_minit_1x1;
		else if("T_21".equals(type) == true)
			layout = R.layout.widget_text_minit_2x1;
		else if("T_22".equals(type) == true)
			layout = R.layout.widget_text_minit_2x2;
		else if("T_31".equals(type) == true)
			layout = R.layout.widget_text_minit_3x1;
		else if("T_41".equals(type) == true)
			layout = R.layout.widget_text_minit_4x1;
		else if("G_11".equals(type) == true)
			layout = R.layout.widget_graph_minit_1x1;
		else if("G_21".equals(type) == true)
			layout = R.layout.widget_graph_minit_2x1;
		else if("G_22".equals(type) == true)
			layout = R.layout.widget_graph_minit_2x2;
		else if("G_31".equals(type) == true)
			layout = R.layout.widget_graph_minit_3x1;
		else if("G_41".equals(type) == true)
			layout = R.layout.widget_graph_minit_4x1;
		else
			layout = R.layout.widget_text_minit_1x1;

		return layout;
		
	}
	

	private String getWidgetType(String style){
		String widgetType = "";
		// Only "simpleIcon" and "balloonIcon" give the "T" prefix. "graph", any other string and
		// null all give "G".
		if("simpleIcon".equals(style) || "balloonIcon".equals(style)){
			widgetType = "T"+"_"+getWidgetSize();
		}else{
			widgetType = "G"+"_"+getWidgetSize();
		}
		return widgetType;
	}
	
	/**
	 * 위젯의 크기를 리턴한다.
	 * 
	 * @return
	 */
	protected int getWidgetSize() {
		// The base class throws an Error here, so any path that needs the size only completes on a
		// subclass that overrides this method.
		throw new Error();
	}

	/**
	 * 위젯 클레스 리턴
	 * 
	 * @return
	 */
	protected Class<?> getWidgetClass() {

		int size = getWidgetSize();
		Class<?> widgetClass = null;

		 // Java rejects duplicate case labels, so the five size constants are distinct and each
		 // subclass resolves to its own class. Any other size throws an Error.
		 switch (size) {
			 case Constants.WIDGET_SIZE_1X1:
				 widgetClass = MiniTworldWidgetProvider1x1.class;
				 break;
			 case Constants.WIDGET_SIZE_2X1:
				 widgetClass = MiniTworldWidgetProvider2x1.class;
				 break;
			 case Constants.WIDGET_SIZE_2X2:
				 widgetClass = MiniTworldWidgetProvider2x2.class;
				 break;
			 case Constants.WIDGET_SIZE_3X1:
				 widgetClass = MiniTworldWidgetProvider3x1.class;
				 break;
			 case Constants.WIDGET_SIZE_4X1:
				 widgetClass = MiniTworldWidgetProvider4x1.class;
				 break;
			 default:
				 throw new Error();
		 }

		return widgetClass;

	}

	/**
	 * 그래프 이미지 지정
	 * 
	 * @param pref
	 * @return
	 */
	public int[] getGraphImgId(ConfiguationPreference pref) {
		
		int[] resources;
		String style = pref.getWidgetStyle();
		String type = getWidgetType(style);
		
		// Each bar image is chosen from a stored percentage, which defaults to 0, together with
		// the type code, so the size and style affect which images are used.
		resources = new int[] { WidgetCommon.getCallImgId(pref.getCallPercent(), type), WidgetCommon.getSmsImgId(pref.getSmsPercent(), type), WidgetCommon.getDataImgId(pref.getDataPercent(), type) };
		
		return resources;
	}

	protected void widgetProgressbarShow(Context context) {
		ConfiguationPreference preference = ConfiguationPreference.getInstance(context);
		// Pushes a view with the progress indicator visible, but only while the progress-bar
		// setting is on, which is the default.
		if (preference.isProgressBar()) {
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

			RemoteViews remoteViews = new RemoteViews(context.getPackageName(), getWidgetLayout(context));
			remoteViews.setViewVisibility(R.id.progress, View.VISIBLE);

			ComponentName componentName = new ComponentName(context, getWidgetClass());
			appWidgetManager.updateAppWidget(componentName, remoteViews);
		}

	}

	protected void widgetProgressbarHide(Context context) {

		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), getWidgetLayout(context));
		// Unlike the show method, this hides the progress view without checking the setting.
		remoteViews.setViewVisibility(R.id.progress, View.GONE);

		ComponentName componentName = new ComponentName(context, getWidgetClass());
		appWidgetManager.updateAppWidget(componentName, remoteViews);
	}

}
