/*
 * Base64 encoders for image data sent as text. Raw bytes or a whole stream are encoded as they
 * are. The compress variants decode the stream to a bitmap and re-encode it as JPEG at the given
 * quality, optionally rotating and then cropping it with MwBitmap first.
 */
package com.weldano.mwwebview.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import kotlin.io.ByteStreamsKt;

public class MwImage {
    /* Base64 String Encoding */
    public static String encodeBase64(byte[] bytes) {
        // NO_WRAP keeps the output on one line with no newline characters.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /* InputStream to Base64 String Encoding*/
    public static String encodeBase64(InputStream in) {
        // Reads the entire stream into memory and leaves the stream open.
        return encodeBase64(ByteStreamsKt.readBytes(in));
    }

    /* Compress Bitmap Image, Then Encoding Base64 String */
    public static String encodeBase64Compress(InputStream in, int compress) {
        Bitmap bitmap = BitmapFactory.decodeStream(in);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        bitmap.compress(Bitmap.CompressFormat.JPEG, compress, baos);
        return encodeBase64(baos.toByteArray());
    }

    /* Compress Bitmap Image with Crop and Rotate, Then Encoding Base64 String */
    public static String encodeBase64CompressWithRotate(DisplayMetrics dispMetrics, InputStream in, int compress,
                                                        int angle, int width, int height, boolean crop) {
        Bitmap bitmap = BitmapFactory.decodeStream(in);
        // Rotation comes before cropping so that the crop's screen proportions apply to the
        // upright image.
        bitmap = MwBitmap.rotate(bitmap, angle);
        if (crop) {
            bitmap = MwBitmap.cropBitmap(dispMetrics, bitmap, width, height);
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, compress, baos);
        return encodeBase64(baos.toByteArray());
    }
}
