/*
 * Runs the screen that imports an NPKI certificate. On creation it logs a page view, wires the
 * buttons and asks the view model for an auth code, which is shown split over three fields. Submit
 * calls fetchCertDn. When PKCS#12 bytes arrive, a prompt leads to the keypad, and a result with
 * request code 1000 supplies the password for importPkcs12. A saved signal shows the finish
 * layout, whose confirm button returns RESULT_OK. Network errors close the screen; other errors go
 * to the base handler.
 */
package com.weldano.minit.scene.npki

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.weldano.minit.MinitLayoutIds
import com.weldano.minit.StringResourceIds
import com.weldano.minit.databinding.NpkiImportBinding
import com.weldano.minit.model.network.Xtractor
import com.weldano.minit.model.remote.CommonError
import com.weldano.minit.model.remote.ErrorCode
import com.weldano.minit.scene.common.dialog.SimpleDialog

/**
 * NPKI 인증서를 가져오는 화면
 */
@SuppressLint("HardwareIds")
class NPKIImportActivity : NpkiKeypadActivity<NpkiViewModel>() {

    /**
     * Reading this before onCreate assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var binding: NpkiImportBinding

    /**
     * 뷰모델 생성 후 옵저버 등록
     */
    override fun createViewModel(): NpkiViewModel {
        return ViewModelProvider(this).get(NpkiViewModel::class.java).apply {
            // Non-empty bytes open the password prompt; null or empty bytes do nothing.
            getPkcs12Bytes().observe(this@NPKIImportActivity) {
                //Normal: Launch Password Input, Fail: Return
                if (it != null && it.isNotEmpty()) {
                    this@NPKIImportActivity.showPasswordDialog()
                }
            }
            // Logs a page view on every emission, including false; true shows the finish layout
            // with the import-complete text, and anything else hides it.
            getCertSaved().observe(this@NPKIImportActivity) {
                Xtractor.SendLog("M000102", "PV")

                binding.actionFinishLayout.root.visibility =
                    if (it == true) {
                        binding.actionFinishLayout.finishText
                            .setText(getString(StringResourceIds.npki_finish_import))

                        View.VISIBLE
                    } else {
                        View.GONE
                    }
            }
            authCode.observe(
                this@NPKIImportActivity
            ) {
                // Codes of 8 or more chars split 4/4/rest, e.g. "ABCD1234XY" gives ABCD, 1234, XY;
                // an exactly 8-char code leaves the third field empty. Shorter, null or empty
                // codes clear all three fields.
                if (!TextUtils.isEmpty(it) && (it?.length ?: 0) >= 8) {
                    binding.authCodeOne.text = it?.substring(0, 4) ?: ""
                    binding.authCodeTwo.text = it?.substring(4, 8) ?: ""
                    binding.authCodeThree.text = it?.substring(8) ?: ""
                } else {
                    binding.authCodeOne.text = ""
                    binding.authCodeTwo.text = ""
                    binding.authCodeThree.text = ""
                }
            }
        }
    }

    /**
     * 데이터바인딩을 통한 레이아웃 바인딩
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, MinitLayoutIds.activity_npki_import)

        Xtractor.SendLog("M000101", "PV")

        init()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only an OK result with request code 1000 and non-null data is handled; any other result
        // is ignored after super.
        if (RESULT_OK == resultCode && data != null && requestCode == 1000) {
            val password = extractPassword(data, 1000)

            if (!TextUtils.isEmpty(password)) {
                viewModel.importPkcs12(this, password)
            } else {
                // An empty password shows a warning and imports nothing.
                val dialog = SimpleDialog(this)
                dialog.setMessage(getString(StringResourceIds.string_npki_import_password1))
                dialog.setPositiveButton { it.dismiss() }

                dialog.show()
                return
            }
        }
    }

    /**
     * 클릭이벤트 리스너 등록 및 인증코드 요청
     */
    @SuppressLint("HardwareIds")
    private fun init() {
        binding.titleBar.closeClickListener = {
            finish()
        }

        binding.submitText.setOnClickListener(::onImportClick)
        binding.actionFinishLayout.confirmButton.setOnClickListener(::onConfirmClick)

        // The auth code is requested at setup, and its value arrives through the authCode
        // observer.
        viewModel.fetchAuthCode()
    }

    private fun onImportClick(v: View) {
        viewModel.fetchCertDn()
    }

    private fun onConfirmClick(v: View) {
        // Reports success to the caller before closing.
        setResult(RESULT_OK)
        finish()
    }

    private fun showPasswordDialog() {
        val dialog = SimpleDialog(this)
        dialog.setMessage(getString(StringResourceIds.npki_text_input_password))
        val buttonText = getString(StringResourceIds.input_password)

        // The keypad opens only from this button, after the prompt is dismissed.
        dialog.setPositiveButton(buttonText) { dialog1 ->
            dialog1.dismiss()

            startKeypad()
        }

        dialog.show()
    }

    override fun onErrorHandle(error: CommonError) {
        val code = error.code
        when (code) {
            ErrorCode.CODE_NETWORK_ERROR -> {
                val dialog = SimpleDialog(this)
                dialog.setMessage(error.message)
                dialog.setPositiveButton { it.dismiss() }
                // Dismissing this dialog finishes the activity, so a network error ends the import
                // screen.
                dialog.setOnDismissAction({ this@NPKIImportActivity.finish() })
                dialog.show()
            }
            else -> {
                super.onErrorHandle(error)
            }
        }
    }
}
