package com.weldano.mwwebview;

import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.weldano.mwwebview.plugin.common.data.request.MwCameraRequest;
import com.weldano.mwwebview.plugin.common.data.request.MwSelectContactsRequest;
import com.weldano.mwwebview.plugin.common.data.request.MwSnsRequest;
import com.weldano.mwwebview.plugin.openService.data.request.MwOpenServiceRequest;
import com.weldano.mwwebview.util.MwLaunchers;
import com.weldano.mwwebview.util.MwUiExtension;

import java.io.File;

/**
 * Base of an activity hosting MwWebView. setView must run during onCreate (before the activity is
 * started): it registers the result launchers the plugins use. The screen actions the plugins ask
 * for are those of MwUiExtension, run for this activity.
 */
public class MwBaseActivity extends AppCompatActivity {
    private final MwUiExtension extension = new MwUiExtension();

    public void setView(ViewGroup rootLayout, MwWebView webView) {
        MwView views = new MwView(this, webView);
        MwLaunchers launchers = new MwLaunchers(this);
        webView.setViews(views);
        webView.setLaunchers(launchers);
        extension.setViews(views);
        extension.setLauncher(launchers);
    }

    public void loadSns(MwSnsRequest request, MwUiExtension.MwSnsResultListener listener) {
        extension.loadSns(request, listener);
    }

    public void printPdf(File pdfFile, String callbackId) {
        extension.printPdf(pdfFile, callbackId);
    }

    public void opemSmsAppSend(String phones, String body) {
        extension.loadSmsIntent(phones, body);
    }

    public void loadAppSetting() {
        extension.loadAppSetting();
    }

    public void selectContacts(MwSelectContactsRequest request, MwUiExtension.MwContactsListener listener) {
        extension.selectContacts(request, listener);
    }

    public void loadCamera(MwCameraRequest request, MwUiExtension.MwImageListener listener) {
        extension.loadCamera(request, listener);
    }

    public void loadCustomCamera(MwCameraRequest request, MwUiExtension.MwImageListener listener) {
        extension.loadCustomCamera(request, listener);
    }

    public void loadImagePicker(MwCameraRequest request, MwUiExtension.MwImageListener listener) {
        extension.loadImagePicker(request, listener);
    }

    public void loadPdfView(String url, boolean isPrintStatus, boolean guideTextShow) {
        extension.loadPdfView(url, isPrintStatus, guideTextShow);
    }

    public void openServiceGovPrint(MwOpenServiceRequest request) {
        extension.openServiceGovPrint(request);
    }
}
