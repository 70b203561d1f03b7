package Com.weldano.minit.common.dialog;

import Com.weldano.minit.R;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Popup-themed dialog that touches outside its window never dismiss.
 */
public class TAlertDialog extends AlertDialog {

	public TAlertDialog(Context context) {
		super(context, R.style.ThemePopup);
		
		setCanceledOnTouchOutside(false);
	}
	
	// 테마 지정 생성자, 다이얼로그 외부영역 클릭시 dismiss 되지 않음
	public TAlertDialog(Context context, int theme) {
		super(context, theme);
		
		setCanceledOnTouchOutside(false);
	}
}
