/*
 * Shows a password keypad whose buttons, labels, drawables and layout are all looked up by
 * resource name under the app's own package, using names built from index and mode suffixes.
 * onCreate applies optional styling and limits from the launching Intent. bindButtons then turns
 * one randomly chosen button in each key group into a disabled dummy and fills the remaining
 * buttons through populateKeys; the shift, twin and rearrange buttons later refill the grid. Each
 * key press is passed as bytes to a KeypadEngine instance, which builds up the entry and supplies
 * the text shown in the password field. OK hands the engine's result bytes and the security mode
 * back to the caller through setResult. Holding backspace starts an AutoRepeatThread that posts
 * deletion messages to repeatHandler.
 */
package com.ellazo.securekeypad;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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

import java.util.HashMap;

/*****************************************************************************************
 * <p>
 * 보안키패드 UI 구현 클래스
 * 각 버튼 정보(드로어블 리소스, 문자열정보)는 패키지 리소스에서 이름으로 조회한다.
 ******************************************************************************************/

public class KICASecureKeyPad extends Activity implements View.OnClickListener {
    /**
     * Each message removes the last typed key from the engine and redraws the password field.
     */
    Handler repeatHandler = new Handler()                                                                           //자동 반복 메시지 수신 핸들러
    {
        // Runs on the thread whose looper the no-argument Handler captured, which is the main
        // thread where the activity is created, so touching keypadEngine and the views here is on
        // the UI thread. Each message removes exactly one entry.
        public void handleMessage(Message msg) {
            keypadEngine.removeLast();
            charCountView.setText(keypadEngine.getLength() + "자");
            passwordField.setText(keypadEngine.getDisplayText());
        }
    };

    /**
     * Set by randomizeKeys to one of eleven digit-key ids (indices 0 to 10); populateKeys compares
     * against this reference to skip it.
     */
    private Button digitButton;                                                                                        //숫자 버튼(보안을 위하여 무작위로 한개가 숨김)
    private Button char1Button;                                                                                        //좌측 상단 문자버튼(보안을 위하여 무작위로 한개가 숨김)
    private Button char2Button;                                                                                        //중앙상단 첫번째 문자버튼(보안을 위하여 무작위로 한개가 숨김)
    private Button char2AltButton;                                                                                    //중앙상단 두번재 문자버튼(보안을 위하여 무작위로 한개가 숨김)
    private Button char3Button;                                                                                        //우측상단 문자버튼(보안을 위하여 무작위로 한개가 숨김)
    private EditText passwordField;                                                                                    //보안키패드 입력창
    private TextView charCountView;                                                                                    //입력된 문자열 길이 표시
    /**
     * Replaced on every backspace ACTION_DOWN and set to null on release, cancel or destroy, so at
     * most one repeat thread is meant to be active.
     */
    private AutoRepeatThread repeatTimer;                                                                            //자동 반복 쓰레드
    /**
     * The mode values are also spliced into resource names as "shift0", "shift2" and "shift3", so
     * changing a value changes which strings and drawables are loaded. No mode uses the value 1.
     */
    private final int modeNormal = 0;                                                                                //일반 key
    private final int modeShift = 2;                                                                                //2번 nd keys
    private final int modeTwin = 3;                                                                                   //twin keys
    /**
     * Read by populateTwinKeys and onClick to choose which buttons to refill and which transitions
     * the shift and twin buttons allow.
     */
    private int keyboardMode = modeNormal;                                                                            //현재 key 패드 구분(일반 or shift or twin)
    /**
     * Maps a button's view id to its label text; entries are written only while populating in
     * normal mode, and the map is cleared when shift mode returns to normal.
     */
    private HashMap buttonTextMap = new HashMap(36);                                                                //보안 키패드 버튼 키 정보
    private boolean showChars = false;                                                                                //true : 입력 문자 평문 표시, false : 마스킹 표시
    private Button backspaceButton = null;                                                                            //이전문자 삭제키(w/ AutoRepeat)
    /**
     * Written by deleteLastChar and by the password field's click listener from the EditText
     * selection end.
     */
    int cursorPosition = 0;                                                                                            //커서 포지션(Main Password Edit Box)
    /**
     * Compared against the engine's reported length before each append; onCreate replaces missing
     * or non-positive values with 32.
     */
    int maxLength = 0;                                                                                                //패스워드 최대길이
    /**
     * Must be set before any getIdentifier call, because every id, string, drawable and layout is
     * resolved as "package:type/name"; an unknown name resolves to 0.
     */
    private String packageName = null;                                                                                //Application Package Name(for Resource ID Referencing)
    /**
     * Obtained in onCreate after the buttons are bound; clicks are delivered only after onCreate
     * returns, so handlers see a non-null engine.
     */
    KeypadEngine keypadEngine = null;
    /**
     * 0, 1 and 2 select different engine result methods on OK; any other value falls back to the
     * mode 0 result.
     */
    private int securityMode = 0;                                                                                    //결과 보안 모드(기본값 0)

