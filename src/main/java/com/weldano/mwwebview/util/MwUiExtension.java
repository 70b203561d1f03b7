/*
 * Connects web-page plugin requests to Android features: runtime permissions, settings screens,
 * contacts, calls, SMS, sharing, image picking, camera capture with optional crop, screen
 * brightness, PDF printing and viewing, and file download or Base64 writes into the public
 * Downloads folder. The host MwView supplies the activity and web view, and the keyed MwLaunchers
 * registry starts each activity-for-result flow. Every flow registers a callback under a launcher
 * key first and then launches under that same key, and the callback hands the result to a caller
 * listener or to the web view's sendResult. setLauncher and setViews have to run before any other
 * method, because every method dereferences these fields.
 */
package com.weldano.mwwebview.util;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;

import androidx.activity.result.ActivityResult;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.weldano.mwwebview.MwView;
import com.weldano.mwwebview.MwWebChromeClient;
import com.weldano.mwwebview.contacts.MwSelectContactsActivity;
import com.weldano.mwwebview.data.MwFailureResultModel;
import com.weldano.mwwebview.data.MwPlugInRequest;
import com.weldano.mwwebview.pdfviewer.MwPdfViewActivity;
import com.weldano.mwwebview.plugin.common.data.request.MwCameraRequest;
import com.weldano.mwwebview.plugin.common.data.request.MwDownloadFileRequest;
import com.weldano.mwwebview.plugin.common.data.request.MwSelectContactsRequest;
import com.weldano.mwwebview.plugin.common.data.request.MwSnsRequest;
import com.weldano.mwwebview.plugin.openService.MwOpenServiceGovWebviewActivity;
import com.weldano.mwwebview.plugin.openService.data.request.MwOpenServiceRequest;
import com.weldano.mwwebview.popup.MwPopup;
import com.weldano.mwwebview.requiredocument.MwCustomOcrCameraActivity;
import com.weldano.mwwebview.ui.oauth.MwOauthAuthorizeActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class MwUiExtension {
    /**
     * Keyed registry of activity-result launchers. Several methods share the
     * "ACTIVITY_RESULT_LAUNCHER" and "IMAGE_CROP_LAUNCHER" keys, so each flow sets its own
     * listener right before it launches.
     */
    public MwLaunchers launchers;
    /**
     * Source of the current Activity and the web view that results are sent back to.
     */
    private MwView views;
    /**
     * Window brightness saved by maxBrightness so originBrightness can restore it; until
     * maxBrightness runs it holds the default 0f.
     */
    private float brightness;

    /**
     * inputFileChooserListener 설정
     */
    private final MwWebChromeClient.ShowFileChooserListener inputChooserListener = (webView, filePath, fileChooserParams) -> {
        // The chooser built by loadInputChooser offers camera capture, so camera permission is
        // needed before it can be shown.
        requestPermission(views.getActivity(), Manifest.permission.CAMERA, isGranted -> {
            if (isGranted) {
                loadInputChooser(filePath);
            }
            else {
                // The WebView file-chooser callback has to be answered; passing null cancels the
                // request so the page can open the chooser again later.
                filePath.onReceiveValue(null);
                permissionAlert(views.getActivity());
            }
        });
        // Returning true tells the WebView that the app handles the chooser and will answer
        // through filePath.
        return true;
    };

    /**
     * 권한처리 alert창
     *
     * @param context : Activity Context
     */
    public void permissionAlert(Activity context) {
        // Shows a two-button popup. Cancel only closes it, and Settings opens this app's details
        // page, where the user can grant the permission by hand.
        new MwPopup.Builder(context)
                .setContent("'설정 > [해당앱] > [권한]' 메뉴에서 이 앱에 대한 접근을 허용해야 사용이 가능합니다.")
                .setLeftBtn("취소", null)
                .setRightBtn("설정", (dialog, which) -> {
                    try {
                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        // A "package:" Uri holding this app's package name selects its details
                        // page.
                        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        dialog.dismiss();
                        // Any exception from building or starting the intent is swallowed, so
                        // pressing the button never crashes the caller.
                        context.startActivity(intent);
                    } catch (Exception ignored) {
                    }
                })
                .show();
    }

    /**
     * 권한체크 메소드
     *
     * @param context  : activity의 context
     * @param listener : 권한 체크 결과
     */
    public void requestPermission(Context context, String permission, MwLauncherListener<Boolean> listener) {
        // If the permission is already granted, the listener runs at once on this thread with
        // true. Otherwise the system request is launched, and the listener later gets the Boolean
        // that the permission launcher returns.
        if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
            launchers.setListener("PERMISSION_LAUNCHER", (MwLauncherListener<Boolean>) listener::onResult);
            launchers.launch("PERMISSION_LAUNCHER", permission);
        } else listener.onResult(true);
    }

    /**
     * app notification setting intent
     */
    public void loadAppSetting() {
        Activity activity = views.getActivity();
        // Runs on the UI thread, so callers may invoke it from a web-view bridge thread.
        activity.runOnUiThread(() -> {
            Intent intent;
            // From Android O the notification settings screen reads the package from
            // EXTRA_APP_PACKAGE. Older releases are given "app_package" and "app_uid" extras
            // instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
            } else {
                intent = new Intent();
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra("app_package", activity.getPackageName());
                intent.putExtra("app_uid", activity.getApplicationInfo().uid);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        });
    }

    /**
     * 연락처 불러오기 intent
     *
     * @param listener : 연락처 선택 결과
     */
    public void selectContacts(MwSelectContactsRequest request,MwContactsListener listener) {
        // The contact picker opens only after READ_CONTACTS is granted; a denial shows the
        // settings popup instead.
        requestPermission(views.getActivity(), Manifest.permission.READ_CONTACTS, isGranted -> {
            if (isGranted) {
                Intent selectContactsIntent = new Intent(views.getActivity(), MwSelectContactsActivity.class);
                // The request travels to the picker as a Serializable extra, and the picker
                // returns its result under "SelectContactsResult".
                selectContactsIntent.putExtra("SelectContactsRequest",request);
                launchers.setListener("ACTIVITY_RESULT_LAUNCHER", (MwLauncherListener<ActivityResult>) result -> {
                    // Cancelling, or an OK result without data, never calls the listener.
                    if(result.getResultCode() == Activity.RESULT_OK) {
                        if(result.getData() != null) {
                            MwSelectContactsRequest resultRequest;
                            // Android 13 (TIRAMISU) added the typed getSerializableExtra overload;
                            // older releases use the untyped call and a cast.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                resultRequest = result.getData().getSerializableExtra("SelectContactsResult",MwSelectContactsRequest.class);
                            }
                            else {
                                resultRequest = (MwSelectContactsRequest) result.getData().getSerializableExtra("SelectContactsResult");
                            }
                            listener.onSelectResult(resultRequest);
                        }
                    }
                });
                launchers.launch("ACTIVITY_RESULT_LAUNCHER", selectContactsIntent);
            }
            else {
                permissionAlert(views.getActivity());
            }
        });
    }

    /**
     * 전화 / 메일(app)와 커스텀scheme 연결
     *
     * @param intent : 호출할 app package name
     * @param scheme : 호출할 app scheme
     */
    public void callApp(String intent, Uri scheme) {
        // A null or empty package name opens the Uri directly, for example tel: or mailto:, with
        // whatever app handles it.
        if (intent == null || intent.isEmpty()) {
            Intent mCallIntent = new Intent(Intent.ACTION_VIEW, scheme);
            views.getActivity().startActivity(mCallIntent);
        } else {
            // A non-null launch intent shows the named package is installed. The Uri then opens
            // with NEW_TASK; otherwise the store details page for that package id opens instead.
            if (views.getActivity().getPackageManager().getLaunchIntentForPackage(intent) != null) {
                Intent mCallIntent = new Intent(Intent.ACTION_VIEW, scheme);
                mCallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                views.getActivity().startActivity(mCallIntent);
            } else {
                Intent intentOpenMarket = new Intent(Intent.ACTION_VIEW);
                intentOpenMarket.setData(Uri.parse("market://details?id=" + intent));
                views.getActivity().startActivity(intentOpenMarket);
            }
        }
    }

    /**
     * intent sms
     *
     * @param target receiver phone number
     * @param body   sms content
     */
    public void loadSmsIntent(String target, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        // The recipient goes into the smsto: Uri, and the message text into the "sms_body" extra
        // that SMS apps read.
        intent.setData(Uri.parse("smsto:" + target));
        intent.putExtra("sms_body", body);
        views.getActivity().runOnUiThread(() -> views.getActivity().startActivity(intent));
    }

    /**
     * 이미지 picker
     */
    public void loadImagePicker(MwCameraRequest request,MwImageListener listener) {
        // The picker returns null when the user backs out. In that case the listener gets the
        // request unchanged, and a null listener drops the result.
        launchers.setListener("IMAGE_PICKER_LAUNCHER", (MwLauncherListener<Uri>) result -> {
            if(listener == null){
                return;
            }
            if (result == null) {
                listener.onImage(request);
                return;
            }
            // Without crop, the picked Uri is returned as is and removeSource is false. With crop,
            // an empty temp JPEG under cache/mobile-wallet is exposed through the
            // "<package>.fileprovider" authority and used as the crop output target.
            if(!request.getInfo().isCropStatus()) {
                request.getInfo().setImageUri(result);
                request.getInfo().setRemoveSource(false);
                listener.onImage(request);
            }
            else {
                File tempFile = MwFile.makeTempFile("loadCameraCrop_", ".jpeg", new File(views.getActivity().getCacheDir(), "mobile-wallet"));
                request.getInfo().setCropImageUri(FileProvider.getUriForFile(views.getActivity(), views.getActivity().getPackageName() + ".fileprovider", tempFile));
                request.getInfo().setImageUri(result);
                // In the crop branch, removeSource is set to true and the picked Uri is stored as
                // imageUri for the crop launcher to read.
                request.getInfo().setRemoveSource(true);
                launchers.setListener("IMAGE_CROP_LAUNCHER", (MwLauncherListener<Uri>) (cropResult) -> {
                    // The crop result replaces imageUri; cropImageUri stays set in this branch.
                    request.getInfo().setImageUri(cropResult);
                    if(listener != null) listener.onImage(request);
                });
                launchers.launch("IMAGE_CROP_LAUNCHER", request.getInfo());
            }
        });
        launchers.launch("IMAGE_PICKER_LAUNCHER", "image/*");
    }

    /**
     * 카메라 촬영 intent
     *
     * @param request : 카메라 작업에 필요한 data
     * @param listener : 카메라 작업 완료 결과
     */
    public void loadCamera(MwCameraRequest request,MwImageListener listener) {
        Activity activity = views.getActivity();
        // The camera launcher writes its photo to request.getInfo().getImageUri(), so the caller
        // must set that Uri before calling.
        requestPermission(activity, Manifest.permission.CAMERA, isGranted -> {
            if (isGranted) {
                launchers.setListener("CAMERA_LAUNCHER", (MwLauncherListener<Boolean>) (isSuccess) -> {
                    request.getInfo().setRemoveSource(false);
                    // A null or false result counts as failure: imageUri is cleared and the
                    // listener is called. This is the only path that does not check listener for
                    // null.
                    if(isSuccess == null || !isSuccess) {
                        request.getInfo().setImageUri(null);
                        listener.onImage(request);
                        return;
                    }
                    if(!request.getInfo().isCropStatus()) {
                        if(listener != null) listener.onImage(request);
                    }
                    else {
                        // Crop output goes to a fresh temp file, in the same way as
                        // loadImagePicker.
                        File tempFile = MwFile.makeTempFile("loadCameraCrop_", ".jpeg", new File(activity.getCacheDir(), "mobile-wallet"));
                        request.getInfo().setCropImageUri(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", tempFile));
                        launchers.setListener("IMAGE_CROP_LAUNCHER", (MwLauncherListener<Uri>) (cropResult) -> {
                            // The original capture is deleted once cropping returns, because the
                            // cropped Uri replaces it. cropImageUri is then cleared, so the
                            // listener sees a single image Uri.
                            MwFile.delete(activity,request.getInfo().getImageUri());
                            request.getInfo().setImageUri(cropResult);
                            request.getInfo().setCropImageUri(null);
                            if(listener != null) listener.onImage(request);
                        });
                        launchers.launch("IMAGE_CROP_LAUNCHER", request.getInfo());
                    }
                });
                launchers.launch("CAMERA_LAUNCHER",request.getInfo().getImageUri());
            }
            else {
                permissionAlert(activity);
            }
        });
    }

    /**
     * 기기 최대 밝기 제어 메소드( 현재 밝기 기억용 )
     */
    public void maxBrightness() {
        // Saves the current override before forcing full brightness (1f), so call this before
        // originBrightness.
        WindowManager.LayoutParams layoutParams = views.getActivity().getWindow().getAttributes();
        brightness = layoutParams.screenBrightness;
        layoutParams.screenBrightness = 1f;
        views.getActivity().getWindow().setAttributes(layoutParams);
    }

    /**
     * 기기 밝기 원상복구 메소드
     */
    public void originBrightness() {
        WindowManager.LayoutParams layoutParams = views.getActivity().getWindow().getAttributes();
        // Writes back whatever maxBrightness saved. Without a prior maxBrightness call, the
        // field's default 0f is applied.
        layoutParams.screenBrightness = brightness;
        views.getActivity().getWindow().setAttributes(layoutParams);
    }


    /**
     * intent text 공유
     *
     * @param shareText : 공유할 문자열
     */
    public void loadShareText(String shareText) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, shareText);
        // An empty chooser title lets the system show its default share sheet.
        Intent chooser = Intent.createChooser(intent, "");
        views.getActivity().startActivity(chooser);
    }

    /**
     * intent image 공유
     *
     * @param contentUri : 공유할 uri
     */
    public void loadImageSender(final Uri contentUri) {
        views.getActivity().runOnUiThread(() -> {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*"); //mime타입 설정 (이미지, 동영상 등)
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // The Uri goes into ClipData as well as EXTRA_STREAM, because the read/write grant
            // flags cover Uris held in the intent's data and ClipData.
            shareIntent.setClipData(ClipData.newRawUri(null, contentUri));
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            Intent chooser = Intent.createChooser(shareIntent, "");
            views.getActivity().startActivity(chooser);
        });
    }

    /**
     * Sns Launcher 작업
     *
     * @param request : snsActivity 를 실행하기 위한 sns data
     * @param listener : sns 결과 반환
     */
    public void loadSns(MwSnsRequest request,MwSnsResultListener listener) {
        // The result is written into the request before the listener gets it; with no listener the
        // result is dropped.
        launchers.setListener("SNS_LAUNCHER", (MwLauncherListener<MwOauthAuthorizeActivity.Payload>) result -> {
            if(listener != null) {
                request.setResult(result);
                listener.onSnsResult(request);
            }
        });
        launchers.launch("SNS_LAUNCHER", request.getInfo());
    }

    /**
     * 파일 input 선택 controller
     *
     * @param chooserListenerCallback : 선택한 파일들의 uri 배열
     */
    private void loadInputChooser(ValueCallback<Uri[]> chooserListenerCallback) {
        Intent chooserIntent;

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes to an empty temp file created ahead of time, and photoUri is its
        // FileProvider Uri. The capture intent is added as an extra initial option next to the
        // gallery pick.
        File tempFile = MwFile.makeTempFile("chooser_", ".jpeg", new File(views.getActivity().getCacheDir(), "mobile-wallet"));
        Uri photoUri = FileProvider.getUriForFile(views.getActivity(), views.getActivity().getPackageName() + ".fileprovider", tempFile);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.CONTENT_TYPE);
        chooserIntent = Intent.createChooser(intent, "제출하실 기타서류를 촬영 또는 앨범을 선택하세요.");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{cameraIntent});
        launchers.setListener("ACTIVITY_RESULT_LAUNCHER", (MwLauncherListener<ActivityResult>) result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                // A camera capture returns no data Uri because it wrote to EXTRA_OUTPUT, so a
                // missing Uri is read as "photo taken" and photoUri is returned. A gallery pick
                // returns its own Uri.
                if (result.getData() == null || result.getData().getData() == null) {
                    Intent mData = new Intent();
                    mData.setData(photoUri);
                    chooserListenerCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(result.getResultCode(), mData));
                }
                else {
                    chooserListenerCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(result.getResultCode(), result.getData()));
                }
            } else {
                // Cancelling answers the WebView callback with null, which ends the chooser
                // request.
                chooserListenerCallback.onReceiveValue(null);
            }
        });
        launchers.launch("ACTIVITY_RESULT_LAUNCHER", chooserIntent);
    }

    /**
     * Pdf 단일 인쇄
     *
     * @param pdfFile : 인쇄할 pdf 파일
     * @param printCallback : 결과 콜백
     */
    public void printPdf(File pdfFile, String printCallback) {
        views.getActivity().runOnUiThread(() -> {
            // Runs on the UI thread because PrintManager.print has to be called from the main
            // thread.
            PrintManager printManager = (PrintManager) views.getActivity().getSystemService(Context.PRINT_SERVICE);
            printManager.print("PDF PRINT", pdfAdapter(pdfFile, printCallback), null);
        });
    }

    /**
     * PrintDocumentAdapter
     *
     * @param pdfFile : 인쇄할 pdf
     * @param printCallback : 결과 콜백
     * @return PrintDocumentAdapter
     */
    private PrintDocumentAdapter pdfAdapter(File pdfFile, String printCallback) {
        // The adapter streams an existing PDF to the printer without laying out pages itself. It
        // reports completion to the page through printCallback and deletes the file once the print
        // job ends.
        return new PrintDocumentAdapter() {
            @Override
            public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle metadata) {
                if (cancellationSignal.isCanceled()) {
                    callback.onLayoutCancelled();
                } else {
                    // No page count is given, so the print framework works it out from the PDF;
                    // true marks the layout as changed.
                    PrintDocumentInfo pdi = new PrintDocumentInfo.Builder("pdf").setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).build();
                    callback.onLayoutFinished(pdi, true);
                }
            }

            @Override
            public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, WriteResultCallback callback) {
                if (pdfFile == null) {
                    // A null file fails the write before any stream opens; no result is sent to
                    // the page on this path.
                    callback.onWriteFailed("print 할 파일이 없습니다.");
                    return;
                }
                String filePath = pdfFile.getPath();
                File filepath = new File(filePath);
                InputStream in = null;
                OutputStream out = null;
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        in = Files.newInputStream(filepath.toPath());
                    } else {
                        in = new FileInputStream(filepath);
                    }
                    out = new FileOutputStream(destination.getFileDescriptor());

                    // Copies the PDF into the printer's file descriptor in 8 KB chunks until read
                    // returns -1 at end of file.
                    byte[] buf = new byte[8192];
                    int size;

                    while ((size = in.read(buf)) > 0) {
                        out.write(buf, 0, size);
                    }
                } catch (Exception e) {
                    callback.onWriteFailed("print 실패");
                    // A failure in opening or copying is reported both to the print framework and
                    // to the page as a failure, with no parameter.
                    views.getWebView().sendResult(MwPlugInRequest.ResponseType.failure, printCallback, null);
                    return;
                } finally {
                    // The finally block closes both streams whether the copy succeeded or not.
                    try {
                        if (in != null) in.close();
                        if (out != null) out.close();
                    } catch (IOException e) {
                        callback.onWriteFailed("print 실패");
                    }
                }
                // ALL_PAGES tells the framework that the whole document was written, whatever
                // range it asked for.
                callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
                views.getWebView().sendResult(MwPlugInRequest.ResponseType.success, printCallback, null);
            }

            @Override
            public void onFinish() {
                // The PDF file is treated as owned by this print job and is deleted when the job
                // finishes.
                if(pdfFile != null) {
                    pdfFile.delete();
                }
            }
        };
    }

    /**
     * 이미지 제출 intent
     */
    public void loadCustomCamera(MwCameraRequest request, MwImageListener listener) {
        // The OCR camera activity receives the whole request as the "MwRequest" extra.
        Intent cameraIntent = new Intent(views.getActivity(), MwCustomOcrCameraActivity.class);
        cameraIntent.putExtra("MwRequest", request);
        launchers.setListener("ACTIVITY_RESULT_LAUNCHER", (MwLauncherListener<ActivityResult>) result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                // On RESULT_OK the returned intent is read directly for the guide-view width,
                // height and image Uri strings. Other result codes never call the listener.
                String guideViewWidth = result.getData().getStringExtra("customCameraGuideViewWidth");
                String guideViewHeight = result.getData().getStringExtra("customCameraGuideViewHeight");
                String imageUri = result.getData().getStringExtra("customCameraResult");
                request.getInfo().setImageUri(Uri.parse(imageUri));
                request.getInfo().setGuideViewWidth(guideViewWidth);
                request.getInfo().setGuideViewHeight(guideViewHeight);
                // The custom camera result is marked as not needing a crop, and removeSource is
                // set to true.
                request.getInfo().setCropStatus(false);
                request.getInfo().setRemoveSource(true);
                listener.onImage(request);
            }
        });
        launchers.launch("ACTIVITY_RESULT_LAUNCHER", cameraIntent);
    }

    /**
     * pdfViewer intent
     *
     * @param url : pdfViewer에서 보여줄 pdf url
     * @param isPrintStatus : pdfviewer에서 Print 버튼 활성화 유무
     */
    public void loadPdfView(final String url, final boolean isPrintStatus, final boolean guideTextShow) {
        // The URL and both display flags are passed as extras to the PDF viewer activity, which is
        // started on the UI thread.
        views.getActivity().runOnUiThread(() -> {
            Intent pdfIntent = new Intent(views.getActivity(), MwPdfViewActivity.class);
            pdfIntent.putExtra("pdfUrl", url);
            pdfIntent.putExtra("isPrintStatus", isPrintStatus);
            pdfIntent.putExtra("isGuideTextShow", guideTextShow);
            views.getActivity().startActivity(pdfIntent);
        });
    }

    /**
     * openServicePrintActivity 실행
     */
    public void openServiceGovPrint(MwOpenServiceRequest request) {
        views.getActivity().runOnUiThread(() -> {
            Intent printIntent = new Intent(views.getActivity(), MwOpenServiceGovWebviewActivity.class);
            printIntent.putExtra("openServicePrintRequest", request);
            // The result request is read from the returned intent before the result code is
            // checked. RESULT_OK marks it as success; any other code marks it as failure and
            // clears its param before it is sent to the web view.
            launchers.setListener("ACTIVITY_RESULT_LAUNCHER", (MwLauncherListener<ActivityResult>) result -> {
                MwOpenServiceRequest resultRequest;
                // Uses the typed Serializable lookup on Android 13 and later, as selectContacts
                // does.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    resultRequest = result.getData().getSerializableExtra("openServicePrintResult",MwOpenServiceRequest.class);
                } else {
                    resultRequest = (MwOpenServiceRequest) result.getData().getSerializableExtra("openServicePrintResult");
                }
                if(result.getResultCode() == Activity.RESULT_OK) {
                    resultRequest.setType(MwPlugInRequest.ResponseType.success);
                }
                else {
                    resultRequest.setType(MwPlugInRequest.ResponseType.failure);
                    resultRequest.setParam(null);
                }
                views.getWebView().sendResult(resultRequest);
            });
            launchers.launch("ACTIVITY_RESULT_LAUNCHER", printIntent);
        });
    }

    /**
     * 파일 DOWNLOADS dir 다운로드
     */
    public void downloadFile(MwDownloadFileRequest request) {
        // From Android Q, DownloadManager can write into the public Downloads folder without the
        // storage permission. Older releases need WRITE_EXTERNAL_STORAGE first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startDownloadManager(request);
        } else {
            requestPermission(views.getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, isGranted -> {
                if (isGranted) {
                    startDownloadManager(request);
                } else {
                    permissionAlert(views.getActivity());
                }
            });
        }
    }

    /**
     * 실제 DOWNLOADS dir 다운로드 처리
     */
    private void startDownloadManager(MwDownloadFileRequest request) {
        // An unparsable URL makes the request a failure with the message "Uri parse 실패", and the
        // result is sent back to the page.
        Uri uri = Uri.parse(request.getUrl());
        if (uri == null) {
            request.setParam(new MwFailureResultModel("Uri parse 실패"));
            request.setType(MwPlugInRequest.ResponseType.failure);
            views.getWebView().sendResult(request);
            return;
        }
        DownloadManager.Request downloadRequest = new DownloadManager.Request(Uri.parse(request.getUrl()));
        // The device's default WebView user agent is added first, so the request matches what the
        // web view itself sends.
        downloadRequest.addRequestHeader("User-Agent", WebSettings.getDefaultUserAgent(views.getActivity()));
        // A header string other than "" is parsed as a JSON object, and each entry is added as a
        // request header. For example, {"Accept":"application/pdf"} adds one Accept header.
        if (0 != "".compareTo(request.getHeader())) {
            HashMap<String, String> map = new Gson().fromJson(request.getHeader(), HashMap.class);
            for (Map.Entry<String, String> entry : map.entrySet()) {
                downloadRequest.addRequestHeader(entry.getKey(), entry.getValue());
            }
        }
        // The target name is fileName + fileExtension; for example, "report" and ".pdf" give
        // "report.pdf".
        String downloadFileName = request.getFileName() + request.getFileExtension();
        // Names that would resolve outside Downloads are rejected before anything is queued, and
        // the page gets a failure result.
        if (!isInsideDir(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), downloadFileName)) {
            request.setParam(new MwFailureResultModel("파일명 확인 실패"));
            request.setType(MwPlugInRequest.ResponseType.failure);
            views.getWebView().sendResult(request);
            return;
        }
        downloadRequest.setTitle(request.getFileName() + request.getFileExtension());
        downloadRequest.setDescription("다운로드 중입니다.");
        downloadRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        downloadRequest.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, request.getFileName() + request.getFileExtension());
        // Success is sent as soon as the download is queued; it does not mean the download has
        // finished.
        views.getActivity().getSystemService(DownloadManager.class).enqueue(downloadRequest);
        request.setType(MwPlugInRequest.ResponseType.success);
        views.getWebView().sendResult(request);
    }

    /**
     * 파일명이 지정한 dir 하위 경로인지 확인
     */
    private static boolean isInsideDir(File baseDir, String fileName) {
        // Both paths are made canonical so that "." and ".." segments are resolved before
        // comparing. With base /sdcard/Download, "../a.pdf" resolves to /sdcard/a.pdf and is
        // rejected.
        try {
            String basePath = baseDir.getCanonicalPath();
            String targetPath = new File(baseDir, fileName).getCanonicalPath();
            // The trailing separator rejects the base directory itself (an empty name) and sibling
            // folders: "../Download2/x" starts with "/sdcard/Download" but not with
            // "/sdcard/Download/". Any IOException from canonicalization also returns false.
            return targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * DOWNLOADS dir 경로에 base64 데이터 쓰는 로직
     */
    public void writeToFileData(MwDownloadFileRequest request) {
        // Uses the same permission rule as downloadFile: Q and later write straight away, and
        // older releases need WRITE_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            fileWriteStart(request);
        } else {
            requestPermission(views.getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, isGranted -> {
                if (isGranted) {
                    fileWriteStart(request);
                } else {
                    permissionAlert(views.getActivity());
                }
            });
        }
    }

    /**
     *  base64 데이터 쓰는 로직
     */
    private void fileWriteStart(MwDownloadFileRequest request) {
        // The Base64 payload is decoded into memory first, and the decoded array then serves as
        // the copy buffer while its bytes are streamed into request.getFile().
        byte[] decodedByte = Base64.decode(String.valueOf(request.getBase64FileData()), Base64.DEFAULT);
        try (InputStream is = new ByteArrayInputStream(decodedByte);
             FileOutputStream fos = new FileOutputStream(request.getFile())) {
            int read = is.read(decodedByte);
            while (read >= 0) {
                fos.write(decodedByte, 0, read);
                read = is.read(decodedByte);
            }
            is.close();
            fos.close();
            // Success is reported only after both streams close; any IOException while opening,
            // writing or closing sends a failure with "file IO 실패".
            request.setType(MwPlugInRequest.ResponseType.success);
            views.getWebView().sendResult(request);
        } catch (IOException ioException) {
            request.setType(MwPlugInRequest.ResponseType.failure);
            request.setParam(new MwFailureResultModel("file IO 실패"));
            views.getWebView().sendResult(request);
        }
    }

    public void setOnChooser() {
        // Installs inputChooserListener on the web view's chrome client, so HTML file inputs go
        // through the camera-permission chooser; setViews must have run first.
        views.getWebView().getMwWebChromeClient().setOnShowFileChooserListener(inputChooserListener);
    }

    /**
     * Receives the updated camera request once picking, capture or cropping ends.
     */
    public interface MwImageListener {
        void onImage(MwCameraRequest request);
    }

    /**
     * Receives the SNS request once loadSns has stored the authorization payload in it.
     */
    public interface MwSnsResultListener {
        void onSnsResult(MwSnsRequest request);
    }

    /**
     * Receives the contacts request that the contact picker returned.
     */
    public interface MwContactsListener {
        void onSelectResult(MwSelectContactsRequest request);
    }

    /**
     * Needs to be called before any method that requests permissions or launches an activity for a
     * result.
     */
    public void setLauncher(MwLaunchers launcher) {
        this.launchers = launcher;
    }

    public MwLaunchers getLauncher() {
        return this.launchers;
    }

    /**
     * Needs to be called before any other method, since they all reach the activity or web view
     * through this field.
     */
    public void setViews(MwView views) {
        this.views = views;
    }

    public MwView getViews() {
        return this.views;
    }
}
