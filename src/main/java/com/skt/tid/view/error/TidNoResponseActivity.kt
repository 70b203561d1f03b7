/*
 * Reuses the network error screen with the no-response title, message and icon. These are set
 * after super.initViews() because binding exists only after that call.
 */
package com.skt.tid.view.error

import com.skt.tid.R

class TidNoResponseActivity : TidNetworkErrorActivity() {

    override fun initViews() {
        super.initViews()
        binding.tvErrorTitle.apply {
            setText(R.string.error_no_response_title)
        }
        binding.tvErrorMessage.apply {
            setText(R.string.error_no_response_message)
        }
        binding.ivErrorIcon.setImageResource(R.drawable.icon_no_response)

    }
}