    /*****************************************************************************************
     * <p>
     * 보안키패드 버튼 세팅
     *
     * @param int
     * @return void
     ******************************************************************************************/
    private void populateKeys(int shiftKey) {
        //리소스 이름 관련 변수 초기화
        String btnNumTag = "secure_btn_key";                                                                        //숫자버튼 id 구분용
        // populateKeys fills the whole grid for one mode. Each of its 10 passes sets one digit key
        // and one key in each of the three letter rows. Rows that contain a dummy have more
        // buttons than entries, so each row keeps its own index that jumps past the dummy; the
        // loop counter i selects the string and drawable resource.
        String btnChar1Tag = "secure_btn_char1_key";                                                                //첫번째 문자버튼 id 구분용
        String btnChar2Tag = "secure_btn_char2_key";                                                                //두번째 문자버튼 id 구분용
        String btnChar3Tag = "secure_btn_char3_key";                                                                //세번째 문자버튼 id 구분용
        String drawableNumTag = "secure_key_numsp";                                                                        //shift 숫자버튼 drawable 구분용
        String drawableChar1Tag = "secure_key_char1_shift";                                                            //첫번재문자버튼 대소문자 bkg resource 구분용
        String drawableChar2Tag = "secure_key_char2_shift";
        String drawableChar3Tag = "secure_key_char3_shift";
        int numIndex = 0;                                                                                            //숫자 키버튼 인덱스
        int charIndex1 = 0;                                                                                            //첫번째 문자버튼 인덱스(좌측)
        int charIndex2 = 0;                                                                                            //두번째 문자버튼 인덱스(중앙)
        int charIndex3 = 0;                                                                                            //세번째 문자버튼 인덱스(우측)
        int drawableID = 0;
        int stringID = 0;

        /*******************************************************************
         * 보안 키패드 문자열 및 드로어블 리소스를 참조하여 버튼 초기화
         * 2번, 3번,  twin key 구분해 주어야 함
         *******************************************************************/
        for (int i = 0; i < 10; i++) {
            // The four view ids are computed from the current row indices before any dummy skip; a
            // skip below recomputes only the id of the row that hit the dummy.
            int nKeyId = getResources().getIdentifier(packageName + ":id/" + btnNumTag + numIndex, null, null);
            int nChar1KeyId = getResources().getIdentifier(packageName + ":id/" + btnChar1Tag + charIndex1, null, null);
            int nChar2KeyId = getResources().getIdentifier(packageName + ":id/" + btnChar2Tag + charIndex2, null, null);
            int nChar3KeyId = getResources().getIdentifier(packageName + ":id/" + btnChar3Tag + charIndex3, null, null);
            int stringDesc = 0;                                                                                        //0: 버튼 문자열로 설명, 1: 별도 설명 문자열 사용

            // Digits look the same in normal and twin mode, so both use the mode 0 resources; only
            // shift mode loads separate digit labels, drawables and a distinct accessibility
            // string.
            if (shiftKey == modeNormal || shiftKey == modeTwin) {
                stringID = getResources().getIdentifier(packageName + ":string/secure_btn_num_shift" + modeNormal + "_" + i, "string", null);
                drawableID = getResources().getIdentifier(packageName + ":drawable/secure_key_num" + "_shift" + modeNormal + "_" + i, "drawable", null);
            } else if (shiftKey == modeShift) {
                stringDesc = 1;
                stringID = getResources().getIdentifier(packageName + ":string/secure_btn_num_shift" + shiftKey + "_" + i, "string", null);
                drawableID = getResources().getIdentifier(packageName + ":drawable/" + drawableNumTag + "_shift" + shiftKey + "_" + i, "drawable", null);
            }

            Button btnKey = (Button) findViewById(nKeyId);
            // Skip trace with the dummy at key3: passes 0 to 2 use keys 0 to 2, pass 3 finds the
            // dummy and moves to key4, and the later increment makes pass 9 land on key10. With
            // the dummy at key0, digit 0 goes to key10 and numIndex stays 0, so the following
            // increment lets pass 1 use key1.
            if (btnKey == digitButton)                                                                                //숨겨진 digitButton 건너뜀
            {
                if (i == 0) {
                    nKeyId = getResources().getIdentifier(packageName + ":id/" + btnNumTag + "10", null, null);
                    btnKey = (Button) findViewById(nKeyId);
                } else {
                    ++numIndex;
                    nKeyId = getResources().getIdentifier(packageName + ":id/" + btnNumTag + numIndex, null, null);
                    btnKey = (Button) findViewById(nKeyId);
                }
            }
            // A zero id means no string resource exists for this mode and index, and the button is
            // then left as it was.
            if (stringID > 0) {
                btnKey.setText(stringID);
                if (stringDesc == 0) {
                    btnKey.setContentDescription(getString(stringID));
                } else if (stringDesc == 1) {
                    // Shift-mode descriptions come from a separate string whose name inserts an
                    // extra "2" after the mode, for example secure_btn_num_shift22_4 for index 4.
                    btnKey.setContentDescription(getString(getResources().getIdentifier(packageName + ":string/secure_btn_num_shift" + shiftKey + "2_" + i, "string", null)));
                }
                // The label text is kept but made invisible because the drawable shows the glyph;
                // onClick still reads the text to know what to append.
                btnKey.setTextColor(Color.TRANSPARENT);                                                                    //문자열 숨김
                btnKey.setBackgroundResource(drawableID);                                                                //drawable 세팅

                // A button whose label resolves to empty text is hidden and disabled, so it cannot
                // be clicked and cannot append anything.
                if (btnKey.getText().equals("")) {
                    btnKey.setVisibility(View.INVISIBLE);
                    btnKey.setEnabled(false);
                } else {
                    btnKey.setVisibility(View.VISIBLE);
                    btnKey.setEnabled(true);
                }
                // Clicks go to this activity's onClick, which treats every id it does not
                // recognise as a character key.
                btnKey.setOnClickListener(this);

                final int bgRes = drawableID;
                btnKey.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            // mutate gives this drawable its own state, so lowering its alpha to
                            // 80 of 255 for press feedback does not dim other buttons that share
                            // the same drawable resource.
                            Drawable d = getResources().getDrawable(bgRes).mutate();
                            d.setAlpha(80);
                            ((Button) v).setBackgroundDrawable(d);
                        }
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            ((Button) v).setBackgroundResource(bgRes);
                        }
                        // Returning false leaves the event unconsumed, so the normal click
                        // handling still runs after the visual feedback.
                        return false;
                    }
                });

                // The text map is filled only in normal mode; shift and twin passes leave the
                // normal-mode labels recorded.
                if (shiftKey == modeNormal) {
                    buttonTextMap.put(Integer.valueOf(nKeyId), btnKey.getText());                                                    //key 정보 저장
                }
            }

            // Advances to the next digit button; when a dummy was skipped earlier in this pass,
            // this moves past the button that was just used.
            numIndex++;                                                                                                    //일반 숫자 key index 증가
            //STEP2.좌측 첫번째 문자버튼
            Button btnChar1 = (Button) findViewById(nChar1KeyId);
            // Only one dummy exists in this row, so one skip is enough.
            if (btnChar1 == char1Button)                                                                            //숨겨진 char1Button 건너뜀
            {
                ++charIndex1;
                nChar1KeyId = getResources().getIdentifier(packageName + ":id/" + btnChar1Tag + charIndex1, null, null);
                btnChar1 = (Button) findViewById(nChar1KeyId);
            }
            // Letter resources are named by mode, for example secure_btn_char1_shift3_5 for twin
            // mode at index 5.
            stringID = getResources().getIdentifier(packageName + ":string/secure_btn_char1_shift" + shiftKey + "_" + i, "string", null);
            if (stringID > 0) {
                btnChar1.setText(stringID);
                if (shiftKey == modeNormal) {
                    // Normal and twin descriptions add a fixed prefix to the label, while shift
                    // mode uses its own description string.
                    btnChar1.setContentDescription("소문자" + getString(stringID));
                } else if (shiftKey == modeShift) {
                    btnChar1.setContentDescription(getString(getResources().getIdentifier(packageName + ":string/secure_btn_char1_shift" + shiftKey + "2_" + i, "string", null)));
                } else if (shiftKey == modeTwin) {
                    btnChar1.setContentDescription("대문자" + getString(stringID));
                }
                btnChar1.setTextColor(Color.TRANSPARENT);
                // The background is chosen per mode and index, so the visible glyph follows the
                // mode even though the label text is transparent.
                drawableID = getResources().getIdentifier(packageName + ":drawable/" + drawableChar1Tag + shiftKey + "_" + i, "drawable", null);
                btnChar1.setBackgroundResource(drawableID);

                // Applies the same hide-and-disable rule as for digits, so unused slots in a mode
                // show no key.
                if (btnChar1.getText().equals("")) {
                    btnChar1.setVisibility(View.INVISIBLE);
                    btnChar1.setEnabled(false);
                } else {
                    btnChar1.setVisibility(View.VISIBLE);
                    btnChar1.setEnabled(true);
                }
                // Listeners are attached again on every pass; the newer listener replaces the
                // older one, so repeated populating does not stack handlers.
                btnChar1.setOnClickListener(this);

                // Captures this pass's drawable so that releasing the key restores the background
                // for the current mode.
                final int bgRes = drawableID;
                btnChar1.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            Drawable d = getResources().getDrawable(bgRes).mutate();
                            d.setAlpha(80);
                            ((Button) v).setBackgroundDrawable(d);
                        }
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            ((Button) v).setBackgroundResource(bgRes);
                        }
                        return false;
                    }
                });

                // Records the label under the id of the button actually used, which is the id
                // after any dummy skip.
                if (shiftKey == modeNormal)
                    buttonTextMap.put(Integer.valueOf(nChar1KeyId), btnChar1.getText());                                                //key 정보 저장
            }

            //STEP3.중앙 첫번째 문자버튼
            ++charIndex1;                                                                                                //Next Char1 Key Index
            // This row holds two dummies, which may sit next to each other, so up to two skips are
            // needed.
            Button btnChar2 = (Button) findViewById(nChar2KeyId);
            /*************************************************************************************
             * char2Button, char2AltButton 예외처리 : 숨겨진 버튼은 건너뜀(두 버튼이 연속된 경우 포함)
             *************************************************************************************/
            if (btnChar2 == char2Button || btnChar2 == char2AltButton) {
                // Example: with dummies at 3 and 4 and charIndex2 at 3, the first skip reaches 4,
                // the second reaches 5, and button 5 is used.
                charIndex2 = charIndex2 + 1;
                nChar2KeyId = getResources().getIdentifier(packageName + ":id/" + btnChar2Tag + charIndex2, null, null);
                btnChar2 = (Button) findViewById(nChar2KeyId);
                if (btnChar2 == char2Button || btnChar2 == char2AltButton) {
                    charIndex2 = charIndex2 + 1;
                    nChar2KeyId = getResources().getIdentifier(packageName + ":id/" + btnChar2Tag + charIndex2, null, null);
                    btnChar2 = (Button) findViewById(nChar2KeyId);
                }
            }

            // A missing string here means this index has no letter in the current mode, and the
            // button keeps its previous state.
            stringID = getResources().getIdentifier(packageName + ":string/secure_btn_char2_shift" + shiftKey + "_" + i, "string", null);
            if (stringID > 0) {
                btnChar2.setText(stringID);
                if (shiftKey == modeNormal) {
                    btnChar2.setContentDescription("소문자" + getString(stringID));
                } else if (shiftKey == modeShift) {
                    btnChar2.setContentDescription(getString(getResources().getIdentifier(packageName + ":string/secure_btn_char2_shift" + shiftKey + "2_" + i, "string", null)));
                } else if (shiftKey == modeTwin) {
                    btnChar2.setContentDescription("대문자" + getString(stringID));
                }
                btnChar2.setTextColor(Color.TRANSPARENT);
                drawableID = getResources().getIdentifier(packageName + ":drawable/" + drawableChar2Tag + shiftKey + "_" + i, "drawable", null);
                btnChar2.setBackgroundResource(drawableID);

                // An empty label leaves the button hidden and inert for this mode.
                if (btnChar2.getText().equals("")) {
                    btnChar2.setVisibility(View.INVISIBLE);
                    btnChar2.setEnabled(false);
                } else {
                    btnChar2.setVisibility(View.VISIBLE);
                    btnChar2.setEnabled(true);
                }
                // Shares onClick with every other key, so the label text is what gets appended.
                btnChar2.setOnClickListener(this);

                // Each button keeps its own captured drawable, so pressing one key never restores
                // another key's background.
                final int bgRes = drawableID;
                btnChar2.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            Drawable d = getResources().getDrawable(bgRes).mutate();
                            d.setAlpha(80);
                            ((Button) v).setBackgroundDrawable(d);
                        }
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            ((Button) v).setBackgroundResource(bgRes);
                        }
                        return false;
                    }
                });

                // Stores the centre-row label only for normal mode.
                if (shiftKey == modeNormal)
                    buttonTextMap.put(Integer.valueOf(nChar2KeyId), btnChar2.getText());                                                //key 정보 저장
            }

            //STEP4.우측 첫번째 문자버튼
            charIndex2 = charIndex2 + 1;
            // Row 3 has a single dummy chosen from indices 0 to 7 by randomizeKeys.
            Button btnChar3 = (Button) findViewById(nChar3KeyId);
            if (btnChar3 == char3Button)                                                                            //숨겨진 char3Button 건너뜀
            {
                ++charIndex3;
                nChar3KeyId = getResources().getIdentifier(packageName + ":id/" + btnChar3Tag + charIndex3, null, null);
                btnChar3 = (Button) findViewById(nChar3KeyId);
            }

            // When the right row has fewer letters than the loop's 10 passes, later indices have
            // no string and those passes change nothing.
            stringID = getResources().getIdentifier(packageName + ":string/secure_btn_char3_shift" + shiftKey + "_" + i, "string", null);
            if (stringID > 0) {
                btnChar3.setText(stringID);
                if (shiftKey == modeNormal) {
                    btnChar3.setContentDescription("소문자" + getString(stringID));
                } else if (shiftKey == modeShift) {
                    btnChar3.setContentDescription(getString(getResources().getIdentifier(packageName + ":string/secure_btn_char3_shift" + shiftKey + "2_" + i, "string", null)));
                } else if (shiftKey == modeTwin) {
                    btnChar3.setContentDescription("대문자" + getString(stringID));
                }
                btnChar3.setTextColor(Color.TRANSPARENT);
                drawableID = getResources().getIdentifier(packageName + ":drawable/" + drawableChar3Tag + shiftKey + "_" + i, "drawable", null);
                btnChar3.setBackgroundResource(drawableID);

                // The same visibility rule means right-row slots without a label stay hidden.
                if (btnChar3.getText().equals("")) {
                    btnChar3.setVisibility(View.INVISIBLE);
                    btnChar3.setEnabled(false);
                } else {
                    btnChar3.setVisibility(View.VISIBLE);
                    btnChar3.setEnabled(true);
                }

                // The right row, like the other rows, reports clicks to onClick.
                btnChar3.setOnClickListener(this);
                // The captured id keeps the pressed and released look in step with the mode just
                // loaded.
                final int bgRes = drawableID;
                btnChar3.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            Drawable d = getResources().getDrawable(bgRes).mutate();
                            d.setAlpha(80);
                            ((Button) v).setBackgroundDrawable(d);
                        }
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            ((Button) v).setBackgroundResource(bgRes);
                        }
                        return false;
                    }
                });

                // The right-row label is recorded for normal mode only.
                if (shiftKey == modeNormal)
                    buttonTextMap.put(Integer.valueOf(nChar3KeyId), btnChar3.getText());                                                //key 정보 저장
            }
            // The right-row index moves on by one per pass, plus any dummy skip earlier in the
            // pass.
            charIndex3++;
        }
    }

    /**
     * Forgets the current dummy buttons before new ones are picked, so the next populate pass
     * compares only against the new dummies. The views themselves stay in the layout.
     */
    private void releaseButtons() {
        if (digitButton != null) {
            digitButton.destroyDrawingCache();
            digitButton = null;
        }
        if (char1Button != null) {
            char1Button.destroyDrawingCache();
            char1Button = null;
        }
        if (char2Button != null) {
            char2Button.destroyDrawingCache();
            char2Button = null;
        }
        if (char2AltButton != null) {
            char2AltButton.destroyDrawingCache();
            char2AltButton = null;
        }
        if (char3Button != null) {
            char3Button.destroyDrawingCache();
            char3Button = null;
        }
    }

    /**
     * 백스페이스 입력 처리(커서 앞 글자 삭제)
     *
     * @param EditText - 삭제되는 EditText Object
     * @return void
     */
    private void deleteLastChar(final EditText editText) {                                                                //edittext의 커서 앞 글자 삭제
        // Deletes the character just before the cursor directly in the EditText, not in the
        // engine. Example: text of 5 characters with the cursor at 3 removes index 2 and leaves 4,
        // and the count label then shows 4. With the cursor at 0 nothing is removed and the count
        // is not refreshed.
        cursorPosition = editText.getSelectionEnd();                                                        //현재 커서 위치 설정
        if (cursorPosition == 0) return;
        if (editText.getText().length() > 0) {
            editText.getText().delete(cursorPosition - 1, cursorPosition);
        }
        int nCharCount = editText.getText().length();
        charCountView.setText(String.valueOf(nCharCount) + "자");
    }

    /*******************************************************************
     * 보안 키패드 상단, 하단 버튼 이벤트 핸들러 적용
     * 숫자 버튼은 populateKeys 에서 핸들러 적용됨.
     *******************************************************************/
    private void bindButtons() {
        // Dummies must be chosen first, because populateKeys recognises them by comparing each
        // button against the dummy fields.
        randomizeKeys();
        populateKeys(modeNormal);                                                                                //숫자 혹은 특수문자키 세팅

        // The clear, OK, cancel, twin, backspace, rearrange, shift, space and second OK buttons
        // are wired here; onClick tells them apart by id, and anything else is treated as a
        // character key.
        int nClearId = getResources().getIdentifier(packageName + ":id/secure_btn_clear", null, null);
        Button btnClear = (Button) findViewById(nClearId);
        btnClear.setOnClickListener(this);
        int nOKId = getResources().getIdentifier(packageName + ":id/secure_btn_OK", null, null);
        Button btnOK = (Button) findViewById(nOKId);
        btnOK.setOnClickListener(this);
        int nCancelId = getResources().getIdentifier(packageName + ":id/secure_btn_cancel", null, null);
        Button btnCancel = (Button) findViewById(nCancelId);
        btnCancel.setOnClickListener(this);
        int nChar3UpperId = getResources().getIdentifier(packageName + ":id/secure_btn_char3_upperkey", null, null);
        Button btnChar3Upper = (Button) findViewById(nChar3UpperId);
        btnChar3Upper.setOnClickListener(this);
        // Backspace gets both this click listener and, in onCreate, a touch listener for
        // auto-repeat.
        int nBsKeyId = getResources().getIdentifier(packageName + ":id/secure_btn_char3_bskey", null, null);
        Button btnBsKey = (Button) findViewById(nBsKeyId);
        btnBsKey.setOnClickListener(this);
        int nRearrangeId = getResources().getIdentifier(packageName + ":id/secure_btn_rearrange", null, null);
        Button btnRearrange = (Button) findViewById(nRearrangeId);
        btnRearrange.setOnClickListener(this);
        int nShiftId = getResources().getIdentifier(packageName + ":id/secure_btn_shift", null, null);
        Button btnShift = (Button) findViewById(nShiftId);
        btnShift.setOnClickListener(this);
        int nSpaceId = getResources().getIdentifier(packageName + ":id/secure_btn_space", null, null);
        Button btnSpace = (Button) findViewById(nSpaceId);
        btnSpace.setOnClickListener(this);
        int nOK2Id = getResources().getIdentifier(packageName + ":id/secure_btn_OK2", null, null);
        Button btnOK2 = (Button) findViewById(nOK2Id);
        btnOK2.setOnClickListener(this);
    }

    /**
     * Disables the button and gives it a fixed dummy background. A disabled view delivers no
     * clicks, so its placeholder label, hidden by the transparent colour, is never appended.
     */
    private void setDummyButton(Button button) {
        button.setEnabled(false);
        button.setBackgroundResource(getResources().getIdentifier(packageName + ":drawable/secure_dumy", "drawable", null));
        button.setText("dummy");
        button.setTextColor(Color.TRANSPARENT);
    }

    /*******************************************************************
     * 키패드 레이아웃 랜덤화
     *******************************************************************/
    private void randomizeKeys() {
        // Clearing the fields first means no stale reference survives if a lookup below fails.
        digitButton = null;
        char1Button = null;
        char2Button = null;
        char2AltButton = null;
        char3Button = null;

        // Math.random() returns values in [0, 1), so multiplying by 11 and truncating gives 0 to
        // 10 inclusive.
        int nKeyRand = (int) (Math.random() * 11);                                                                    //#1 key layout randomization
        digitButton = (Button) findViewById(getResources().getIdentifier(packageName + ":id/secure_btn_key" + nKeyRand, null, null));
        setDummyButton(digitButton);

        int nChar1 = (int) (Math.random() * 11);
        char1Button = (Button) findViewById(getResources().getIdentifier(packageName + ":id/secure_btn_char1_key" + nChar1, null, null));
        setDummyButton(char1Button);

        int nChar2 = (int) (Math.random() * 11);                                                                    //#2 twin key randomization
        char2Button = (Button) findViewById(getResources().getIdentifier(packageName + ":id/secure_btn_char2_key" + nChar2, null, null));
        setDummyButton(char2Button);

        int nChar2A = (int) (Math.random() * 11);
        // Keeps the two centre-row dummies distinct. Example: both 4 makes the second 5, and both
        // 10 makes the second 1, because 11 would be out of range.
        if (nChar2 == nChar2A) {
            nChar2A = (nChar2A + 1 > 10) ? (nChar2A - 9) : (nChar2A + 1);                                            //같은 버튼 중복 선택 회피
        }
        char2AltButton = (Button) findViewById(getResources().getIdentifier(packageName + ":id/secure_btn_char2_key" + nChar2A, null, null));
        setDummyButton(char2AltButton);

        // The right row draws from 0 to 7 only.
        int nChar3 = (int) (Math.random() * 8);
        char3Button = (Button) findViewById(getResources().getIdentifier(packageName + ":id/secure_btn_char3_key" + nChar3, null, null));
        setDummyButton(char3Button);
    }

    /*******************************************************************
     * 키패드 전체 배경 적용(Top title 을 제외한 키패드 Layout 적용)
     *******************************************************************/
    private void applyKeyboardBackground() {
        // The extra is a drawable resource id; -1, the value when the extra is absent, keeps the
        // layout's own background.
        int nKeyboardLayout = getIntent().getIntExtra("keyboard_bg", -1);
        int nKeyboardId = getResources().getIdentifier(packageName + ":id/secure_layout_keyboard", null, null);

        if (nKeyboardLayout != -1) {
            LinearLayout keyboard = (LinearLayout) findViewById(nKeyboardId);
            keyboard.setBackgroundResource(nKeyboardLayout);
        }
    }

    /*******************************************************************
     * OK 버튼 적용
     *******************************************************************/
    private void applyOkButton() {
        // The image and the text are applied independently, so a caller may set either, both or
        // neither.
        int nOKImageResId = getIntent().getIntExtra("btn_OK_image", -1);
        int nOKButtonId = getResources().getIdentifier(packageName + ":id/secure_btn_OK", null, null);

        if (nOKImageResId != -1) {
            Button btnOK = (Button) findViewById(nOKButtonId);
            btnOK.setBackgroundResource(nOKImageResId);
        }
        String strBtnOKText = getIntent().getStringExtra("btn_OK_text");
        if (strBtnOKText != null) {
            Button btnOK = (Button) findViewById(nOKButtonId);
            btnOK.setText(strBtnOKText);
        }
    }

    /*******************************************************************
     * 부제목 적용
     *******************************************************************/
    private void applySubtitle() {
        // Without the extra, the layout's default subtitle text stays.
        String subTitle = getIntent().getStringExtra("sub_title_text");
        if (subTitle != null) {
            int nSubTitleId = getResources().getIdentifier(packageName + ":id/secure_txv_subtitle", null, null);
            TextView txvSubTitle = (TextView) findViewById(nSubTitleId);
            txvSubTitle.setText(subTitle);
        }
    }

    /*******************************************************************
     * Top 타이틀 적용(배경 이미지, 제목 문자열)
     *******************************************************************/
    private void applyTopTitle() {
        // The title background and the title text are optional and independent of each other.
        int nTitleImageResId = getIntent().getIntExtra("top_title_image", -1);
        int nTitleLayoutId = getResources().getIdentifier(packageName + ":id/secure_layout_toptitle", null, null);

        if (nTitleImageResId != -1) {
            LinearLayout titleLayout = (LinearLayout) findViewById(nTitleLayoutId);
            titleLayout.setBackgroundResource(nTitleImageResId);
        }

        String strTitleText = getIntent().getStringExtra("top_title_text");
        if (strTitleText != null) {
            int nTitleTextId = getResources().getIdentifier(packageName + ":id/secure_txv_toptitle", null, null);
            TextView txvTitle = (TextView) findViewById(nTitleTextId);
            txvTitle.setText(strTitleText);
        }
    }

    /****************************************************************************************
     * Twin Key mode 적용(대소문자 상태키)
     * - 문자버튼만 대소문자 전환, 중앙/우측 문자버튼은 일반 또는 twin 모드일 때만 전환
     ****************************************************************************************/
    private void populateTwinKeys(int shiftKey)
    {
        // Switches the letter keys between normal and twin labels in place, without picking new
        // dummies or touching the digit keys. Unlike populateKeys, it leaves visibility, enabled
        // state, text colour and the label map unchanged.
        int charIndex1 = 0;
        int charIndex2 = 0;
        int charIndex3 = 0;
        int stringID = 0;
        int drawableID = 0;
        String btnChar1Tag = "secure_btn_char1_key";                                                                //첫번째 문자버튼 id 구분용
        String btnChar2Tag = "secure_btn_char2_key";                                                                //두번재 문자버튼 id 구분용
        String btnChar3Tag = "secure_btn_char3_key";                                                                //세번재 문자버튼 id 구분용
        String drawableChar1Tag = "secure_key_char1_shift";                                                            //첫번재문자버튼 대소문자 bkg resource 구분용
        String drawableChar2Tag = "secure_key_char2_shift";                                                            //두번재문자버튼 대소문자 bkg resource 구분용
        String drawableChar3Tag = "secure_key_char3_shift";                                                            //세번재문자버튼 대소문자 bkg resource 구분용

        for (int i = 0; i < 10; i++)
        {
            //STEP1.좌측 첫번째 문자버튼
            Button btnChar1 = (Button) findViewById(getResources().getIdentifier(packageName + ":id/" + btnChar1Tag + charIndex1, null, null));
            // Uses the dummies chosen by the last randomizeKeys call, so the skips land on the
            // same buttons populateKeys filled.
            if (btnChar1 == char1Button)                                                                            //숨겨진 char1Button 건너뜀
            {
                ++charIndex1;
                btnChar1 = (Button) findViewById(getResources().getIdentifier(packageName + ":id/" + btnChar1Tag + charIndex1, null, null));
            }
            // Loads the letter for the requested mode, so twin mode at index 0 reads
            // secure_btn_char1_shift3_0.
            stringID = getResources().getIdentifier(packageName + ":string/secure_btn_char1_shift" + shiftKey + "_" + i, "string", null);
            if (stringID > 0) {
                btnChar1.setText(stringID);
                if (shiftKey == modeNormal) {
                    btnChar1.setContentDescription("소문자" + getString(stringID));
                } else if (shiftKey == modeShift) {
                    btnChar1.setContentDescription(getString(getResources().getIdentifier(packageName + ":string/secure_btn_char1_shift" + shiftKey + "2_" + i, "string", null)));
                } else if (shiftKey == modeTwin) {
                    btnChar1.setContentDescription("대문자" + getString(stringID));
                }
                // Replaces the background so the visible glyph shows the new case.
                drawableID = getResources().getIdentifier(packageName + ":drawable/" + drawableChar1Tag + shiftKey + "_" + i, "drawable", null);
                btnChar1.setBackgroundResource(drawableID);

                btnChar1.setOnClickListener(this);
                // The new drawable is captured so the press feedback matches the new case.
                final int bgRes = drawableID;
                btnChar1.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            Drawable d = getResources().getDrawable(bgRes).mutate();
                            d.setAlpha(80);
                            ((Button) v).setBackgroundDrawable(d);
                        }
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            ((Button) v).setBackgroundResource(bgRes);
                        }
                        return false;
                    }
                });
            }

            // Advances the left row once per pass, in addition to any dummy skip.
            ++charIndex1;

            //STEP2.현재 키패드 모드에 따라 중앙, 우측 문자버튼 전환
            if (keyboardMode == modeNormal || keyboardMode == modeTwin)                                                //normal shift or twin keys
            {
                int nChar2KeyId = getResources().getIdentifier(packageName + ":id/" + btnChar2Tag + charIndex2, null, null);
                int nChar3KeyId = getResources().getIdentifier(packageName + ":id/" + btnChar3Tag + charIndex3, null, null);

                //STEP3.중앙 첫번째 문자버튼
                Button btnChar2 = (Button) findViewById(nChar2KeyId);
                // Performs the same double skip as populateKeys, because the two centre dummies
                // may be adjacent.
                if (btnChar2 == char2Button ||
                        btnChar2 == char2AltButton) {
                    ++charIndex2;
                    btnChar2 = (Button) findViewById(getResources().getIdentifier(packageName + ":id/" + btnChar2Tag + charIndex2, null, null));
                    if (btnChar2 == char2Button || btnChar2 == char2AltButton) {
                        ++charIndex2;
                        btnChar2 = (Button) findViewById(getResources().getIdentifier(packageName + ":id/" + btnChar2Tag + charIndex2, null, null));
                    }
                }
                // A missing string for this mode and index leaves the centre button unchanged.
                stringID = getResources().getIdentifier(packageName + ":string/secure_btn_char2_shift" + shiftKey + "_" + i, "string", null);
                if (stringID > 0) {
                    btnChar2.setText(stringID);
                    btnChar2.setText(stringID);
                    if (shiftKey == modeNormal) {
                        btnChar2.setContentDescription("소문자" + getString(stringID));
                    } else if (shiftKey == modeShift) {
                        btnChar2.setContentDescription(getString(getResources().getIdentifier(packageName + ":string/secure_btn_char2_shift" + shiftKey + "2_" + i, "string", null)));
                    } else if (shiftKey == modeTwin) {
                        btnChar2.setContentDescription("대문자" + getString(stringID));
                    }
                    // The centre background follows the requested mode.
                    drawableID = getResources().getIdentifier(packageName + ":drawable/" + drawableChar2Tag + shiftKey + "_" + i, "drawable", null);
                    btnChar2.setBackgroundResource(drawableID);

                    btnChar2.setOnClickListener(this);

                    // The captured id keeps the release state consistent with the new case.
                    final int bgRes = drawableID;
                    btnChar2.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                Drawable d = getResources().getDrawable(bgRes).mutate();
                                d.setAlpha(80);
                                ((Button) v).setBackgroundDrawable(d);
                            }
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                ((Button) v).setBackgroundResource(bgRes);
                            }
                            return false;
                        }
                    });
                }

                // Moves past the button just handled, whether or not it received a string.
                ++charIndex2;

                //STEP4.우측 첫번째 문자버튼
                Button btnChar3 = (Button) findViewById(nChar3KeyId);
                // The right row has a single dummy to skip.
                if (btnChar3 == char3Button)                                                                            //숨겨진 char3Button 건너뜀
                {
                    ++charIndex3;
                    btnChar3 = (Button) findViewById(getResources().getIdentifier(packageName + ":id/" + btnChar3Tag + charIndex3, null, null));
                }
                // Right-row labels for the requested mode; missing names leave buttons as they
                // are.
                stringID = getResources().getIdentifier(packageName + ":string/secure_btn_char3_shift" + shiftKey + "_" + i, "string", null);
                if (stringID > 0) {
                    btnChar3.setText(stringID);
                    if (shiftKey == modeNormal) {
                        btnChar3.setContentDescription("소문자" + getString(stringID));
                    } else if (shiftKey == modeShift) {
                        btnChar3.setContentDescription(getString(getResources().getIdentifier(packageName + ":string/secure_btn_char3_shift" + shiftKey + "2_" + i, "string", null)));
                    } else if (shiftKey == modeTwin) {
                        btnChar3.setContentDescription("대문자" + getString(stringID));
                    }
                    // The right-row background changes with the case.
                    drawableID = getResources().getIdentifier(packageName + ":drawable/" + drawableChar3Tag + shiftKey + "_" + i, "drawable", null);
                    btnChar3.setBackgroundResource(drawableID);

                    btnChar3.setOnClickListener(this);
                    // Captured for the pressed and released backgrounds.
                    final int bgRes = drawableID;
                    btnChar3.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                Drawable d = getResources().getDrawable(bgRes).mutate();
                                d.setAlpha(80);
                                ((Button) v).setBackgroundDrawable(d);
                            }
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                ((Button) v).setBackgroundResource(bgRes);
                            }
                            return false;
                        }
                    });
                }
                // One step per pass, plus any earlier dummy skip.
                ++charIndex3;
            }
        }
    }


    /**
     * The default back handling already finishes the activity, leaving the default canceled result
     * for the caller.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }

    /*******************************************************************
     * Button Click Listener 이벤트 처리 루틴
     *******************************************************************/
    public void onClick(View v) {
        // Ids are resolved by name on every click because the layout belongs to the host package
        // and has no compile-time constants here.
        int clearId = getResources().getIdentifier(packageName + ":id/secure_btn_clear", null, null);
        int okId = getResources().getIdentifier(packageName + ":id/secure_btn_OK", null, null);
        int okId2 = getResources().getIdentifier(packageName + ":id/secure_btn_OK2", null, null);
        int cancelId = getResources().getIdentifier(packageName + ":id/secure_btn_cancel", null, null);
        int char3UpperKeyId = getResources().getIdentifier(packageName + ":id/secure_btn_char3_upperkey", null, null);
        int char3BsKeyId = getResources().getIdentifier(packageName + ":id/secure_btn_char3_bskey", null, null);
        int rearrangeId = getResources().getIdentifier(packageName + ":id/secure_btn_rearrange", null, null);
        int shiftId = getResources().getIdentifier(packageName + ":id/secure_btn_shift", null, null);
        int spaceId = getResources().getIdentifier(packageName + ":id/secure_btn_space", null, null);

        // Every view wired to this listener is a Button, so the cast holds for the keys and
        // control buttons set up above.
        Button btn = (Button) v;

        //Clear Key Handling
        if (btn.getId() == clearId) {
            // Clears the engine's entry; the count label is reset directly to zero rather than
            // read back from the engine.
            keypadEngine.clear();                                                        //보안키패드 CLEAR
            charCountView.setText("0자");
            passwordField.setText(keypadEngine.getDisplayText());
        }
        //OK button handling
        else if (btn.getId() == okId || btn.getId() == okId2)
        {
            // The OK button and the second OK button share one path.
            try {
                byte[] pwdKey;
                // securityMode picks the engine call that produces the returned bytes; unknown
                // values use the mode 0 call.
                if (securityMode == 0)
                    pwdKey = keypadEngine.getPasswordResult();
                else if (securityMode == 1)
                    pwdKey = keypadEngine.getPasswordResultForMode1();
                else if (securityMode == 2)
                    pwdKey = keypadEngine.getPasswordResultForMode2();
                else
                    pwdKey = keypadEngine.getPasswordResult();            //default

                // A null or zero-length result is treated as no input and keeps the keypad open.
                if (pwdKey != null && pwdKey.length != 0) {
                    Intent intent = new Intent();
                    // The caller receives the result bytes and the mode used, so it can tell how
                    // to interpret them.
                    intent.putExtra("PASSWORD_RESULT", pwdKey);
                    intent.putExtra("SECURITY_MODE", securityMode);            //결과 전송 시 보안 모드도 함께 전송

                    setResult(RESULT_OK, intent);
                    finish();
                } else                                                //empty key error handling
                {
                    // The fallback message is used when the resource lookup returns null or
                    // throws.
                    String strEmptyKeyMessage = "입력된 문자가 없습니다.";
                    try {
                        // 리소스 문자열에서 오류메시지 조회
                        String strMessage = ResourceStrings.getString(getBaseContext(), "empty_input_char");
                        strEmptyKeyMessage = (strMessage != null) ? (strMessage) : ("입력된 문자가 없습니다.");
                    } catch (Exception e) {
                    }

                    Toast.makeText(this, strEmptyKeyMessage, Toast.LENGTH_SHORT).show();
                }
            } catch (KeypadException e)                            //protected internal error handling
            {
                // An engine failure closes the keypad through default back handling, so the caller
                // gets no result bytes.
                super.onBackPressed();
            }
        }
        //Cancel button handling
        else if (btn.getId() == cancelId) {
            // Cancel leaves the result unset, so the caller sees a canceled result.
            super.onBackPressed();
            finish();
        }
        //twin key handling
        else if (btn.getId() == char3UpperKeyId) {
            // Twin toggling works only from normal or twin mode; in shift mode this button does
            // nothing.
            if (keyboardMode == modeNormal) {
                keyboardMode = modeTwin;
                populateTwinKeys(modeTwin);
                // The toggle's own background shows whether twin mode is on or off.
                btn.setBackgroundResource(getResources().getIdentifier(packageName + ":drawable/secure_key_b_twin_on", "drawable", null));
            } else if (keyboardMode == modeTwin) {
                keyboardMode = modeNormal;
                populateTwinKeys(modeNormal);
                btn.setBackgroundResource(getResources().getIdentifier(packageName + ":drawable/secure_key_b_twin_off", "drawable", null));
            }
        }
        //backspace handling
        else if (btn.getId() == char3BsKeyId) {
            // Each click removes one entry. When the key is held, the touch listener's repeats add
            // further removals, and this click still fires on release.
            keypadEngine.removeLast();
            charCountView.setText(keypadEngine.getLength() + "자");
            passwordField.setText(keypadEngine.getDisplayText());
        }
        //rearrange key(layout randomizer)
        else if (btn.getId() == rearrangeId) {
            // Picks new dummy positions and refills the grid in the current mode, so a rearrange
            // keeps shift or twin labels.
            releaseButtons();
            randomizeKeys();
            populateKeys(keyboardMode);
        }
        //(second)shift key handling
        else if (btn.getId() == shiftId) {
            // Leaving twin for shift drops twin state; shift always returns to normal, never to
            // twin.
            if (keyboardMode == modeNormal || keyboardMode == modeTwin)
                keyboardMode = modeShift;
            else if (keyboardMode == modeShift) {
                keyboardMode = modeNormal;
                buttonTextMap.clear();                                                    //key info reset...
            }

            // Refills every key for the new mode; digits change only when entering or leaving
            // shift mode.
            populateKeys(keyboardMode);

            // Shift changes always end outside twin mode, so the twin indicator is reset to off.
            int nChar3UpperId = getResources().getIdentifier(packageName + ":drawable/secure_key_b_twin_off", "drawable", null);

            Button btnChar3Upper = (Button) findViewById(getResources().getIdentifier(packageName + ":id/secure_btn_char3_upperkey", null, null));
            btnChar3Upper.setBackgroundResource(nChar3UpperId);
        }
        //space handling
        else if (btn.getId() == spaceId) {
            // Example: with maxLength 32 and 32 already entered, the space is ignored silently.
            if (keypadEngine.getLength() < maxLength)                                        //최대 버퍼길이 미만이면 추가 입력
            {
                try {
                    // The space goes through the engine like any other key, encoded with the
                    // platform default charset.
                    keypadEngine.append(" ".getBytes());
                    charCountView.setText(keypadEngine.getLength() + "자");
                    passwordField.setText(keypadEngine.getDisplayText());
                } catch (KeypadException e) {
                    // An engine failure closes the keypad.
                    super.onBackPressed();
                    finish();
                }
            }
        }
        //일반 key handling
        else {
            // Any button not matched above, which means any filled key, is a character key that
            // appends its label.
            if (keypadEngine.getLength() < maxLength)                                        //최대 버퍼길이 미만이면 추가 입력
            {
                try {
                    // The hidden label text is the value sent to the engine; digits, letters and
                    // symbols all take this path.
                    keypadEngine.append(btn.getText().toString().getBytes());
                    charCountView.setText(keypadEngine.getLength() + "자");
                    passwordField.setText(keypadEngine.getDisplayText());
                } catch (KeypadException e) {
                    // On an engine failure the keypad closes.
                    super.onBackPressed();
                    finish();
                }
            }
        }
    }

    /**
     * Window, layout and optional styling are set up first, then input limits, the password field
     * and the count label, then the keys and backspace repeat, and finally the engine and the
     * security mode.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every later resource lookup depends on this value.
        packageName = getPackageName();

        // Must come before setContentView, because window features cannot be requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);                                                            //타이틀 미표시
        WindowManager.LayoutParams lpwindow = new WindowManager.LayoutParams();
        // Dims whatever lies behind the keypad window to 45 percent.
        lpwindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpwindow.dimAmount = (float) 0.45;
        getWindow().setAttributes(lpwindow);
        int securedId = getResources().getIdentifier(packageName + ":layout/secure_keypad", null, null);
        setContentView(securedId);                                                                                //KICASecureKeyPad UI 설정

        applyKeyboardBackground();                                                                                //Keyboard Layout 적용
        applyTopTitle();                                                                                        //Top Title layout 적용
        applySubtitle();                                                                                        //Sub Title 적용
        applyOkButton();                                                                                        //OK 버튼 적용

        // A missing extra gives 32, and zero or negative values are also replaced by 32.
        maxLength = getIntent().getIntExtra("max_length", 32);
        maxLength = (maxLength <= 0) ? (32) : (maxLength);                                                        //최대 버퍼길이 설정

        // Selects between masked display and plain display with only line breaks hidden.
        showChars = getIntent().getBooleanExtra("view_char", false);                                                //true : 평문 문자 표시, false : 마스킹된 문자로 표시
        int nInputID = getResources().getIdentifier(packageName + ":id/secure_inputPasswd", null, null);
        passwordField = (EditText) findViewById(getResources().getIdentifier(packageName + ":id/secure_inputPasswd", null, null));
        // TYPE_NULL keeps the system soft keyboard from opening, so input comes only from the
        // keypad buttons.
        passwordField.setInputType(InputType.TYPE_NULL);                                                            //키보드 비활성화
        if (showChars == false) {
            PasswordTransformationMethod pm = new PasswordTransformationMethod();
            passwordField.setTransformationMethod(pm);
        } else {
            HideReturnsTransformationMethod ht = new HideReturnsTransformationMethod();
            passwordField.setTransformationMethod(ht);
        }
        // 입력창 Touch 에 대한 처리
        passwordField.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Records where the user tapped; deleteLastChar reads the selection afresh itself.
                if (v.getId() == nInputID)                                                                        // 입력창 클릭 시 커서 위치 저장
                {
                    cursorPosition = passwordField.getSelectionEnd();
                }
            }
        });

        //Key HInt 관련 처리
        getIntent().getBooleanExtra("key_hint", false);
        int nCharCountId = getResources().getIdentifier(packageName + ":id/secure_txv_char_count", null, null);
        charCountView = (TextView) findViewById(nCharCountId);
        // The field starts with whatever text the layout gives it, and the count label reflects
        // that length.
        int nCharCount = passwordField.getText().length();
        charCountView.setText(String.valueOf(nCharCount) + "자");

        //보안키패드 버튼 세팅
        bindButtons();

        //bind button(backspace) with auto repeat action
        int nBsKeyId = getResources().getIdentifier(packageName + ":id/secure_btn_char3_bskey", null, null);
        // This touch listener sits beside the click listener bound in bindButtons and returns
        // false, so both fire.
        backspaceButton = (Button) findViewById(nBsKeyId);
        backspaceButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Stops any thread left from an earlier press before starting a new one, so
                    // two repeaters never run together.
                    if (repeatTimer != null) repeatTimer.setRepeatState(0);
                    repeatTimer = new AutoRepeatThread(repeatHandler);
                    repeatTimer.setRepeatState(1);
                    repeatTimer.start();
                } else if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && repeatTimer != null) {
                    repeatTimer.setRepeatState(0);
                    repeatTimer = null;
                }
                return false;
            }
        });//end Event handler of backspace Auto Repeat Key

        //KeypadEngine 을 통한 보안키패드 초기화
        keypadEngine = KeypadEngine.getInstance(getApplicationContext());
        try {
            // An initialization failure is only logged, and the keypad stays open.
            keypadEngine.initialize();                                                    //엔진 초기화
            // The symmetric key is optional and is passed to the engine only when the caller
            // supplies one.
            byte[] symKey = getIntent().getByteArrayExtra("symmetricKey");
            if (symKey != null)
                keypadEngine.setSymmetricKey(symKey);
        } catch (KeypadException e) {
            e.printStackTrace();
        }

        // Read last, but used only when OK is pressed.
        securityMode = getIntent().getIntExtra("SECURITY_MODE", 0);                // extra로 SecurityMode 전달 받음(기본값 0)
    }

    /*
        자동반복(Auto Repeat) 쓰레드
    */
    public class AutoRepeatThread extends Thread {
        /**
         * Volatile, because the UI thread writes it and the repeat thread polls it.
         */
        volatile int repeatState = 0;
        Handler handler = null;

        /**
         * Takes the handler whose messages drive the deletions on the UI thread.
         */
        AutoRepeatThread(Handler h) {
            handler = h;
        }

        /**
         * 1 keeps repeating and any other value ends the loop at its next check.
         */
        public void setRepeatState(int nState) {
            repeatState = nState;
        }

        /**
         * A hold shorter than the initial 300 ms produces no repeats. After that, one message is
         * sent about every 50 ms, so holding for one second gives roughly 14 repeat deletions plus
         * the click on release.
         */
        @Override
        public void run() {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                stop();
            }
            while (repeatState == 1) {
                // Sending a message rather than editing the engine directly keeps all engine and
                // view access on the handler's thread.
                Message msg = handler.obtainMessage();
                handler.sendMessage(msg);
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    stop();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Ends the repeat loop so no further messages are queued after destruction.
        if (repeatTimer != null) {
            repeatTimer.setRepeatState(0);
            repeatTimer = null;
        }
        // Drops messages already queued, so no deletion runs against a destroyed activity.
        repeatHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        // Only requests a collection; the runtime may ignore it.
        System.gc();
    }
}
