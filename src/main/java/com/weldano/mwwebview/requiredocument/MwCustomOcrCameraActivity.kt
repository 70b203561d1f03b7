/*
 * Shows a back-camera preview under a semi-transparent dark overlay with a clear window over a
 * guide rectangle, takes one photo into a cache file, and returns its URI with the guide's pixel
 * size to the caller. onCreate reads an MwCameraRequest from the intent, fills the labels, sets
 * the guide's aspect ratio, then checks the camera permission. A grant leads to startCamera, while
 * a refusal shows a popup offering the app settings screen. startCamera binds preview and capture
 * on the main executor and then cuts the overlay window. A saved photo ends the activity through
 * resultData.
 */
package com.weldano.mwwebview.requiredocument

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner

import com.weldano.mwwebview.R
import com.weldano.mwwebview.plugin.common.data.request.MwCameraRequest
import com.weldano.mwwebview.popup.MwPopup
import com.weldano.mwwebview.util.MwFile
import com.weldano.mwwebview.util.MwInsets

import java.io.File

class MwCustomOcrCameraActivity : AppCompatActivity() {
    private lateinit var cameraView: PreviewView         // 카메라 미리보기를 담당할 뷰
    private lateinit var captureBtn: View                   // 사진을 찍을 버튼인 뷰
    private lateinit var topTextLabel: TextView        // 상단 설명글 레이블
    /**
     * Stays null until the camera provider is ready, so taps on the capture button before then
     * return early.
     */
    private var capture: ImageCapture? = null                 // 사진 찍기에 사용할 객체
    private lateinit var bottomTextLabel: TextView     // 하단 설명글 레이블
    private lateinit var dimView: View                  // 화면을 까맣게 가리는 뷰
    private lateinit var guideView: View              // 촬영 가이드로 사용할 뷰
    private lateinit var btnClose: ImageButton

    private lateinit var request: MwCameraRequest

    companion object {
        /**
         * Links the requestPermissions call to the matching branch in onRequestPermissionsResult.
         */
        private const val CAMERA_REQUEST_CODE = 2023
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mw_custom_ocr_camera)

