/*
 * Shows a two-tab login switcher whose layout is inflated into this view, with each tab a radio
 * button paired with a highlight image. A click in the radio group is mapped to a LoginTab, the
 * buttons and highlights are synced to it, and the tab is passed to one optional listener. The
 * view starts on MEMBER.
 */
package Com.weldano.minit.component.login.view;

import Com.weldano.minit.R;
import Com.weldano.minit.component.login.model.LoginTab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

public class LoginTabLayout extends RelativeLayout implements RadioGroup.OnCheckedChangeListener {

	/**
	 * Callback that receives the chosen LoginTab rather than a raw view id.
	 */
	public interface OnCheckedChangeListener {
		public void onCheckedChanged(LoginTab loginTab);
	}

	/**
	 * Label string resources, applied to the left and right buttons during inflation.
	 */
	private static int resouceIdTextMember = R.string.login_tab_text_member;
	private static int resouceIdTextNoMember = R.string.login_tab_text_nomember;
	private RadioGroup tabGroup;
	private RadioButton btnMember;
	private RadioButton btnNoMember;
	private ImageView imgMember;
	private ImageView imgNoMember;
	private OnCheckedChangeListener checkedListener;
	
	public LoginTabLayout(Context context) {
		super(context);
		initSettingViews();
	}

	public LoginTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSettingViews();
	}

	public LoginTabLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initSettingViews();
	}

	private void initSettingViews() {
		// Passing this as the root attaches the inflated children here, so the findViewById calls
		// below can find them.
		LayoutInflater.from(getContext()).inflate(R.layout.view_login_tabs, this);

		tabGroup = (RadioGroup) findViewById(R.id.login_tab_group);
		tabGroup.setOnCheckedChangeListener(this);
		btnMember = (RadioButton) findViewById(R.id.login_tab_left);
		btnMember.setText(resouceIdTextMember);
		btnNoMember = (RadioButton) findViewById(R.id.login_tab_right);
		btnNoMember.setText(resouceIdTextNoMember);
		imgMember = (ImageView) findViewById(R.id.login_tab_img_left_highlight);
		imgNoMember = (ImageView) findViewById(R.id.login_tab_img_right_highlight);

		// The listener is still null while constructing, so this starting selection is not
		// reported to callers.
		changeTab(LoginTab.MEMBER);
	}

	/**
	 * INVISIBLE rather than GONE keeps each hidden highlight's space, so the layout doesn't shift
	 * when tabs switch.
	 */
	private void changeTab(LoginTab selectTab) {
		btnMember.setChecked(LoginTab.MEMBER == selectTab);
		btnNoMember.setChecked(LoginTab.NOMEMBER == selectTab);
		imgMember.setVisibility(((LoginTab.MEMBER == selectTab) ? View.VISIBLE : View.INVISIBLE));
		imgNoMember.setVisibility(((LoginTab.NOMEMBER == selectTab) ? View.VISIBLE : View.INVISIBLE));
	}

	/**
	 * Holds one listener; a new call replaces it, and null stops callbacks.
	 */
	public void setOnCheckedChangeListener(OnCheckedChangeListener l) {
		this.checkedListener = l;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any id other than the two tab buttons, such as -1 when the group is cleared, falls back
		// to MEMBER.
		LoginTab selectTab = LoginTab.MEMBER;
		switch (checkedId) {
		case R.id.login_tab_left:
			selectTab = LoginTab.MEMBER;
			break;
		case R.id.login_tab_right:
			selectTab = LoginTab.NOMEMBER;
			break;
		}
		changeTab(selectTab);

		if(this.checkedListener != null){
			this.checkedListener.onCheckedChanged(selectTab);
		}
	}
}
