package com.ellazo.securekeypad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.ellazo.securekeypad.main.KeypadEngine;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SecureKeyPadTest {

	static Button view(Activity a, String id) {
		return (Button) a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
	}

	/** The enabled key of a row (slots prefix0..prefix10) whose hidden label is text. */
	static Button key(Activity a, String prefix, String text) {
		for (int i = 0; i <= 10; i++) {
			int id = a.getResources().getIdentifier(prefix + i, "id", a.getPackageName());
			Button b = id == 0 ? null : (Button) a.findViewById(id);
			if (b != null && b.isEnabled() && text.contentEquals(b.getText())) {
				return b;
			}
		}
		throw new AssertionError("no key " + text);
	}

	private static KICASecureKeyPad keyPad(Intent intent) {
		intent.setClass(RuntimeEnvironment.getApplication(), KICASecureKeyPad.class);
		return Robolectric.buildActivity(KICASecureKeyPad.class, intent).setup().get();
	}

	@Test
	public void keyPadReturnsTypedTextEncryptedWithTheCallersKey() throws Exception {
		byte[] symmetricKey = KeypadEngine.getInstance(RuntimeEnvironment.getApplication()).generateSymmetricKey();
		KICASecureKeyPad pad = keyPad(new Intent().putExtra("SECURITY_MODE", 1).putExtra("symmetricKey", symmetricKey));
		key(pad, "secure_btn_char1_key", "q").performClick();
		key(pad, "secure_btn_char2_key", "a").performClick();
		view(pad, "secure_btn_shift").performClick();
		key(pad, "secure_btn_key", "!").performClick();
		view(pad, "secure_btn_OK").performClick();

		assertEquals(Activity.RESULT_OK, shadowOf(pad).getResultCode());
		Intent result = shadowOf(pad).getResultIntent();
		assertEquals(1, result.getIntExtra("SECURITY_MODE", -1));
		byte[] opened = KeypadEngine.getInstance(pad).decrypt(result.getByteArrayExtra("PASSWORD_RESULT"));
		assertEquals("qa!", new String(opened, StandardCharsets.UTF_8));
	}

	@Test
	public void heldBackspaceRemovesCharactersFromTheResult() {
		KICASecureKeyPad pad = keyPad(new Intent());
		key(pad, "secure_btn_char3_key", "z").performClick();
		key(pad, "secure_btn_char3_key", "x").performClick();
		pad.repeatHandler.sendEmptyMessage(0);
		shadowOf(Looper.getMainLooper()).idle();
		view(pad, "secure_btn_OK").performClick();

		assertArrayEquals("z".getBytes(), shadowOf(pad).getResultIntent().getByteArrayExtra("PASSWORD_RESULT"));
	}

	@Test
	public void emptyInputKeepsThePadOpen() {
		KICASecureKeyPad pad = keyPad(new Intent());
		view(pad, "secure_btn_OK").performClick();
		assertEquals(false, pad.isFinishing());
	}

	@Test
	public void numPadReturnsTypedDigitsAndStopsAtMaxLength() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), KICASecureNumPad.class).putExtra("max_length", 2);
		KICASecureNumPad pad = Robolectric.buildActivity(KICASecureNumPad.class, intent).setup().get();
		key(pad, "secure_btn_key", "7").performClick();
		key(pad, "secure_btn_key", "0").performClick();
		key(pad, "secure_btn_key", "3").performClick();
		view(pad, "secure_btn_OK").performClick();

		assertEquals(Activity.RESULT_OK, shadowOf(pad).getResultCode());
		assertArrayEquals("70".getBytes(), shadowOf(pad).getResultIntent().getByteArrayExtra("NUM_RESULT"));
	}
}
