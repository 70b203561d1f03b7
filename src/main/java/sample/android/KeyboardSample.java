package sample.android;

import Com.weldano.minit.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ellazo.android.api.keyboard.KICAKeyPad;
import com.ellazo.android.api.keyboard.KICANumPad;

/**
 * Activity that opens the KICA keypad or number pad for input and copies the returned text into
 * the matching field.
 */
public class KeyboardSample extends Activity {
	/**
	 * Request codes for startActivityForResult; onActivityResult tells the two pads apart by them,
	 * so they must stay distinct.
	 */
	private int LAUNCHED_KICAKEYBOARD = 1;
	private int LAUNCHED_KICANUMPAD = 2;

	private EditText edt_keyboard_text = null;
	private EditText edt_numpad_text = null;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.keyboard_sample);
		
		
		System.out.println("#####################################");
		// Views can only be found after setContentView has set the layout.
		edt_keyboard_text = (EditText)findViewById(R.id.edt_keyboard);
		edt_numpad_text = (EditText)findViewById(R.id.edt_numpad);


		Button btn_keyboard = (Button) findViewById(R.id.btn_keyboard);
		btn_keyboard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callKeyboard();
			}
		});

		Button btn_numpad = (Button) findViewById(R.id.btn_numpad);
		btn_numpad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callNumpad();
			}
		});
		
	}
	

	private void callKeyboard() {
		/* START KICA KeyPad Activity For Passwd */
		Intent intent = new Intent(this, KICAKeyPad.class);
		intent.putExtra("keyboard_bg", R.drawable.btn_location); // SET a KeyPad Background image(Resource ID)
		intent.putExtra("top_title_image", R.drawable.customer_button04_on); // change top Title image
		intent.putExtra("top_title_text", "보안 키보드"); // change top Title text
		intent.putExtra("sub_title_text", "비밀번호를 입력하세요."); // change sub Title	
		intent.putExtra("view_char", false);
		intent.putExtra("key_hint", true); // Key Hint  설정
		// The keyboard reads its limit from "max_char_length", while the number pad reads
		// "max_num_length".
		intent.putExtra("max_char_length", 15); // set a max length of passwd
		// Passing the field's current text lets the pad open with the earlier input.
		intent.putExtra("inputed_text", edt_keyboard_text.getText().toString()); // last input data
		startActivityForResult(intent, LAUNCHED_KICAKEYBOARD);
	}

	private void callNumpad() {
		/* START KICA NumPad Activity For Number */
		Intent intent = new Intent(this, KICANumPad.class);
        intent.putExtra("keyboard_bg", R.drawable.btn_location ); // SET KeyPad background image(Resource ID)		
		intent.putExtra("top_title_image", R.drawable.customer_button04_on); 	// change top Title image
		intent.putExtra("top_title_text", "보안키보드"); 	// change top Title text
		intent.putExtra("sub_title_text", "주민(사업자)등록번호를 입력하세요."); 	// changed sub Title
		intent.putExtra("btn_OK_image", R.drawable.abc_btn_check_to_on_mtrl_015); //change btnOK image 
		intent.putExtra("btn_OK_text", ""); //change text about btnOK
		intent.putExtra("view_char", true);
		intent.putExtra("authCode_checkNum", 1);
		intent.putExtra("max_num_length", 15); // set a max length of number
		intent.putExtra("inputed_text", edt_numpad_text.getText().toString()); // last input data
		startActivityForResult(intent, LAUNCHED_KICANUMPAD);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A pad result is copied back only on RESULT_OK, so a cancelled pad leaves its field
		// unchanged. The keyboard returns under "PASSWORD_RESULT", the number pad under
		// "NUM_RESULT".
		if (requestCode == LAUNCHED_KICAKEYBOARD) {
			if(resultCode == RESULT_OK){
				edt_keyboard_text.setText(data.getExtras().getString("PASSWORD_RESULT"));
			}
		}else if (requestCode == LAUNCHED_KICANUMPAD){
			if(resultCode == RESULT_OK){
				edt_numpad_text.setText(data.getExtras().getString("NUM_RESULT"));
			}
		}else{
			// Any other request code goes to the superclass.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
}
