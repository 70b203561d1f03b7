package Com.weldano.minit.widget;

import android.appwidget.AppWidgetProvider;

/**
 * 그래프 위젯 프로바이더
 */
public class GraphAppWidgetProvider extends AppWidgetProvider {

}
