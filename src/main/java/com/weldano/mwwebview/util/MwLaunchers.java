/*
 * Registers six AndroidX activity-result launchers on one caller and keeps them in a map keyed by
 * the name constants. A caller sets a listener for a name with setListener and then starts that
 * launcher with launch. Each registered callback looks up the current listener only when the
 * result comes back and forwards the result to it. All registration happens in the constructor,
 * because AndroidX requires registerForActivityResult to run before the caller reaches the STARTED
 * state.
 */
package com.weldano.mwwebview.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weldano.mwwebview.cropper.CropImage;
import com.weldano.mwwebview.cropper.CropImageView;
import com.weldano.mwwebview.plugin.common.data.MwCameraInfo;
import com.weldano.mwwebview.ui.oauth.MwOauthAuthorizeActivity;

import java.util.HashMap;

public class MwLaunchers {
    /**
     * These are the map keys. launch and setListener expect one of them, since any other name
     * finds no entry and fails with NullPointerException.
     */
    public static final String PERMISSION_LAUNCHER = "PERMISSION_LAUNCHER";
    public static final String CAMERA_LAUNCHER = "CAMERA_LAUNCHER";
    public static final String IMAGE_PICKER_LAUNCHER = "IMAGE_PICKER_LAUNCHER";
    public static final String SNS_LAUNCHER = "SNS_LAUNCHER";
    public static final String IMAGE_CROP_LAUNCHER = "IMAGE_CROP_LAUNCHER";
    public static final String ACTIVITY_RESULT_LAUNCHER = "ACTIVITY_RESULT_LAUNCHER";

    public class MwCameraResult {
        public Boolean isSuccess;
        public Uri uri;
    }

    /**
     * Holds at most one launcher per name, because each create method returns early when its name
     * is already present.
     */
    HashMap<String, MwLauncher<?>> launchers;

    public MwLaunchers(ActivityResultCaller caller) {
        launchers = new HashMap<>();

        createImagePickerLauncher(caller);
        createLoadSnsLauncher(caller);
        createPermissionLauncher(caller);
        createCameraLauncher(caller);
        createCropLauncher(caller);
        createActivityResultLauncher(caller);
    }

    /* ActivityResultLauncher Creator */
    public void createPermissionLauncher(ActivityResultCaller caller) {
        if (launchers.get(PERMISSION_LAUNCHER) != null) return;

        MwLauncher<Boolean> launcher = new MwLauncher<>();

        // The input is a permission name string, and the listener gets true when the permission is
        // granted.
        launcher.setLauncher(caller.registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGrant -> {
            launcher.getListener().onResult(isGrant);
        }));

        launchers.put(PERMISSION_LAUNCHER, launcher);
    }

    public void createCameraLauncher(ActivityResultCaller caller) {
        if (launchers.get(CAMERA_LAUNCHER) != null) return;

        MwLauncher<Boolean> launcher = new MwLauncher<>();

        ActivityResultContract<Uri, Boolean> contract = new ActivityResultContracts.TakePicture() {
            @NonNull
            @Override
            public Intent createIntent(@NonNull Context context, @NonNull Uri input) {
                return super.createIntent(context, input);
            }
        };

        // The input is the Uri the camera app writes the photo to, and the listener gets whether a
        // picture was saved.
        launcher.setLauncher(caller.registerForActivityResult(contract, isSuccess -> {
            launcher.getListener().onResult(isSuccess);
        }));

        launchers.put(CAMERA_LAUNCHER, launcher);
    }

    public void createImagePickerLauncher(ActivityResultCaller caller) {
        if (launchers.get(IMAGE_PICKER_LAUNCHER) != null) return;

        MwLauncher<Uri> launcher = new MwLauncher<>();
        launcher.setLauncher(caller.registerForActivityResult(new ActivityResultContracts.GetContent(), result -> {
            launcher.getListener().onResult(result);
        }));

        launchers.put(IMAGE_PICKER_LAUNCHER, launcher);
    }

    public void createLoadSnsLauncher(ActivityResultCaller caller) {
        if (launchers.get(SNS_LAUNCHER) != null) return;

        MwLauncher<MwOauthAuthorizeActivity.Payload> launcher = new MwLauncher<>();

        // The input and payload types come from MwOauthAuthorizeActivity's contract, and the
        // payload is forwarded unchanged.
        launcher.setLauncher(caller.registerForActivityResult(MwOauthAuthorizeActivity.Companion.createContract(), payload -> {
            launcher.getListener().onResult(payload);
        }));

        launchers.put(SNS_LAUNCHER, launcher);
    }

    public void createCropLauncher(ActivityResultCaller caller) {
        if (launchers.get(IMAGE_CROP_LAUNCHER) != null) return;

        MwLauncher<Uri> launcher = new MwLauncher<>();

        ActivityResultContract<MwCameraInfo, CropImage.ActivityResult> contract = new ActivityResultContract<MwCameraInfo, CropImage.ActivityResult>() {
            @NonNull
            @Override
            public Intent createIntent(@NonNull Context context, MwCameraInfo input) {
                // Opens the crop screen on the image Uri with a fixed aspect ratio and a 400x400
                // resize-inside request. The output is written to the crop Uri from the same
                // MwCameraInfo.
                return CropImage.activity(input.getImageUri())
                        .setOutputUri(input.getCropImageUri())
                        .setRequestedSize(400, 400, CropImageView.RequestSizeOptions.RESIZE_INSIDE)
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .setCropShape(CropImageView.CropShape.RECTANGLE)
                        .setFixAspectRatio(true)
                        .getIntent(context);
            }

            @Override
            public CropImage.ActivityResult parseResult(int resultCode, @Nullable Intent intent) {
                // The result code is ignored, and whatever CropImage extracts from the returned
                // intent is used.
                return CropImage.getActivityResult(intent);
            }
        };

        launcher.setLauncher(caller.registerForActivityResult(contract, result -> {
            // Only the cropped image Uri is passed on, and a missing result becomes null.
            launcher.getListener().onResult(result == null ? null : result.getUri());
        }));

        launchers.put(IMAGE_CROP_LAUNCHER, launcher);
    }

    public void createActivityResultLauncher(ActivityResultCaller caller) {
        if (launchers.get(ACTIVITY_RESULT_LAUNCHER) != null) return;

        MwLauncher<ActivityResult> launcher = new MwLauncher<>();
        // The input is an Intent, and the listener gets the raw ActivityResult with its code and
        // data.
        launcher.setLauncher(caller.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            launcher.getListener().onResult(result);
        }));

        launchers.put(ACTIVITY_RESULT_LAUNCHER, launcher);
    }

    /* Execute Launcher */
    public <I> void launch(String launcherName, I input) {
        // The input type is not checked here and must match the contract registered under that
        // name.
        launchers.get(launcherName).getLauncher().launch(input);
    }

    /* Set Listener */
    public void setListener(String launcherName, MwLauncherListener listener) {
        MwLauncher mwLauncher = launchers.get(launcherName);
        // A listener must be set before the result arrives, because each callback calls onResult
        // on it without a null check.
        mwLauncher.setListener(listener);
    }
}
