package com.weldano.mwwebview.cropper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.Serializable;

/**
 * Entry to the module's image cropper: activity(uri) builds the intent of CropImageActivity, and
 * getActivityResult reads what it returned.
 */
public final class CropImage {
    static final String EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    static final String EXTRA_OPTIONS = "CROP_IMAGE_EXTRA_OPTIONS";
    static final String EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";

    private CropImage() {
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /**
     * The crop result, or null when the intent carries none (cancelled).
     */
    public static ActivityResult getActivityResult(Intent data) {
        return data == null ? null : (ActivityResult) data.getSerializableExtra(EXTRA_RESULT);
    }

    static class Options implements Serializable {
        String outputUri;
        int requestedWidth;
        int requestedHeight;
        CropImageView.RequestSizeOptions sizeOptions;
        CropImageView.Guidelines guidelines;
        CropImageView.CropShape cropShape;
        boolean fixAspectRatio;
    }

    public static final class ActivityBuilder {
        private final Uri source;
        private final Options options = new Options();

        ActivityBuilder(Uri source) {
            this.source = source;
        }

        public ActivityBuilder setOutputUri(Uri outputUri) {
            options.outputUri = outputUri == null ? null : outputUri.toString();
            return this;
        }

        public ActivityBuilder setRequestedSize(int width, int height, CropImageView.RequestSizeOptions sizeOptions) {
            options.requestedWidth = width;
            options.requestedHeight = height;
            options.sizeOptions = sizeOptions;
            return this;
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            options.guidelines = guidelines;
            return this;
        }

        public ActivityBuilder setCropShape(CropImageView.CropShape cropShape) {
            options.cropShape = cropShape;
            return this;
        }

        public ActivityBuilder setFixAspectRatio(boolean fixAspectRatio) {
            options.fixAspectRatio = fixAspectRatio;
            return this;
        }

        public Intent getIntent(Context context) {
            return new Intent(context, CropImageActivity.class)
                    .putExtra(EXTRA_SOURCE, source)
                    .putExtra(EXTRA_OPTIONS, options);
        }
    }

    public static final class ActivityResult implements Serializable {
        private final String uri;

        ActivityResult(Uri uri) {
            this.uri = uri.toString();
        }

        public Uri getUri() {
            return Uri.parse(uri);
        }
    }
}
