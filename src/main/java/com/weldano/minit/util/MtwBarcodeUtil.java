/*
 * Renders a string as a CODE_128 barcode bitmap with ZXing. The encoder produces a bit matrix at
 * the requested size, and each set bit becomes a black pixel in an ARGB_8888 bitmap of the same
 * size. One overload fixes the size at 450 by 90 and the other takes it as arguments.
 */
package Com.weldano.minit.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;

public class MtwBarcodeUtil {

	/**
	 * Draws a 450x90 CODE_128 barcode. It never throws: on any failure it returns null.
	 */
	public synchronized Bitmap createBarcodeToView(String barcodeString) throws Exception {
		Bitmap retBitmap = null;
		
		try {
			int width = 450;
			int height = 90;
			Code128Writer b128 = new Code128Writer();
			retBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			BitMatrix temp = b128.encode(barcodeString,BarcodeFormat.CODE_128, width, height);

			for(int i = 0; i < width; i++) {
				for(int j = 0; j < height; j++) {
					// Color.alpha(255) returns the top byte of 255, which is 0. Unset positions
					// therefore become fully transparent rather than white.
					retBitmap.setPixel(i, j, (temp.get(i, j) ? Color.BLACK : Color.alpha(255)));
				}
			}
		} catch(Exception e) {
			return null;
		}
		
		return retBitmap;
	}//-- End createBarcodeToView
	

	/**
	 * A width or height of zero or less makes createBitmap throw. The catch then turns that into a
	 * null return, the same as any encoding failure.
	 */
	public synchronized Bitmap createBarcodeToView(String barcodeString, int width, int height) throws Exception {
		Bitmap retBitmap = null;
		
		try {
			Code128Writer b128 = new Code128Writer();
			retBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			BitMatrix temp = b128.encode(barcodeString,BarcodeFormat.CODE_128, width, height);

			for(int i = 0; i < width; i++) {
				for(int j = 0; j < height; j++) {
					retBitmap.setPixel(i, j, (temp.get(i, j) ? Color.BLACK : Color.alpha(255)));
				}
			}
		} catch(Exception e) {
			return null;
		}
		
		return retBitmap;
	}//-- End createBarcodeToView
}
