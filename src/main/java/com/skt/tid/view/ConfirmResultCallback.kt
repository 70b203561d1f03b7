/*
 * Handles the reply to a web login confirm or cancel polling request sent by
 * TidLoginConfirmActivity. On a confirm reply, it turns the screen into a completion view built
 * from the consumer data the activity already holds. It also marks the login as completed, so the
 * next button tap or back press only closes the screen. On a cancel reply, it closes the activity
 * whether or not an error came back.
 */
package com.skt.tid.view

import android.text.Html
import android.view.View
import com.bumptech.glide.Glide
import com.skt.tid.R
import com.skt.tid.network.response.ErrorResponse

class ConfirmResultCallback(val isConfirm: Boolean, val activity: TidLoginConfirmActivity): ResourceResult {
    override fun onFailure(error: ErrorResponse) {
        activity.showErrorDialog("${error.errorMessage} (${error.errorCode})", null)
    }

    override fun onResponse(map: Map<String, Any?>?, error: ErrorResponse?) {
        if (isConfirm) {
            // An error on a confirm reply is shown as a dialog, and the buttons stay visible.
            if (error != null) { onFailure(error); return }
            val consumer = activity.channelData["consumer"] as? Map<*, *>
            consumer?.run {
                val loginId = activity.channelData["login_id"] ?: ""
                val channelName = get("channel_name") ?: ""
                val channelColor = get("channel_color") ?: ""
                val channelLogo = get("channel_logo_img").toString()

                activity.binding.apply {
                    tvConfirmMessage.text = Html.fromHtml(String.format(activity.getString(R.string.login_complete_message), loginId, channelColor, channelName), 0)
                    tvConfirmMessage.visibility = View.VISIBLE

                    tvConfirmDescription.setText(R.string.confirm_result_description)
                    tvCancelButton.visibility = View.GONE
                    tvConfirmButton.visibility = View.GONE

                    Glide.with(activity).load(channelLogo).listener(ChannelLogoTarget(ivChannelIcon) as com.bumptech.glide.request.RequestListener<android.graphics.drawable.Drawable>).into(ivChannelIcon)
                    // Once this is set, handleLoginAction finishes the activity instead of sending
                    // another polling request.
                    activity.loginCompleted = true
                }
            }
        } else {
            activity.finish()
        }
    }
}
