package com.weldano.mwwebview.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.ImageView;

/**
 * Shows the image with the crop window over it: the largest centred rectangle of the chosen
 * aspect (square when the aspect is fixed, the whole image otherwise), with thirds guidelines.
 */
public class CropImageView extends ImageView {

    public enum RequestSizeOptions { RESIZE_INSIDE }

    public enum Guidelines { ON }

    public enum CropShape { RECTANGLE }

    private final Paint framePaint = new Paint();
    private Bitmap bitmap;
    private boolean fixAspectRatio;
    private boolean guidelines;

    public CropImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3f);
    }

    public void setImage(Bitmap bitmap, boolean fixAspectRatio, boolean guidelines) {
        this.bitmap = bitmap;
        this.fixAspectRatio = fixAspectRatio;
        this.guidelines = guidelines;
        setImageBitmap(bitmap);
    }

    /**
     * The crop window in the bitmap's pixels.
     */
    public Rect getCropRect() {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (!fixAspectRatio) return new Rect(0, 0, w, h);
        int side = Math.min(w, h);
        int left = (w - side) / 2;
        int top = (h - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }

    /**
     * The cropped image, scaled down to fit inside reqWidth x reqHeight (never scaled up).
     */
    public Bitmap getCroppedImage(int reqWidth, int reqHeight) {
        Rect crop = getCropRect();
        Bitmap cropped = Bitmap.createBitmap(bitmap, crop.left, crop.top, crop.width(), crop.height());
        float scale = Math.min(1f, Math.min(reqWidth / (float) crop.width(), reqHeight / (float) crop.height()));
        if (reqWidth <= 0 || reqHeight <= 0 || scale >= 1f) return cropped;
        return Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(crop.width() * scale)),
                Math.max(1, Math.round(crop.height() * scale)), true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) return;
        RectF frame = new RectF(getCropRect());
        getImageMatrix().mapRect(frame);
        canvas.drawRect(frame, framePaint);
        if (!guidelines) return;
        for (int i = 1; i < 3; i++) {
            float x = frame.left + frame.width() * i / 3f;
            float y = frame.top + frame.height() * i / 3f;
            canvas.drawLine(x, frame.top, x, frame.bottom, framePaint);
            canvas.drawLine(frame.left, y, frame.right, y, framePaint);
        }
    }
}
