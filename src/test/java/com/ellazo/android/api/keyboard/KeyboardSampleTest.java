package com.ellazo.android.api.keyboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.ellazo.securekeypad.KICASecureKeyPad;
import com.ellazo.securekeypad.KICASecureNumPad;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import sample.android.KeyboardSample;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class KeyboardSampleTest {

	private static int id(Activity a, String name) {
		return a.getResources().getIdentifier(name, "id", a.getPackageName());
	}

	/** Plays the secure pad started by the older pad: it answers with the given result bytes. */
	private static Activity throughSecurePad(Class<? extends Activity> oldPad, Intent padIntent, Class securePad,
			String key, String typed) {
		assertEquals(oldPad.getName(), padIntent.getComponent().getClassName());
		Activity pad = Robolectric.buildActivity(oldPad, padIntent).setup().get();
		ShadowActivity.IntentForResult started = shadowOf(pad).getNextStartedActivityForResult();
		assertEquals(securePad.getName(), started.intent.getComponent().getClassName());
		assertEquals(15, started.intent.getIntExtra("max_length", -1));
		assertEquals(0, started.intent.getIntExtra("SECURITY_MODE", -1));
		shadowOf(pad).receiveResult(started.intent, Activity.RESULT_OK,
				new Intent().putExtra(key, typed.getBytes(StandardCharsets.UTF_8)));
		return pad;
	}

	@Test
	public void sampleGetsTheTypedTextOfBothPads() {
		KeyboardSample sample = Robolectric.buildActivity(KeyboardSample.class).setup().get();

		sample.findViewById(id(sample, "btn_keyboard")).performClick();
		ShadowActivity.IntentForResult keyPad = shadowOf(sample).getNextStartedActivityForResult();
		Activity pad = throughSecurePad(KICAKeyPad.class, keyPad.intent, KICASecureKeyPad.class, "PASSWORD_RESULT", "비밀pw");
		shadowOf(sample).receiveResult(keyPad.intent, shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());
		assertEquals("비밀pw", ((EditText) sample.findViewById(id(sample, "edt_keyboard"))).getText().toString());

		sample.findViewById(id(sample, "btn_numpad")).performClick();
		ShadowActivity.IntentForResult numPad = shadowOf(sample).getNextStartedActivityForResult();
		pad = throughSecurePad(KICANumPad.class, numPad.intent, KICASecureNumPad.class, "NUM_RESULT", "8001011");
		shadowOf(sample).receiveResult(numPad.intent, shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());
		assertEquals("8001011", ((EditText) sample.findViewById(id(sample, "edt_numpad"))).getText().toString());
	}
}
