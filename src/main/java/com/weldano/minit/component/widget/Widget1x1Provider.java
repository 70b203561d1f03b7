/*
 * Home-screen widget provider for the 1x1 size. On an update it redraws its instances with the
 * default 1x1 layout. It forwards the enable, update and disable broadcasts to WidgetService,
 * which handles the alarm, the server sync and the layout choice from saved preferences.
 */
package Com.weldano.minit.component.widget;

import Com.weldano.minit.R;
import Com.weldano.minit.util.TLog;
import Com.weldano.minit.widget.WidgetCommon;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

public class Widget1x1Provider extends AppWidgetProvider {
    private static final String TAG = Widget1x1Provider.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // AppWidgetProvider dispatches the update to onUpdate; the three actions also go to WidgetService.
        super.onReceive(context, intent);
        TLog.d(TAG, "received_action " + intent.getAction());
        
        // start widget service
        final Intent svc = new Intent(context, WidgetService.class);
        // Only these three actions start the service, each sent on with the same action. Other
        // broadcasts are handled by the superclass alone.
        if (AppWidgetManager.ACTION_APPWIDGET_DISABLED.equals(intent.getAction())) {
            svc.setAction(AppWidgetManager.ACTION_APPWIDGET_DISABLED);
            context.startService(svc);
        } else if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())) {
            svc.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            context.startService(svc);
        } else if (AppWidgetManager.ACTION_APPWIDGET_ENABLED.equals(intent.getAction())) {
            svc.setAction(AppWidgetManager.ACTION_APPWIDGET_ENABLED);
            context.startService(svc);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Always draws the plain 1x1 layout with a false flag, whatever design is saved. For an
        // update broadcast, the service start requested after this call redraws again with the
        // layout chosen from preferences.
        WidgetCommon.progress(context, appWidgetManager, appWidgetIds, R.layout.widget_layout_1x1, false);
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
}
