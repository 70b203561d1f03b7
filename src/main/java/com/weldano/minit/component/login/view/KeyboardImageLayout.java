/*
 * Shows a keyboard picture with an arrow tail. showKeyboard picks the Korean or the other image by
 * constant and moves the tail to the given x. Any other value clears the image and leaves the tail
 * where it was. The drawable IDs are read once into static fields.
 */
package Com.weldano.minit.component.login.view;

import Com.weldano.minit.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class KeyboardImageLayout extends RelativeLayout {
	
	public static final int KEYBOARD_KOREAN = 1;
	public static final int KEYBOARD_ETC = 2;
	private static final int keyboardKorean;
	private static final int keyboardEtc;
	static {
		keyboardKorean = R.drawable.keyboard_korean;
		keyboardEtc = R.drawable.keyboard_etc;
	}
	
	private ImageView imgKeyboard;
	private ImageView imgTail;
	
	public KeyboardImageLayout(Context context) {
		super(context);
		initSettingViews();
	}
	public KeyboardImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSettingViews();
	}
	public KeyboardImageLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initSettingViews();
	}
	
	private void initSettingViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.view_login_keyboard, this);
		
		imgKeyboard = (ImageView) findViewById(R.id.keyboard_img_screen);
		imgTail = (ImageView) findViewById(R.id.keyboard_img_arrow);
	}
	
	public void showKeyboard(int keyboard, int x) {
		switch(keyboard) {
			case KEYBOARD_KOREAN :
				setKeyboardImage(keyboardKorean);
				moveTail(x);
				break;
			case KEYBOARD_ETC :
				setKeyboardImage(keyboardEtc);
				moveTail(x);
				break;
			default : 
				// A resource ID of 0 leaves the ImageView with no drawable.
				setKeyboardImage(0);
				break;
		}
	}
	
	private void setKeyboardImage(int resId) {
		imgKeyboard.setImageResource(resId);
	}
	
	private void moveTail(int x) {
		LayoutParams params = (LayoutParams)imgTail.getLayoutParams();
		// Centers the tail on x: with x at 200 and a tail width of 40, leftMargin becomes 180.
		// getWidth is 0 before the tail has been laid out, so in that case the left edge lands at
		// x.
		params.leftMargin = x - (imgTail.getWidth()/2);
		imgTail.setLayoutParams(params);
	}
}
