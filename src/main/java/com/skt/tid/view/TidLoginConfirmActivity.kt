/*
 * Shows a login confirmation screen for a request URL passed in the intent, for either a /web2app
 * or an /app2app login. initViews parses the URL, stores the token and ids in fields, then either
 * shows a guide or fetches the channel's details to build a confirm message. Button taps and back
 * press go through handleLoginAction. App-to-app logins hand off to the auth library or redirect
 * back with a cancel error, while web logins send a polling confirm or cancel request answered by
 * ConfirmResultCallback. Network requests are launched on the IO dispatcher.
 */
package com.skt.tid.view

import android.app.AlertDialog
import android.net.Uri
import android.text.Html
import android.view.View
import androidx.activity.OnBackPressedCallback
import com.google.gson.Gson
import com.skt.tid.R
import com.skt.tid.TidAuthLib
import com.skt.tid.databinding.LoginConfirmBinding
import com.skt.tid.network.response.ErrorResponse
import com.skt.tid.utils.Debug
import com.skt.tid.utils.extension.startSchemeUriWithFallback
import com.skt.tid.utils.extension.urlDecode
import com.skt.tid.view.vo.PollingCancel
import com.skt.tid.view.vo.PollingConfirm
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TidLoginConfirmActivity: BaseInsetsActivity() {

    /**
     * Assigned in initViews. showLoginGuide, the token reply and handleLoginAction all read it, so
     * initViews must run before them.
     */
    lateinit var binding: LoginConfirmBinding
    var isAppToApp = false
    /**
     * Holds the whole token/clients reply. ConfirmResultCallback later reads its "consumer" map
     * and "login_id" to build the completion message.
     */
    var channelData: Map<String, Any?> = emptyMap()
    var requestUrl = ""
    var accessToken = ""
    var clientId = ""
    var transactionId = ""
    /**
     * Set by ConfirmResultCallback after a confirmed web login. Once true, handleLoginAction
     * finishes instead of polling.
     */
    var loginCompleted = false

    /**
     * Back press takes the cancel path of handleLoginAction.
     */
    val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            handleLoginAction(false)
        }
    }

    override fun initViews() {
        val binding = LoginConfirmBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.ivCloseButton.bindClickListener()
        binding.tvCancelButton.bindClickListener()
        binding.tvConfirmButton.bindClickListener(true)

        this.binding = binding

        onBackPressedDispatcher.addCallback(this, backPressedCallback)

        intent.getStringExtra("requestUrl")?.let {
            requestUrl = it
            accessToken = intent.getStringExtra("access_token") ?: ""
            // Query values come from the URL-decoded string, while the path below is taken from
            // the raw one. A missing value becomes an empty string.
            val data = Uri.parse(urlDecode(requestUrl))
            val params = data.queryParameterNames.associateWith { key -> data.getQueryParameter(key) ?: "" }

            // Any other path sets nothing and leaves the screen as inflated.
            when (Uri.parse(requestUrl).path) {
                "/web2app" -> {
                    clientId = params["consumer_client_id"] ?: ""
                    transactionId = params["transaction_id"] ?: ""
                    if (accessToken.isEmpty() || clientId.isEmpty()) {
                        showLoginGuide()
                        // Without a token or client id the pending web login is cancelled
                        sendPollingRequest(false, NoOpResourceResult())
                    } else {
                        startTokenRequest()
                    }
                }
                "/app2app" -> {
                    // Switches handleLoginAction to the redirect-based app-to-app flow.
                    isAppToApp = true
                    clientId = params["client_id"] ?: ""
                    // Unlike /web2app, no cancel request is sent here when the token or client id
                    // is missing.
                    if (accessToken.isEmpty() || clientId.isEmpty()) {
                        showLoginGuide()
                    } else {
                        startTokenRequest()
                    }
                }
            }
        }
    }

    /**
     * Fetches channel details for clientId. On success it keeps the whole reply in channelData and
     * formats the confirm message with the login id, channel color and channel name, in that
     * order.
     */
    fun startTokenRequest() {
        CoroutineScope(Dispatchers.IO).launch {
            TidAuthLib.getInstance(this@TidLoginConfirmActivity).requestGet(
                "/oidc/v20/token/clients",
                mapOf("consumer_client_id" to clientId),
                object : ResourceResult {
                    override fun onFailure(error: ErrorResponse) {
                        showErrorDialog("${error.errorMessage} (${error.errorCode})", null)
                    }

                    override fun onResponse(data: Map<String, Any?>?, error: ErrorResponse?) {
                        // A reply without a consumer map only hides the spinner and shows a dialog
                        // if an error came with it; channelData stays empty.
                        if (data == null || data["consumer"] !is Map<*, *>) {
                            binding.progressLoading.visibility = View.GONE
                            if (error != null) showErrorDialog("${error.errorMessage} (${error.errorCode})", null)
                            return
                        }
                        channelData = data
                        val consumer = channelData["consumer"] as? Map<*, *>
                        consumer?: return
                        Debug.d("</oidc/v20/token/clients>channelData:$channelData")
                        Debug.d("</oidc/v20/token/clients>error:$error")
                        val loginId = channelData.get("login_id")
                        val channelName = consumer.get("channel_name")
                        val channelColor = consumer.get("channel_color")

                        binding.apply {
                            progressLoading.visibility = View.GONE
                            tvConfirmMessage.text =
                                Html.fromHtml(
                                    String.format(
                                        getString(R.string.confirm_message),
                                        loginId, channelColor, channelName),
                                    0)
                            tvConfirmMessage.visibility = View.VISIBLE
                        }
                    }
                })
        }
    }

    /**
     * Hides the spinner and both buttons, so the close button and back press remain as ways to
     * leave.
     */
    fun showLoginGuide() {
        binding.apply {
            progressLoading.visibility = View.GONE
            tvConfirmButton.visibility = View.GONE
            tvCancelButton.visibility = View.GONE

            ivChannelIcon.visibility = View.VISIBLE
            tvConfirmMessage.text = getString(R.string.tworld_login_guide_title)
            tvConfirmMessage.visibility = View.VISIBLE
            tvConfirmDescription.text = getString(R.string.tworld_login_guide_message)
        }
    }

    /**
     * Every bound view calls handleLoginAction, and only the confirm button passes true.
     */
    fun View.bindClickListener(isConfirm: Boolean = false) = setOnClickListener {
        handleLoginAction(isConfirm)
    }

    /**
     * Example: in app-to-app mode with redirect_uri R, cancel opens
     * R?error=<code>&error_description=<message>&error_code=<code> and then finishes. In web mode
     * with an empty token or a completed login, any action just finishes.
     */
    fun handleLoginAction(isConfirm: Boolean) {
        if (isAppToApp) {
            val data = Uri.parse(urlDecode(requestUrl))
            val params = data.queryParameterNames.associateWith { key -> data.getQueryParameter(key) ?: "" }
            // Both buttons are disabled from here on, so a second tap cannot start another login
            // or cancel.
            binding.tvConfirmButton.isEnabled = false
            binding.tvCancelButton.isEnabled = false
            if (isConfirm) {
                // Passes the part of the raw request URL after the first "url=", together with the
                // redirect URI the callback uses.
                TidAuthLib.getInstance(this@TidLoginConfirmActivity).appToAppLogin(requestUrl.substringAfter("url="), AppToAppLoginResultCallback(this, params["redirect_uri"] ?: ""))
            } else {
                val error = ErrorResponse.Code.APP_TO_APP_LOGIN_CANCEL
                // The error message is URL-encoded, and the code is sent twice, as error and as
                // error_code.
                startSchemeUriWithFallback(this, "${params["redirect_uri"]}?error=${error.code}&error_description=${Uri.encode(error.message)}&error_code=${error.code}")
                finish()
            }
        } else {
            if (accessToken.isEmpty() || loginCompleted) {
                finish()
            } else {
                sendPollingRequest(isConfirm, ConfirmResultCallback(isConfirm, this))
            }
        }
    }

    fun sendPollingRequest(isConfirm: Boolean, result: ResourceResult) {
        CoroutineScope(Dispatchers.IO).launch {
            // Confirm posts PollingConfirm with the transaction id and status "READY". Cancel
            // posts PollingCancel with the transaction and client ids. The reply goes to the given
            // result.
            val uri = if (isConfirm) "/oidc/v20/polling/confirm" else "/oidc/v20/polling/cancel"
            val body = Gson().toJson(if (isConfirm) PollingConfirm(transactionId, "READY") else PollingCancel(transactionId, clientId))
            TidAuthLib.getInstance(this@TidLoginConfirmActivity).requestPost(uri, null, body, result)
        }
    }

    /**
     * With no onConfirm action the dialog is cancelable. With an action, it can only be closed by
     * its button, which runs that action.
     */
    fun showErrorDialog(message: String, onConfirm: (() -> Unit)?) {
        AlertDialog.Builder(this)
            .setMessage(message)
            .setPositiveButton(R.string.button_confirm) { _, _ ->
                onConfirm?.invoke()
            }
            .setCancelable(onConfirm == null)
            .create()
            .show()
    }
}
