/*
 * Switch-style checkbox that wraps a CheckBox and a text image from view_common_checkbox_right and
 * swaps both images by checked state. The inner CheckBox holds the state and the isChecked field
 * mirrors it. notify compares the two, so the images update and the listener fires only on a real
 * change. Images, initial state and content description come from styleable indices 0 to 5, and an
 * accessibility delegate stamps the checked state onto events from children.
 */
package Com.weldano.minit.common.view;

import Com.weldano.minit.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 커스터마이징 된 스위치형 체크박스
 */
public class RightSwitchCheckBox extends LinearLayout implements Checkable {

	/**
	 * Last state pushed through notify or setDisable, compared against the CheckBox to detect
	 * changes.
	 */
	private boolean isChecked;
	private ImageView textImage;
	private CheckBox checkbox;
	/**
	 * Drawable ids read from indices 0 to 3; each is 0 when its attribute is missing.
	 */
	private int textOnImage;
	private int textOffImage;
	private int checkOnImage;
	private int checkOffImage;

	public RightSwitchCheckBox(Context context) {
		super(context);
		initSettingViews(context, null, 0);
		installAccessibilityDelegate();
	}


	public RightSwitchCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSettingViews(context, attrs, 0);
		installAccessibilityDelegate();
	}
	
	public RightSwitchCheckBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initSettingViews(context, attrs, defStyle);
		installAccessibilityDelegate();
	}

	public interface OnCheckedChangeListener {
		void onCheckedChanged(View v, boolean isChecked);
	}

	private OnCheckedChangeListener listener;

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.listener = listener;
	}

	private void initSettingViews(Context context, AttributeSet attrs, int defStyle) {
		LayoutInflater layoutInflater = LayoutInflater.from(getContext());
		layoutInflater.inflate(R.layout.view_common_checkbox_right, this);
		
		textImage = (ImageView)findViewById(R.id.widget_checkbox_right_img_text);
		checkbox = (CheckBox)findViewById(R.id.widget_checkbox_right_checkbox);
		
		TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RightSwitchCheckBox, 0, 0);
		textOnImage = typedArray.getResourceId(0,0);
		textOffImage= typedArray.getResourceId(1,0);
		checkOnImage= typedArray.getResourceId(2,0);
		checkOffImage= typedArray.getResourceId(3,0);
		// Index 5 supplies the content description; index 4 supplies the initial checked state.
		CharSequence charSeq= typedArray.getText(5);
		checkbox.setContentDescription(charSeq);
		
		boolean mCheched = typedArray.getBoolean(4,false);
		typedArray.recycle();
		// The explicit toggleImages covers the unchecked case: isChecked is already false, so
		// notify(false) changes nothing and would leave the images unset. No listener is
		// registered yet, so none fires here.
		setChecked(mCheched);
		toggleImages(mCheched);
	}

	/**
	 * accessibility delegate 설치
	 */
	private void installAccessibilityDelegate() {
		ViewCompat.setAccessibilityDelegate(this, new AccessibilityDelegateCompat() {
			@Override
			public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
				// Child events report this control's state, taken from the inner CheckBox.
				event.setChecked(isChecked());
				return super.onRequestSendAccessibilityEvent(host, child, event);
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Each touch event delivered here clicks the inner CheckBox and then notifies.
		checkbox.performClick();
		notify(isChecked());
		return super.onTouchEvent(event);
	}
	
	@Override
	public boolean isChecked() {
		return checkbox.isChecked();
	}

	@Override
	public void setChecked(boolean checked) {
		checkbox.setChecked(checked);
		notify(checked);
	}
	
	/**
	 * Forces the unchecked state and updates the images without calling notify, so the listener is
	 * not told.
	 */
	public void setDisable() {
		isChecked = false;
		checkbox.setChecked(isChecked);
		toggleImages(isChecked);
	}

	@Override
	public void toggle() {
		checkbox.toggle();
		notify(isChecked());
	}
	public int getCheckboxX(){
		// Returns the horizontal screen center of the CheckBox's visible area.
		Rect checkRect = new Rect();
		checkbox.getGlobalVisibleRect(checkRect);
		return checkRect.centerX();
	}
	
	private void toggleImages(boolean isCheched) {
		textImage.setImageResource(isCheched ? textOnImage : textOffImage);
		checkbox.setBackgroundResource(isCheched ? checkOnImage : checkOffImage);
	}

	private void notify(boolean checked) {
		if (isChecked != checked) {
			isChecked = checked;
			toggleImages(isChecked);
			if (listener != null) {
				listener.onCheckedChanged(this, isChecked);
			}
		}
	}
}
