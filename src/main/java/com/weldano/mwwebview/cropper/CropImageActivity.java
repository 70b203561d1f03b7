package com.weldano.mwwebview.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.weldano.mwwebview.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crop screen: shows the source image with its crop window; "자르기" writes the cropped JPEG to the
 * output uri and returns it, "취소" returns nothing.
 */
public class CropImageActivity extends AppCompatActivity {
    private CropImageView cropImageView;
    private CropImage.Options options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getParcelableExtra(CropImage.EXTRA_SOURCE);
        options = (CropImage.Options) getIntent().getSerializableExtra(CropImage.EXTRA_OPTIONS);
        Bitmap bitmap = null;
        if (source != null && options != null) {
            try (InputStream in = getContentResolver().openInputStream(source)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException | SecurityException e) {
                bitmap = null;
            }
        }
        if (bitmap == null) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }

        cropImageView = new CropImageView(this);
        cropImageView.setImage(bitmap, options.fixAspectRatio, options.guidelines == CropImageView.Guidelines.ON);
        Button cancel = new Button(this);
        cancel.setText(R.string.mw_crop_cancel);
        cancel.setOnClickListener(v -> {
            setResult(Activity.RESULT_CANCELED);
            finish();
        });
        Button done = new Button(this);
        done.setText(R.string.mw_crop_done);
        done.setOnClickListener(v -> crop());

        LinearLayout buttons = new LinearLayout(this);
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(done, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(cropImageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private void crop() {
        Uri output = Uri.parse(options.outputUri);
        Bitmap cropped = cropImageView.getCroppedImage(options.requestedWidth, options.requestedHeight);
        try (OutputStream out = getContentResolver().openOutputStream(output)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException | SecurityException | NullPointerException e) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        setResult(Activity.RESULT_OK, new Intent().putExtra(CropImage.EXTRA_RESULT, new CropImage.ActivityResult(output)));
        finish();
    }
}
