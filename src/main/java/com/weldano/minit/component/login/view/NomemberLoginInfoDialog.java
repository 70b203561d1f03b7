package Com.weldano.minit.component.login.view;

import Com.weldano.minit.R;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

/**
 * Shows the non-member login notice with the popup theme. Both buttons only close the dialog.
 */
public class NomemberLoginInfoDialog extends AlertDialog implements View.OnClickListener {
	private ImageButton mButtonOk;
	private ImageButton mButtonClose;
	
	
	public NomemberLoginInfoDialog(Context context) {
		super(context, R.style.ThemePopup);
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_nomemberinfo);

		initSettingViews();
	}
	
	private void initSettingViews() {
		// findViewById returns views only after setContentView has run, so this must stay after it
		// in onCreate.
		mButtonClose = (ImageButton)findViewById(R.id.dialog_btn_close);
		mButtonClose.setOnClickListener(this);
		
		mButtonOk = (ImageButton)findViewById(R.id.dialog_btn_ok);
		mButtonOk.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view) {
		// The Ok and close buttons behave the same: any click just dismisses the dialog.
		dismiss();
	}
	
}
