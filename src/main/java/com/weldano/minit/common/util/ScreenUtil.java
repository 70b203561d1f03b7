/*
 * Wakes the device screen when it is off, using a timed full wake lock that also forces the screen
 * on, and does nothing when the screen is already on.
 */
package Com.weldano.minit.common.util;

import Com.weldano.minit.util.TLog;

import android.content.Context;
import android.os.PowerManager;

/**
 * WAKE LOCK 클래스<br>
 *  <br>
 * 화면이 꺼져 있으면 화면을 켠다.<br>
 */
public class ScreenUtil {
	
	private static final String TAG = ScreenUtil.class.getSimpleName();
	
	public static void screenOn(Context context, long timeout) {
		PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
		boolean isScreenOn = pm.isScreenOn();
		TLog.i(TAG, "isScreenOn : " + isScreenOn);
		
		if(!isScreenOn) {
			TLog.i(TAG, "wakeup screen, timeout : " + timeout + " milliseconds");

			// The lock is tagged with the calling context's class name.
			PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, context.getClass().getName());
			// The timed acquire releases the lock by itself after the given milliseconds, so no
			// later release call is made.
			wakeLock.acquire(timeout);
		}
	}
}
