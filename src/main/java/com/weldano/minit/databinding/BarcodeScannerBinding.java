package com.weldano.minit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.weldano.minit.MinitLayoutIds;
import com.weldano.minit.R;

/**
 * Binding of layout activity_qr_scan, in the form view binding generates: the root and one field for each view with an id
 * that the code uses.
 */
public final class BarcodeScannerBinding implements ViewBinding {
    @NonNull
    private final android.widget.FrameLayout rootView;
    @NonNull
    public final com.journeyapps.barcodescanner.DecoratedBarcodeView barcodeView;

    private BarcodeScannerBinding(@NonNull android.widget.FrameLayout rootView, @NonNull com.journeyapps.barcodescanner.DecoratedBarcodeView barcodeView) {
        this.rootView = rootView;
        this.barcodeView = barcodeView;
    }

    @Override
    @NonNull
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BarcodeScannerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BarcodeScannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(MinitLayoutIds.activity_qr_scan, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BarcodeScannerBinding bind(@NonNull View rootView) {
        com.journeyapps.barcodescanner.DecoratedBarcodeView barcodeView = rootView.findViewById(R.id.barcodeView);
        if (barcodeView == null) throw new NullPointerException("Missing view with id: barcodeView");
        return new BarcodeScannerBinding((android.widget.FrameLayout) rootView, barcodeView);
    }
}
