/*
 * Draws one bitmap, the app's drawable resource named "keytop", with its left edge at a position
 * given to the constructor and its right edge set from the button geometry the constructor also
 * stores. Each onDraw call decodes the resource again and stretches it across that span. The
 * density helpers work out a size offset from fixed pixel constants and the device's screen width.
 */
package com.ellazo.android.api.keyboard;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.view.View;

public class KICAHintImgView  extends View{

	final int product_widthPixel = 480;		//단말의 제조사가 의도한 해상도 너비
	/**
	 * Field initializers run after super(context), so getResources() already has a context here;
	 * the width is read once, when the view is constructed.
	 */
	final int view_widthPixel = this.getResources().getDisplayMetrics().widthPixels;	//실제 단말의 해상도 너비
	final int product_density = 240;
	final int basic_density = 160;
	final int basic_btn_width = 40;		// default btn 너비
	final float bitmap_land_px = 88.0f;
	String mText;

	Resources res;
	String packName;
	float position_x;
	float position_y;
	
	int btn_right;
	int btn_width;

	public KICAHintImgView(Context context) { // Simple constructor to use
											// when creating a view from code.
		super(context);

		res =  context.getResources();
		packName = context.getPackageName();
	}

	public KICAHintImgView(Context context,
			float x, float y,int btnRight,int btn_width, String text) {
			super(context);
		

		position_x = x;
		position_y = y;
		
		this.btn_right= btnRight;
		this.btn_width= btn_width;
		
		res =  context.getResources();
		packName = context.getPackageName();

		setFocusable(true);
	}

	/**
	 * The right edge is derived rather than passed: x is truncated before btn_width is added, so
	 * x=100.7 with btn_width=40 gives btn_right=140.
	 */
	public KICAHintImgView(Context context, float x, float y, int btn_width, String text) {
		super(context);

		position_x = x;
		position_y = y;

		this.btn_right= (int) x + btn_width;
		this.btn_width= btn_width;
		
		res =  context.getResources();
		packName = context.getPackageName();
		
		setFocusable(true);
	}

	@Override // Called to render the view.
	protected void onDraw(Canvas canvas) {

		// The resource is found by the "package:drawable/keytop" name string and decoded on every
		// draw.
		Bitmap bm = BitmapFactory.decodeResource(res, getResources().getIdentifier(packName+":drawable/keytop", null, null));
		Rect src = new Rect(0, 0, bm.getWidth(), bm.getHeight()); // source of
																	// the
																	// bitmap
		RectF dst = new RectF(position_x, position_y, calBitmapWidth(bm.getWidth(),this.btn_right,this.btn_width)+8, position_y
				+ bm.getHeight()); // destination of the bitmap

		// The destination right edge is btn_right + btn_width/3 (integer division) + 8, and its
		// height is the bitmap's own. For example, btn_right=140 and btn_width=40 give
		// 140+13+8=161, so the bitmap is scaled to fill x..161.
		canvas.drawBitmap(bm, src, dst, null);

		super.onDraw(canvas);
	}

	/**
	 * Density 160 always yields 0. Density 240 yields 0 only when the screen is 480 px wide. Every
	 * other density is computed.
	 */
	private float getAdditionalDipSize(int density, int btn_width){
		float retFloatVal=0.0f;
		
		switch (density) {
		case basic_density:
			retFloatVal=0.0f;
			break;
		case product_density:
			if(product_widthPixel==view_widthPixel)
				retFloatVal=0.0f;
			else
				retFloatVal=calAdditionalDipSize(density, btn_width);
			break;

		default:
			retFloatVal=calAdditionalDipSize(density, btn_width);
			break;
		}
		return retFloatVal;
	}
	
	private float calAdditionalDipSize(int density, int btn_width){
		// The fixed 88 px is converted to the 160-dpi scale and the default button width is
		// subtracted. At density 240 that is 88*(160/240)=58.67, minus 40, giving 18.67; at
		// density 320 it is 44-40=4.
		float dip=bitmap_land_px*(basic_density/(float)density);
		Log.i("TEST","dip : " +Float.toString(basic_density/(float)density));
		
		float additionalSize=dip-basic_btn_width;
		
		Log.i("TEST","additionalSize : " +Float.toString(additionalSize));
		
		return additionalSize;
	}

	private float calBitmapWidth(int bitmap_size, int btn_right, int btn_width) {
		return (btn_width/3)+btn_right;
	}	
	
}
