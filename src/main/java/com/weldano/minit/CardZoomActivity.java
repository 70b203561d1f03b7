/*
 * Shows the card enlarged: the 16-character number split into four groups of four, and its barcode
 * drawn at a fixed 543x220 pixels. Window brightness is raised to full while the screen is in the
 * foreground and put back on pause. A down-focus chain cycles barcode, the four groups and the
 * close button back to the barcode. onConfigurationChanged applies that chain again.
 */
package Com.weldano.minit;

import Com.weldano.minit.common.activity.BaseActivity;
import Com.weldano.minit.util.MtwBarcodeUtil;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public class CardZoomActivity extends BaseActivity {
	/**
	 * Read once in onCreate and reused by onResume and onPause to change brightness.
	 */
	WindowManager.LayoutParams lp;
	float originBrightness;

	String mobileCardNum16 = "";

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Each view is null-checked because the current layout may lack any of them.
		if (findViewById(R.id.mImgZoomBarcode) != null)
			findViewById(R.id.mImgZoomBarcode).setNextFocusDownId(
					R.id.mTxtZoomCardNum1);
		if (findViewById(R.id.mTxtZoomCardNum1) != null)
			findViewById(R.id.mTxtZoomCardNum1).setNextFocusDownId(
					R.id.mTxtZoomCardNum2);
		if (findViewById(R.id.mTxtZoomCardNum2) != null)
			findViewById(R.id.mTxtZoomCardNum2).setNextFocusDownId(
					R.id.mTxtZoomCardNum3);
		if (findViewById(R.id.mTxtZoomCardNum3) != null)
			findViewById(R.id.mTxtZoomCardNum3).setNextFocusDownId(
					R.id.mTxtZoomCardNum4);
		if (findViewById(R.id.mTxtZoomCardNum4) != null)
			findViewById(R.id.mTxtZoomCardNum4).setNextFocusDownId(
					R.id.mBtnZoomout);
		if (findViewById(R.id.mBtnZoomout) != null)
			findViewById(R.id.mBtnZoomout).setNextFocusDownId(
					R.id.mImgZoomBarcode);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_card_zoom);

		// Fetched here because onResume, which runs after onCreate, dereferences it.
		lp = getWindow().getAttributes();

		enableFooterbar(false, false);

		ImageButton mBtnZoomout = (ImageButton) findViewById(R.id.mBtnZoomout);
		mBtnZoomout.setNextFocusDownId(R.id.mImgZoomBarcode);
		mBtnZoomout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// Needs the "mbr_card_num16" extra with at least 16 characters; a missing or shorter
		// number leaves the card number and barcode empty.
		mobileCardNum16 = getIntent().getExtras().getString("mbr_card_num16");
		// The number may be null here; setTitle runs before the length check.
		setTitle(mobileCardNum16);
		if (mobileCardNum16 == null || mobileCardNum16.length() < 16)
			return;

		TextView mTxtZoomCardNum1 = (TextView) findViewById(R.id.mTxtZoomCardNum1);
		TextView mTxtZoomCardNum2 = (TextView) findViewById(R.id.mTxtZoomCardNum2);
		TextView mTxtZoomCardNum3 = (TextView) findViewById(R.id.mTxtZoomCardNum3);
		TextView mTxtZoomCardNum4 = (TextView) findViewById(R.id.mTxtZoomCardNum4);

		String firstNum = mobileCardNum16.substring(0, 4);
		String secondNum = mobileCardNum16.substring(4, 8);
		String thirdNum = mobileCardNum16.substring(8, 12);
		String fourthNum = mobileCardNum16.substring(12, 16);

		mTxtZoomCardNum1.setText(firstNum);
		mTxtZoomCardNum1.setNextFocusDownId(R.id.mTxtZoomCardNum2);
		mTxtZoomCardNum1.setNextFocusLeftId(R.id.mTxtZoomCardNum2);

		mTxtZoomCardNum2.setText(secondNum);
		mTxtZoomCardNum2.setNextFocusDownId(R.id.mTxtZoomCardNum3);
		mTxtZoomCardNum2.setNextFocusLeftId(R.id.mTxtZoomCardNum3);

		mTxtZoomCardNum3.setText(thirdNum);
		mTxtZoomCardNum3.setNextFocusDownId(R.id.mTxtZoomCardNum4);
		mTxtZoomCardNum3.setNextFocusLeftId(R.id.mTxtZoomCardNum4);

		mTxtZoomCardNum4.setText(fourthNum);
		mTxtZoomCardNum4.setNextFocusDownId(R.id.mBtnZoomout);
		mTxtZoomCardNum4.setNextFocusLeftId(R.id.mBtnZoomout);

		makeBarcodeBox();
	}

	@Override
	protected void onPause() {
		// Puts back the brightness saved in onResume before the screen goes to the background.
		lp.screenBrightness = originBrightness;
		getWindow().setAttributes(lp);

		super.onPause();
	}

	@Override
	protected void onResume() {
		// Saves the window's own value before forcing 1.0, full brightness, so onPause can put it
		// back.
		originBrightness = lp.screenBrightness;
		lp.screenBrightness = 1.0F;
		getWindow().setAttributes(lp);

		super.onResume();
	}

	/**
	 * The size is fixed in pixels, not derived from the display. Failures are logged and the image
	 * stays empty.
	 */
	private void makeBarcodeBox() {
		ImageView mImgZoomBarcode = (ImageView) findViewById(R.id.mImgZoomBarcode);
		try {
			MtwBarcodeUtil barcodeUtil = new MtwBarcodeUtil();
			Bitmap templeteBarcode = barcodeUtil
					.createBarcodeToView(mobileCardNum16);

			Bitmap resize = Bitmap
					.createScaledBitmap(templeteBarcode, 543, 220, true);

			mImgZoomBarcode.setImageBitmap(resize);
			mImgZoomBarcode.setNextFocusDownId(R.id.mTxtZoomCardNum1);
			mImgZoomBarcode.setNextFocusLeftId(R.id.mTxtZoomCardNum1);
		} catch (Exception e) {
			Log.e("CardZoomActivity", "Barcode creation failed", e);
		}
	}
}
