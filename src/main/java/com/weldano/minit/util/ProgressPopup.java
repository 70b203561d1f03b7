/*
 * Shows a spinner dialog and keeps the latest one in a static field, so hideProgress can dismiss
 * it from anywhere. Each full show call builds a new dialog holding a ProgressBar, shows it, and
 * schedules a Timer task. That task dismisses the stored dialog after 15 seconds if it is still
 * showing.
 */
package Com.weldano.minit.util;

import Com.weldano.minit.R;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import java.util.Timer;
import java.util.TimerTask;

public class ProgressPopup extends Dialog{
	private static final String TAG = "Progress";
	
	/**
	 * Holds only the most recently shown dialog. Both hideProgress and the timeout task dismiss
	 * what it holds and then set it to null.
	 */
	private static ProgressPopup dialog = null;
	
	public static ProgressPopup showTransparent(Context context){
		// Dismisses any stored dialog first, because the static field can hold only one.
		hideProgress();
		return show(context, R.style.progressTransparent, "", "", true, true, null);
	}
	
	public static ProgressPopup showBackgroundDim(Context context){
		hideProgress();
		return show(context, R.style.progressBackgroundDim, "", "", true, true, null);
	}
	
	public static ProgressPopup show(Context context, int style, CharSequence title, CharSequence message){
		return show(context, style, title, message, false);
	}
	
	public static ProgressPopup show(Context context, int style, CharSequence title, CharSequence message,
			boolean indeterminate){
		return show(context, style, title, message, indeterminate, false, null);
	}

	public static ProgressPopup show(Context context, int style, CharSequence title, CharSequence message,
			boolean indeterminate, boolean cancelable){
		return show(context, style, title, message, indeterminate, cancelable, null);
	}
	
	public static ProgressPopup show(Context context, int style, CharSequence title, CharSequence message,
			boolean indeterminate, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		TLog.d(TAG + ".show()", "show");
		dialog = new ProgressPopup(context, style);
		dialog.setTitle(title);
		dialog.setCancelable(true);
		dialog.setOnCancelListener(cancelListener);
		ProgressBar pr = new ProgressBar(context);
		// The spinner is added at its natural size as extra content, and the dialog's style
		// decides what surrounds it.
		dialog.addContentView(pr, new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		
		dialog.show();
		
		// 15초가 지나도 프로그레스 팝업이 사라지지 않을 경우 팝업을 제거한다.
		TimerTask ttask = new TimerTask() {
			
			@Override
			public void run() {
				if(dialog != null && dialog.isShowing()){
					dialog.dismiss();
					dialog = null;
				}
			}
		};
		Timer timer = new Timer();
		// 1000 * 15 = 15000 ms. Each call creates its own Timer, and the task reads the static
		// field when it fires, so it acts on whichever dialog is stored at that moment.
		timer.schedule(ttask, 1000 * 15);
		
		return null;
	}
	
	/**
	 * Does nothing when no dialog is stored. Clearing the field after dismissing makes a second
	 * call a no-op.
	 */
	public static void hideProgress(){
		if(dialog != null){
			TLog.d(TAG + ".hideProgress()", "hide");
			dialog.dismiss();
			dialog = null;
		}
	}
	
	/**
	 * style is a theme resource such as R.style.progressTransparent or
	 * R.style.progressBackgroundDim.
	 */
	public ProgressPopup(Context context, int style) {
		super(context, style);
	}
	
}
