package Com.weldano.minit.widget.common;

/**
 * The RemoteViews the "MiniT" widgets build (MiniTworldWidgetProvider, MiniTWorldService): the platform's, so that
 * AppWidgetManager and widget.common.WidgetCommon take it as it is.
 */
public class RemoteViews extends android.widget.RemoteViews {
	public RemoteViews(String packageName, int layoutId) {
		super(packageName, layoutId);
	}
}
