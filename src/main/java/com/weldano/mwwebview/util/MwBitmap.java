/*
 * Image helpers for photos: reads a picture's EXIF rotation as degrees, rotates a bitmap by a
 * given angle, and trims a bitmap's borders in proportion to how a requested frame sits centred on
 * the screen. MwImage rotates before it crops, so the crop is worked out on the upright image.
 */
package com.weldano.mwwebview.util;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;

public class MwBitmap {
    /* Bitmap Image Crop */
    public static Bitmap cropBitmap(DisplayMetrics dispMetrics, Bitmap bitmap, int width, int height) {
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();

        int scW = dispMetrics.widthPixels;
        int scH = dispMetrics.heightPixels;

        // These are the frame's margins in screen pixels, scaled to bitmap pixels below. For
        // example, a 1080x1920 screen with a 960x1600 frame gives fw=60 and fh=160. A 2160x3840
        // bitmap then gives rW=120 and rH=320, so the crop is 1920x3200 starting at (120,320).
        // Integer division truncates at each step.
        int fw = (scW - width) / 2;
        int fh = (scH - height) / 2;

        int rW = bw * fw / scW;
        int rH = bh * fh / scH;

        return Bitmap.createBitmap(bitmap, rW, rH, bw - 2 * rW, bh - 2 * rH);
    }

    /* Get Orientation */
    public static int getOrientation(@NonNull Uri selectedImage, @NonNull ContentResolver cr) {
        InputStream in = null;
        try {
            in = cr.openInputStream(selectedImage);
            // Maps the EXIF orientation tag to degrees. The three rotate tags give 90, 180 or 270,
            // while normal, missing and any other tag, such as flips, give 0. Read errors are
            // rethrown unchecked.
            ExifInterface exif = new ExifInterface(in);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;

                case ExifInterface.ORIENTATION_NORMAL:
                default:
                    return 0;
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static Bitmap rotate(Bitmap bitmap, int angle) {
        // Angle 0 returns the same instance. Any other angle makes a new filtered bitmap, whose
        // width and height swap for 90 and 270.
        if (angle == 0) {
            return bitmap;
        } else {
            Matrix matrix = new Matrix();
            matrix.setRotate(angle);
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
    }
}