        // The caller must put an MwCameraRequest under "MwRequest"; if the extra is missing, the
        // non-null cast throws.
        request = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("MwRequest", MwCameraRequest::class.java) as MwCameraRequest
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("MwRequest") as MwCameraRequest
        }

        dimView = findViewById<View>(R.id.cameraDimView)!!
        cameraView = findViewById<PreviewView>(R.id.cameraView)!!
        guideView = findViewById<View>(R.id.guideView)!!
        topTextLabel = findViewById<TextView>(R.id.topTextLabel)!!
        bottomTextLabel = findViewById<TextView>(R.id.bottomTextLabel)!!
        btnClose = findViewById<ImageButton>(R.id.closeBtn)!!
        captureBtn = findViewById<View>(R.id.captureView)!!

        topTextLabel.text = request.info.topLabelText
        bottomTextLabel.text = request.info.bottomLabelText

        MwInsets.statusBarInsetSetting(this)

        val constraintLayoutParams = guideView.layoutParams as ConstraintLayout.LayoutParams
        // A ConstraintLayout ratio string such as "4:3" fixes the guide's unconstrained side from
        // the other, so the cutout takes the request's shape.
        constraintLayoutParams.dimensionRatio = request.info.ratio
        guideView.layoutParams = constraintLayoutParams

        btnClose.setOnClickListener {
            finish()
        }

        captureBtn.setOnClickListener {
                capture()
        }

        // Runs last, because startCamera reads views and measured sizes that the lines above
        // prepare.
        checkPermission()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when(requestCode) {
            CAMERA_REQUEST_CODE -> {
                // An empty grantResults array, as when the request is cancelled, counts as a
                // denial and shows the alert.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startCamera()
                }
                else {
                    permissionAlert()
                }

                return
            }
        }
    }


    private fun checkPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermission()
        }
        else {
            startCamera()
        }
    }

    private fun requestPermission() {
        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), CAMERA_REQUEST_CODE)
    }

    private fun permissionAlert() {
        val msg = "'설정 > [해당앱] > [권한]' 메뉴에서 이 앱에 대한 접근을 허용해야 사용이 가능합니다."

        // The left button dismisses and closes the camera; the right one opens this app's details
        // page in system settings.
        val mw = MwPopup.Builder(this)
            .setContent(msg)
            .setLeftBtn("취소") { dialog, _ ->
                dialog?.dismiss()
                finish()
            }.setRightBtn("설정") { dialog, _ ->
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.data = Uri.fromParts("package", packageName, packageName)
                // Settings opens as a new task and this activity finishes at once, so after
                // granting, the user must start the camera screen again.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                dialog?.dismiss()
                startActivity(intent)
                finish()
            }

        mw.show()
    }

    private fun startCamera() {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)

        // The listener runs on the main executor, so view access and lifecycle binding happen on
        // the UI thread.
        cameraProviderFuture.addListener({
            val cameraProvider = cameraProviderFuture.get()

            // 카메라 프리뷰에 표시할 설정
            val preview = Preview.Builder().build()
            preview.setSurfaceProvider(cameraView.surfaceProvider)

            // 이미지 촬영 설정
            val capture = ImageCapture.Builder().build()
            // Stored before binding, so the field is already set even if bindToLifecycle throws.
            this.capture = capture

            // 후면 카메라 선택
            val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA

            try {
                // Clears earlier use cases so that a repeat start does not stack bindings on the
                // same provider.
                cameraProvider.unbindAll()
                // Tied to the activity lifecycle, so the camera stops and resumes with it.
                cameraProvider.bindToLifecycle(this as LifecycleOwner, cameraSelector, preview, capture)

                // 카메라가 정상적으로 보여진 경우 카메라 비활성화 영역 설정
                removeDimAreaSetting()
            }
            catch (illegalArgumentException: IllegalArgumentException) {
                // A zero-size bitmap in removeDimAreaSetting also throws IllegalArgumentException;
                // capture is then bound, so the camera keeps running without the cutout instead of
                // closing.
                if (!cameraProvider.isBound(capture)) cameraStartFailed()
            } catch (unsupportedOperationException: UnsupportedOperationException) {
                cameraStartFailed()
            }

        }, ContextCompat.getMainExecutor(this))
    }

    private fun cameraStartFailed() {
        Toast.makeText(this, "카메라를 시작할 수 없습니다.", Toast.LENGTH_SHORT).show()
        finish()
    }

    // 카메라 프리뷰에 표시될 화면 설정 (ex. 까만 화면)
    private fun removeDimAreaSetting() {
        // 가이드 뷰 영역과 일치하는 dim 제거 후 표출 영역을 제외한 나머지 부분을 투명하게 처리.
        // 1. dim 뷰 크기와 동일한 Bitmap 생성
        val widht = dimView.measuredWidth
        // These are measured sizes; if layout has not run yet they are 0, and bitmap creation
        // throws.
        val height = dimView.measuredHeight

        val mask = crateBitmap(widht, height)

        // 2. 가이드 가이드 뷰 크기와 같은 Bitmap 생성
        val widthRectangle = guideView.measuredWidth;
        val heightRectangle = guideView.measuredHeight;

        val rectangle = crateBitmap(widthRectangle, heightRectangle)

        // 3. mask를 반투명한 검정색으로 채운다.
        val canvas = Canvas(mask)
        // Alpha 153 of 255 gives roughly 60% opaque black over the whole mask.
        canvas.drawARGB(153, 0, 0, 0)       /// 마스크의 투명도 설정. 클수록 불투명함.

        // 4. mask의 가이드 뷰 위치에 rectangle을 그려준다.
        val paint = Paint()
        // With DST_IN, the mask keeps only as much alpha as the drawn bitmap has; the new
        // rectangle bitmap is fully transparent, so its area is cleared.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
        // For example, a 1000x750 guide at left 40, top 200 clears mask pixels from (40,200) to
        // (1040,950); left and top are parent-relative, so this lines up only when the dim view
        // starts at the same origin.
        canvas.drawBitmap(rectangle, guideView.left.toFloat(), guideView.top.toFloat(), paint)
        paint.xfermode = null

        // 5. 설정이 완료된 dim을 적용
        dimView.background = BitmapDrawable(resources, mask)
    }

    // Bitmap 생성
    private fun crateBitmap(width: Int, height: Int): Bitmap {
        // A new ARGB_8888 bitmap starts fully transparent, which the DST_IN step relies on.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        return bitmap
    }

    // 카메라 캡처
    private fun capture() {
        val imageCapture = capture ?: return
        // Disabled so that a second tap cannot start another capture while one is in flight; only
        // onError turns it back on.
        captureBtn.isEnabled = false

        val internalCacheDir = File(cacheDir, "mobile-wallet")
        //캐시 파일을 만듬
        val photoFile = MwFile.makeTempFile("tmp", ".jpeg", internalCacheDir)

        // 캡처 파일을 위에서 만든 photoFile로 지정
        val outputOptions = ImageCapture.OutputFileOptions.Builder(photoFile).build()

        // 사진 촬영
        imageCapture.takePicture(outputOptions, ContextCompat.getMainExecutor(this), object : ImageCapture.OnImageSavedCallback {
            override fun onError(exception: ImageCaptureException) {
                // Removes the partial file and re-enables the button so the user can retry.
                photoFile.delete()
                captureBtn.isEnabled = true
                Toast.makeText(this@MwCustomOcrCameraActivity, "사진 저장에 실패했습니다.", Toast.LENGTH_SHORT).show()
            }

            override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                // savedUri is nullable; resultData turns null into an empty string.
                val uri = outputFileResults.savedUri
                resultData(uri)
            }
        })
    }

    fun resultData(result:Uri?) {
        // Both buttons are disabled so that no capture or close can run before finish.
        captureBtn.isEnabled = false
        btnClose.isEnabled = false

        val customCameraResult = result?.toString() ?: ""
        // Pixel sizes sent as strings, for example a 900x600 guide gives "900" and "600", so the
        // caller can relate the photo to the guide area.
        val customCameraGuideViewWidth = guideView.width
        val customCameraGuideViewHeight = guideView.height

        val intent = Intent()
        intent.putExtra("customCameraResult", customCameraResult)
        intent.putExtra("customCameraGuideViewWidth", customCameraGuideViewWidth.toString())
        intent.putExtra("customCameraGuideViewHeight", customCameraGuideViewHeight.toString())
        // RESULT_OK is set even when the URI string is empty.
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
