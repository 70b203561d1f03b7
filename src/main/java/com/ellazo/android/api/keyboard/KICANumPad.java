package com.ellazo.android.api.keyboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ellazo.securekeypad.KICASecureNumPad;

/**
 * Older number pad API: the caller's extras (titles, images, view_char, max_num_length) go to
 * KICASecureNumPad in plain mode, and its NUM_RESULT comes back to the caller as a String.
 */
public class KICANumPad extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			startActivityForResult(KICAKeyPad.toSecurePad(this, KICASecureNumPad.class, "max_num_length"),
					KICAKeyPad.REQUEST_SECURE_PAD);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == KICAKeyPad.REQUEST_SECURE_PAD) {
			KICAKeyPad.returnResult(this, resultCode, data, "NUM_RESULT");
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
