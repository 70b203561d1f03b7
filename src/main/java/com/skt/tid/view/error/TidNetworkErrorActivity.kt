/*
 * Network error screen that always finishes with RESULT_OK and an "action" extra saying how it was
 * dismissed. The back arrow and system back report "back", and the confirm button reports "close".
 * Subclasses may use binding only after calling super.initViews(), which inflates it.
 */
package com.skt.tid.view.error

import android.content.Intent
import android.view.View
import androidx.activity.OnBackPressedCallback
import com.skt.tid.databinding.ActivityNetworkErrorBinding
import com.skt.tid.view.BaseInsetsActivity

open class TidNetworkErrorActivity : BaseInsetsActivity() {

    lateinit var binding: ActivityNetworkErrorBinding
    override fun initViews() {
        binding = ActivityNetworkErrorBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.ivBackButton.setOnClickListener(::onBackClicked)
        binding.tvConfirmButton.setOnClickListener(::onCloseClicked)

        // Registered with this activity as lifecycle owner and enabled from the start, so system
        // back always goes through finishWithAction.
        onBackPressedDispatcher.addCallback(this, backPressedCallback)

    }

    private fun onCloseClicked(view: View) {
        finishWithAction("close")
    }

    private fun onBackClicked(view: View) {
        finishWithAction("back")
    }

    /**
     * Created when the activity is constructed, so it already exists when initViews registers it.
     */
    private val backPressedCallback: OnBackPressedCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finishWithAction("back")
            }
        }

    fun finishWithAction(action: String) {
        val intent = Intent().apply {
            putExtra("action", action)
        }
        setResult(RESULT_OK, intent)
        finish()
    }

    companion object {
        /**
         * network 오류 시 팝업을 닫고, 매칭되는 result 값을 세팅한다.
         * */
        const val requestCode = 0
    }
}
