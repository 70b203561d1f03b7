package Com.weldano.minit.util;

import android.util.Log;

import java.util.HashMap;

/**
 * Debug log of the older app (same role as utils/DebugLog.kt): d/e/i/w go to android.util.Log while enabled,
 * start/end log a labelled section with the time it took.
 */
public class TLog {
	private static boolean enabled = true;
	private static final HashMap<String, Long> startTimes = new HashMap<String, Long>();

	public static boolean isEnabled() {
		return enabled;
	}

	public static void setEnabled(boolean on) {
		enabled = on;
	}

	public static void d(String tag, String msg) {
		if (enabled) Log.d(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		if (enabled) Log.e(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		if (enabled) Log.i(tag, String.valueOf(msg));
	}

	public static void w(String tag, String msg) {
		if (enabled) Log.w(tag, String.valueOf(msg));
	}

	public static void start(String tag, String title) {
		synchronized (startTimes) {
			startTimes.put(tag, System.currentTimeMillis());
		}
		d(tag, "[start] " + title);
	}

	public static void end(String tag) {
		end(tag, "");
	}

	public static void end(String tag, String title) {
		Long started;
		synchronized (startTimes) {
			started = startTimes.remove(tag);
		}
		long took = started == null ? 0 : System.currentTimeMillis() - started;
		d(tag, "[end] " + title + " (" + took + " ms)");
	}
}
