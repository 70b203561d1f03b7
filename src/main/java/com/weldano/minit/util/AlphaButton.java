/*
 * Darkens a button's background while it is pressed. Both constructors install a touch listener
 * that puts a translucent black SRC_ATOP filter on the background drawable on press. The listener
 * removes the filter on release, on cancel, on an outside touch, or when a move leaves the view's
 * bounds. It returns false, so the event stays unconsumed and normal press and click handling
 * still runs.
 */
package Com.weldano.minit.util;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

public class AlphaButton extends Button {
	
	/**
	 * Reused on every move event to hold the view's bounds in its own coordinates, from (0, 0) to
	 * (width, height).
	 */
	private Rect rc = new Rect();

	public AlphaButton(Context context) {
		super(context);
		this.setAlphaTouchListener();
	}
	public AlphaButton(Context context, AttributeSet attrs){
		super(context, attrs);
		this.setAlphaTouchListener();
	}
	public void setAlphaTouchListener(){
		setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				
				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					// 눌러질때
					Drawable d = v.getBackground();
					// Alpha 0x7f is 127 of 255, about half. SRC_ATOP paints the black only over
					// background pixels that are not transparent, so the button's shape is kept.
					ColorFilter filter = new PorterDuffColorFilter(0x7f000000, PorterDuff.Mode.SRC_ATOP);
					d.setColorFilter(filter);
					v.setBackgroundDrawable(d);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_OUTSIDE:
					//떼어졌을때
					Drawable dr = v.getBackground();
					dr.clearColorFilter();
					v.setBackgroundDrawable(dr);
					break;
				case MotionEvent.ACTION_MOVE:
					// 버튼 영역을 벗어났을때
					rc.set(0, 0, v.getWidth(), v.getHeight());
					// Touch coordinates are relative to the view. On a 200-pixel-wide button, an x
					// of 210 or -5 falls outside and the filter is removed while the finger is
					// still down.
					if (rc.contains((int)event.getX(), (int)event.getY()) == false) {
						Drawable drr = v.getBackground();
						drr.clearColorFilter();
						v.setBackgroundDrawable(drr);
					}
					break;
				}
				return false;
			}
		});
	}
}
