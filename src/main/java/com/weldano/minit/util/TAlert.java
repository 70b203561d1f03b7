/*
 * An AlertDialog styled with ThemePopup whose back-key handling can be set. A cancel listener, if
 * set, takes priority over the cancelable flag.
 */
package Com.weldano.minit.util;

import Com.weldano.minit.R;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class TAlert extends AlertDialog {
	private android.content.DialogInterface.OnClickListener cancellistener = null;
	private boolean cancelable = true;

	/**
	 * Protected, so instances come only from subclasses or this package.
	 */
	protected TAlert(Context context) {
		super(context, R.style.ThemePopup);
	}
	
	@Override
	public void onBackPressed() {
		// When a listener is set, back does not dismiss the dialog. The listener gets
		// BUTTON_NEGATIVE and must close the dialog itself.
		if (cancellistener != null) {
			cancellistener.onClick(TAlert.this, DialogInterface.BUTTON_NEGATIVE);
		} else {
			// With no listener and cancelable false, the back key is ignored.
			if (cancelable) {
				dismiss();
				super.onBackPressed();
			}
		}
		
	}
	
	public void setCancelListener(OnClickListener cancelListener) {
		this.cancellistener = cancelListener;
	}
	
	public void setCancel(boolean isCancel) {
		this.cancelable = isCancel;
	}
}
