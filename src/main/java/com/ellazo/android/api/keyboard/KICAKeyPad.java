package com.ellazo.android.api.keyboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ellazo.securekeypad.KICASecureKeyPad;

/**
 * Older keypad API: the caller's extras (view_char, key_hint, titles, images, max_char_length)
 * go to KICASecureKeyPad in plain mode (SECURITY_MODE 0), and its PASSWORD_RESULT comes back to
 * the caller as a String (UTF-8), as the older callers read it.
 */
public class KICAKeyPad extends Activity {
	static final int REQUEST_SECURE_PAD = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			startActivityForResult(toSecurePad(this, KICASecureKeyPad.class, "max_char_length"),
					REQUEST_SECURE_PAD);
		}
	}

	static Intent toSecurePad(Activity caller, Class pad, String maxKey) {
		Intent from = caller.getIntent();
		Intent intent = new Intent(from);
		intent.setClass(caller, pad);
		intent.putExtra("SECURITY_MODE", 0);
		if (!from.hasExtra("max_length") && from.hasExtra(maxKey)) {
			intent.putExtra("max_length", from.getIntExtra(maxKey, 0));
		}
		return intent;
	}

	static void returnResult(Activity pad, int resultCode, Intent data, String key) {
		if (resultCode == RESULT_OK && data != null && data.getByteArrayExtra(key) != null) {
			Intent result = new Intent();
			result.putExtra(key, new String(data.getByteArrayExtra(key), java.nio.charset.StandardCharsets.UTF_8));
			pad.setResult(RESULT_OK, result);
		} else {
			pad.setResult(RESULT_CANCELED);
		}
		pad.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_SECURE_PAD) {
			returnResult(this, resultCode, data, "PASSWORD_RESULT");
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
