/*
 * Hosts an embedded barcode scanner whose work is run by a ZXing CaptureManager. onCreate builds
 * the manager over the layout's barcode view, configures it from the launching intent and saved
 * state, and starts decoding. Every later lifecycle, permission and save-state callback is
 * forwarded to the manager, so the camera opens, pauses and is released in step with the activity.
 */
package com.weldano.minit.scene.initial.qr

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.journeyapps.barcodescanner.CaptureManager
import com.weldano.minit.MinitLayoutIds
import com.weldano.minit.MinitViewIds
import com.weldano.minit.databinding.BarcodeScannerBinding

class QrScanActivity : AppCompatActivity() {
    lateinit var binding: BarcodeScannerBinding
    lateinit var captureManager: CaptureManager

    private fun onCloseClick(view: View) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BarcodeScannerBinding.inflate(layoutInflater).also { setContentView(it.root) }
        captureManager = CaptureManager(this, binding.barcodeView)
        captureManager.initializeFromIntent(intent, savedInstanceState)
        // Turns off the manager's missing-camera-permission dialog; the empty string is that
        // dialog's message argument.
        captureManager.setShowMissingCameraPermissionDialog(false, "")
        captureManager.decode()


        // The close button is looked up inside the scanner view and may be absent, so the listener
        // is attached only when it is found.
        val close = binding.barcodeView.findViewById<View?>(MinitViewIds.closeButton)
        close?.setOnClickListener(this::onCloseClick)
    }

    override fun onDestroy() {
        super.onDestroy()
        captureManager.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        captureManager.onPause()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        captureManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        captureManager.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        captureManager.onSaveInstanceState(outState)
    }
}
