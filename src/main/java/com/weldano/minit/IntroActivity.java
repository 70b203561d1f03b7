/*
 * Hands a launch on to SplashActivity and then closes. It copies the incoming data URI and extras
 * onto a new intent, and on API 23 and above it writes a permission flag to preferences. It then
 * starts the splash screen with no transition animation and finishes.
 */
package Com.weldano.minit;

import Com.weldano.minit.common.activity.BaseActivity;
import Com.weldano.minit.util.TLog;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

public class IntroActivity extends BaseActivity {

	Intent intent;
	private static final String TAG = IntroActivity.class.getSimpleName();
	private SharedPreferences pref;

	@Override
	protected void onCreate(Bundle icicle) {
		TLog.d("AppSpeed", "IntroStart");
		super.onCreate(icicle);

		// CLEAR_TOP means that if a SplashActivity instance is already in the task, it and
		// everything above it are reused or cleared, so a second copy is not stacked.
		intent = new Intent(mThisActivity, SplashActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		if (getIntent().getData() != null) {
			TLog.d(TAG, "getData=" + getIntent().getData());
			intent.setData(getIntent().getData());
		}

		if (getIntent().getExtras() != null) {

			intent.putExtras(getIntent().getExtras());

			TLog.d(TAG, "getExtras" + getIntent().getExtras());
			// putExtras above has already copied "FCCDATA", so putting it again writes the same
			// value; this block mostly logs whether it was present.
			String fccdata = getIntent().getExtras().getString("FCCDATA");
			if (fccdata != null) {
				TLog.d("IntroActivity", "fccdata=" + fccdata);
				intent.putExtra("FCCDATA", fccdata);
			} else {
				TLog.d("IntroActivity", "fccdata=null");
			}
		}

		// On API 23 (M) and later, "is_permission_asked" in the private "pref" file is set to
		// false on every launch, whether or not the key existed; commit() writes it synchronously.
		if (Build.VERSION.SDK_INT >=  android.os.Build.VERSION_CODES.M) {
			pref = getSharedPreferences("pref", Context.MODE_PRIVATE);
			if( !pref.contains("is_permission_asked") )
			{
				pref.edit().putBoolean("is_permission_asked", false).commit();
			}

			pref.edit().putBoolean("is_permission_asked", false).commit();
		}

		startActivity(intent);
		// Passing 0, 0 turns off the transition animation, so the handoff to the splash screen is
		// not visible.
		overridePendingTransition(0, 0);
			
		// Finishing removes this activity from the back stack, so pressing back from the splash
		// screen does not return here.
		finish();
	}
}
