/*
 * Shows a numeric keypad whose ten digit buttons carry a random arrangement of 0 to 9, passes each
 * pressed digit to a KeypadEngine, and returns the engine's result bytes to the caller. onCreate
 * reads its options from the launching Intent, looks up every view by name through getIdentifier
 * with the package name, and initialises the engine. After each change, the input field and the
 * count text are refreshed from the engine's display text and length. Holding backspace starts a
 * KeyRepeatThread that posts messages to repeatHandler, so the repeated deletions run on the
 * thread that owns the views.
 */
package com.ellazo.securekeypad;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellazo.securekeypad.main.KeypadEngine;
import com.ellazo.securekeypad.main.KeypadException;
import com.ellazo.securekeypad.utils.ResourceStrings;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class KICASecureNumPad extends Activity implements View.OnClickListener {
	private int authCodeCheckNum = 0;
	private EditText inputField = null;
	private TextView countText = null;
	boolean viewChar = false;
	private Button backspaceButton = null;
	int cursorPosition = 0;
	/**
	 * Upper bound on the engine's input length, set in onCreate (default 32); digit presses are
	 * ignored once it is reached.
	 */
	int maxLength = 0;
	private String packageName = null;

	KeypadEngine keypad = null;
	/**
	 * Chooses which KeypadEngine result method the OK button calls (0, 1 or 2, anything else falls
	 * back to getResult); the value is also returned to the caller as SECURITY_MODE.
	 */
	private int securityMode = 0;
	/**
	 * Holds the one repeat thread currently running; a new press stops and replaces it.
	 */
	private KeyRepeatThread keyRepeatTimer;

	/**
	 * Built on the thread that creates the Activity, so handleMessage runs there even though
	 * KeyRepeatThread sends the messages; each message deletes one entry and redraws the count and
	 * field.
	 */
	Handler repeatHandler = new Handler() {
		public void handleMessage(Message msg) {
			keypad.deleteLast();
			countText.setText(keypad.getInputLength() + "자");
			inputField.setText(keypad.getDisplayText());
		}
	};

	/**
	 * Deletes the character before the cursor directly in the EditText, then counts characters
	 * without the '-' separators, e.g. "12-34-5" has length 7 and 3 tokens, giving 7 - 3 + 1 = 5.
	 */
	private void backspace(EditText editText) {
		cursorPosition = editText.getSelectionEnd();
		// A cursor at 0 has nothing before it to delete.
		if (cursorPosition == 0) {
			return;
		}

		if (editText.getText().length() > 0) {
			editText.getText().delete(cursorPosition - 1, cursorPosition);
		}

		int inputLength = editText.getText().length();
		String text = editText.getText().toString();

		StringTokenizer st = new StringTokenizer(text, "-"); // "-" 로 분리
		int countTokens = st.countTokens();
		if (countTokens == 0 || countTokens == 1) {
			countText.setText(String.valueOf(inputLength) + "자");
		} else {
			countText.setText(String.valueOf(inputLength - countTokens + 1)
					+ "자");
		}
	}

	/**
	 * Draws without replacement: each pick removes that digit from lst, so the result holds every
	 * digit 0 to 9 exactly once; e.g. if the first pick is r=3, then nRand[0]=3 and lst shrinks to
	 * nine entries.
	 */
	private int[] shuffleDigits() {
		List<Integer> lst = new ArrayList<Integer>();
		int[] nRand = new int[10];
		SecureRandom random = new SecureRandom();

		for (int x = 0; x < 10; x++)
			lst.add(new Integer(x));

		for (int x = 0; x < 10; x++) {
			int r = random.nextInt(lst.size());
			Integer i = lst.get(r);
			lst.remove(r);
			nRand[x] = i;
		}

		return nRand;
	}

	/**
	 * Button x gets digit nRand[x] both as its image (secure_num_button_0 plus the digit) and as
	 * its text. The text colour is transparent, so only the image shows, but onClick reads the
	 * text to learn the digit. Buttons whose id resolves to 0 are skipped.
	 */
	private void setupKeyButtons() {
		int[] nRand = shuffleDigits();
		int id_keypad = 0;

		for (int x = 0; x < 10; x++) {
			id_keypad = getResources().getIdentifier(
					packageName + ":id/secure_btn_key" + x, null, null);
			if (id_keypad > 0) {
				Button keyBtn = (Button) findViewById(id_keypad);
				keyBtn.setTextColor(Color.TRANSPARENT);
				String num = Integer.toString(nRand[x]);
				int num_id = getResources().getIdentifier(
						packageName + ":drawable/secure_num_button_0" + num,
						"drawable", null);
				keyBtn.setBackgroundResource(num_id);
				keyBtn.setText(num);
				keyBtn.setOnClickListener(this);
			}
		}

		String btn_ok = "btn_OK";
		int layout = getResources().getIdentifier("R.id." + btn_ok, "layout-port", packageName);
		// Every control button shares this Activity as its listener; onClick tells them apart by
		// comparing view ids.
		int btn_OK_id = getResources().getIdentifier(packageName + ":id/secure_btn_OK", null, null);
		Button okBtn = (Button) findViewById(btn_OK_id);
		okBtn.setOnClickListener(this);

		int btn_cancel_id = getResources().getIdentifier(packageName + ":id/secure_btn_cancel", null, null);
		Button cancelBtn = (Button) findViewById(btn_cancel_id);
		cancelBtn.setOnClickListener(this);

		int btn_clear_id = getResources().getIdentifier(packageName + ":id/secure_btn_clear", null, null);
		Button clearBtn = (Button) findViewById(btn_clear_id);
		clearBtn.setOnClickListener(this);

		int btn_rearrange_id = getResources().getIdentifier(packageName + ":id/secure_btn_rearrange", null, null);
		Button arrBtn = (Button) findViewById(btn_rearrange_id);
		arrBtn.setOnClickListener(this);

		int btn_erase_id = getResources().getIdentifier(packageName + ":id/secure_btn_bskey", null, null);
		Button bsBtn = (Button) findViewById(btn_erase_id);
		bsBtn.setOnClickListener(this);
	}

	/**
	 * 키패드 엔진에서 얻은 표시 문자열을 입력 필드에 설정한다.
	 * @param text 입력된 문자열
	 */
	private void setInputText(String text) {
		inputField.setText(text);
	}

	/**
	 * keyboard_bg is a drawable resource id; the default -1 keeps the layout's own background.
	 */
	private void applyKeyboardBackground() {
		Intent intent = getIntent();
		int keyb_id = intent.getIntExtra("keyboard_bg", -1);
		if (keyb_id != -1) {
			int layout_numpad_id = getResources().getIdentifier(packageName + ":id/secure_layout_numpad", null, null);
			LinearLayout ln_bg = (LinearLayout) findViewById(layout_numpad_id);
			ln_bg.setBackgroundResource(keyb_id);
		}
	}

	/**
	 * The image and the text extras are applied independently, so either one, both or neither may
	 * be set.
	 */
	private void applyOkButton() {
		Intent intent = getIntent();
		int btn_OK_id = intent.getIntExtra("btn_OK_image", -1);
		if (btn_OK_id != -1) {
			int OK_id = getResources().getIdentifier(packageName + ":id/secure_btn_OK", null, null);
			Button btn_ok = (Button) findViewById(OK_id);
			btn_ok.setBackgroundResource(btn_OK_id);
		}

		String btn_OK_text = intent.getStringExtra("btn_OK_text");
		if (btn_OK_text != null) {
			int OK_id = getResources().getIdentifier(packageName + ":id/secure_btn_OK", null, null);
			Button btn_ok = (Button) findViewById(OK_id);
			btn_ok.setText(btn_OK_text);
		}
	}

	private void applySubtitle() {
		Intent intent = getIntent();
		String sub_title_txt = intent.getStringExtra("sub_title_text");
		if (sub_title_txt != null) {
			int subTitleId = getResources().getIdentifier(packageName + ":id/secure_txv_subtitle", null, null);
			TextView txv = (TextView) findViewById(subTitleId);
			// A single space is put in front of the supplied subtitle.
			txv.setText(" " + sub_title_txt);
		}
	}

	private void applyTopTitle() {
		Intent intent = getIntent();
		int top_title_image = intent.getIntExtra("top_title_image", -1);
		if (top_title_image != -1) {
			int topTitleId = getResources().getIdentifier(packageName + ":id/secure_layout_toptitle", null, null);
			LinearLayout ln_toptitle = (LinearLayout) findViewById(topTitleId);
			ln_toptitle.setBackgroundResource(top_title_image);

		}
		String top_title_text = intent.getStringExtra("top_title_text");
		if (top_title_text != null) {
			int topTitleId = getResources().getIdentifier(packageName + ":id/secure_txv_toptitle", null, null);
			TextView txv = (TextView) findViewById(topTitleId);
			txv.setText(top_title_text);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}

	/**
	 * The control ids are resolved again on every click; any button that matches none of them
	 * falls through to the digit-append step at the end.
	 */
	@Override
	public void onClick(View v) {
		String emptyNumber = "입력된 숫자가 없습니다.";

		Button btn = (Button) v;
		int confirmBtnId = getResources().getIdentifier(packageName + ":id/secure_btn_OK", null, null);
		int cancelBtnId = getResources().getIdentifier(packageName + ":id/secure_btn_cancel", null, null);
		int rearrangeBtnId = getResources().getIdentifier(packageName + ":id/secure_btn_rearrange", null, null);
		int eraseBtnId = getResources().getIdentifier(packageName + ":id/secure_btn_bskey", null, null);
		int clearBtnId = getResources().getIdentifier(packageName + ":id/secure_btn_clear", null, null);

		if (btn.getId() == confirmBtnId) {
			try {
				byte[] result = null;

				switch (securityMode) {
				case 0:
					result = keypad.getResult();
					break;
				case 1:
					result = keypad.getResultMode1();
					break;
				case 2:
					result = keypad.getResultMode2();
					break;
				default:
					result = keypad.getResult();
				}

				// A null or empty result keeps the keypad open and shows the empty-input toast
				// below.
				if (result != null && result.length != 0) {
					Intent intent = new Intent();
					intent.putExtra("NUM_RESULT", result);
					intent.putExtra("SECURITY_MODE", securityMode);
					setResult(RESULT_OK, intent);
					finish();
					return;
				}
			} catch (KeypadException e) {
				super.onBackPressed();
				return;
			}

			// Tries the localized message first; if the lookup returns null or throws, the Korean
			// default text is kept.
			try {
				String msg = ResourceStrings.getString(getBaseContext(),
						"empty_input_num");
				if (msg != null) {
					// 입력내용이 없습니다.
					emptyNumber = msg;
				}
			} catch (Exception ex) {
				// 기본 문자열 사용
			}

			Toast.makeText(this, emptyNumber, Toast.LENGTH_SHORT)
					.show();
			return;
		} else if (btn.getId() == cancelBtnId) {
			super.onBackPressed();
			this.finish();
			return;
		} else if (btn.getId() == clearBtnId) {
			keypad.clear();

			countText.setText(keypad.getInputLength() + "자");
			inputField.setText(keypad.getDisplayText());

			return;
		} else if (btn.getId() == rearrangeBtnId) {
			setupKeyButtons();
			return;
		} else if (btn.getId() == eraseBtnId) {
			keypad.deleteLast();

			countText.setText(keypad.getInputLength() + "자");
			inputField.setText(keypad.getDisplayText());

			return;
		}

		// With maxLength 4, a fifth digit press after four entries changes nothing. The digit is
		// sent as the bytes of the button's text.
		if (keypad.getInputLength() < maxLength) {
			try {
				keypad.append(btn.getText().toString().getBytes());
			} catch (KeypadException e) {
				e.printStackTrace();
			}

			// 입력 길이 표시
			setInputText(keypad.getDisplayText());
			countText.setText(keypad.getInputLength() + "자");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		packageName = getPackageName();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		// Dims the content behind this window to 45 percent.
		lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lp.dimAmount = 0.45f;
		getWindow().setAttributes(lp);

		int layout_id = getResources().getIdentifier(getPackageName() + ":layout/secure_numpad", null, null);
		setContentView(layout_id);

		applyKeyboardBackground();
		applyTopTitle();
		applySubtitle();
		applyOkButton();

		Intent intent = getIntent();
		// A missing max_length gives 32, and zero or negative values are also replaced with 32.
		maxLength = intent.getIntExtra("max_length", 32);
		if (maxLength <= 0) {
			maxLength = 32;
		}

		authCodeCheckNum = intent.getIntExtra("authCode_checkNum", 0);
		viewChar = intent.getBooleanExtra("view_char", false);

		int inputPasswdId = getResources().getIdentifier(packageName + ":id/secure_inputPasswd", null, null);
		inputField = (EditText) findViewById(inputPasswdId);
		// 휴대폰 기본 소프트 키패드가 뜨지 않도록 함.
		inputField.setInputType(InputType.TYPE_NULL);

		if (!viewChar) {
			// view_char 값이 'false' 일 경우, 전체 ***** 마스킹 처리
			PasswordTransformationMethod passwordMask = new PasswordTransformationMethod();
			inputField.setTransformationMethod(passwordMask);
		} else {
			// view_char 값이 'true' 일 경우, 전체 문자열 표시
			HideReturnsTransformationMethod passwordMask = new HideReturnsTransformationMethod();
			inputField.setTransformationMethod(passwordMask);
		}

		// Clicking the field records the cursor position, which backspace reads.
		final int inputFieldId = getResources().getIdentifier(packageName + ":id/secure_inputPasswd", null, null);

		inputField.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (view.getId() == inputFieldId) {
					cursorPosition = inputField.getSelectionEnd();
				}
			}
		});

		int count_num_id = getResources().getIdentifier(packageName + ":id/secure_txv_num_count", null, null);
		countText = (TextView) findViewById(count_num_id);

		int inputLength = inputField.getText().length();
		String password = inputField.getText().toString();

		// The count starts from whatever text the layout gives the field.
		countText.setText(String.valueOf(inputLength) + "자");

		setupKeyButtons();

		int layoutId = getResources().getIdentifier(packageName + ":id/secure_btn_bskey", null, null);
		backspaceButton = (Button) findViewById(layoutId);
		// Returns false so the normal click still fires: a tap deletes once through onClick, and
		// holding adds repeated deletions through the thread.
		backspaceButton.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// 누르고 있는 동안 백스페이스를 반복한다.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// Stops any earlier thread before replacing it, so two loops never send
					// messages at the same time.
					if (keyRepeatTimer != null) keyRepeatTimer.setActive(0);
					keyRepeatTimer = new KeyRepeatThread(repeatHandler);
					keyRepeatTimer.setActive(1);
					keyRepeatTimer.start();
				} else if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {
					if (keyRepeatTimer != null) {
						keyRepeatTimer.setActive(0);
						keyRepeatTimer = null;
					}
				}

				return false;
			}
		});

		// Gets the engine from getInstance, initialises it, and passes it a symmetricKey if the
		// caller supplied one; a KeypadException is only logged and the screen stays open.
		keypad = KeypadEngine.getInstance(getApplicationContext());
		try {
			keypad.initialize();

			byte[] skey = intent.getByteArrayExtra("symmetricKey");

			if (skey != null) {
				keypad.setSymmetricKey(skey);
			}
		} catch (KeypadException e) {
			e.printStackTrace();
		}

		// Defaults to mode 0 when the caller gives no SECURITY_MODE.
		this.securityMode = intent.getIntExtra("SECURITY_MODE", 0);

	}

	@Override
	protected void onDestroy() {
		// Stops the repeat loop and removes queued messages so that no pending deletion runs after
		// the Activity is destroyed.
		if (keyRepeatTimer != null) {
			keyRepeatTimer.setActive(0);
			keyRepeatTimer = null;
		}
		repeatHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
		System.gc();
	}

	/**
	 * Waits 300 ms, then sends one message every 50 ms while active is 1; held for 500 ms, it
	 * sends about four or five messages. active is volatile, so the loop sees setActive(0) called
	 * from the UI thread.
	 */
	public class KeyRepeatThread extends Thread {
		Handler handler = null;
		volatile int active;

		KeyRepeatThread(Handler repeat) {
			handler = repeat;
		}

		public void setActive(int active) {
			this.active = active;
		}

		public void run() {
			try {
				// The first delay separates a tap from a hold: releasing within 300 ms clears
				// active before any message is sent.
				sleep(300L);
			} catch (InterruptedException e) {
				this.stop();
			}
			// The flag is checked once per loop pass, so after setActive(0) at most one more
			// message goes out.
			while (active == 1) {
				Message message = handler.obtainMessage();
				handler.sendMessage(message);
				try {
					sleep(50);
				} catch (InterruptedException e) {
					this.stop();
				}
			}
		}
	}
}
