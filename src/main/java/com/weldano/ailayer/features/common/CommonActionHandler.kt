/*
 * Defines the shared base for screens that host a web view and answer its JavaScript requests,
 * with subclasses supplying contact picking, start, message and bottom-sheet handling.
 * launchHandlers stores the view model and starts one coroutine per flow collector, each given the
 * view model and this handler. checkDeviceGps answers a location request through the event's
 * callback, using a timeout, a GPS dialog, a permission request or an immediate error code. Error
 * replies that fail to serialize fall back to an empty JSON object.
 */
package com.weldano.ailayer.features.common

import android.Manifest
import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleCoroutineScope
import com.weldano.ailayer.AILayerSdk
import com.weldano.ailayer.features.view.ALWebView
import com.weldano.ailayer.model.js.CurrentLocationParams
import com.weldano.ailayer.model.js.JsResult
import com.weldano.ailayer.model.js.OpenBottomSheetParam
import com.weldano.ailayer.utils.GpsDisabledDialogCoroutine
import com.weldano.ailayer.utils.JsonHolder
import com.weldano.ailayer.utils.LocationUtils.checkLocation
import com.weldano.ailayer.utils.LocationUtils.hasLocationPermission
import com.weldano.ailayer.utils.LocationUtils.isGpsEnabled
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.encodeToJsonElement

abstract class CommonActionHandler(open val activity: AppCompatActivity, webView: ALWebView) {
    /**
     * The ALWebView is kept typed as a plain WebView; the go-back collector below calls goBack on
     * it.
     */
    val webView: WebView = webView

    /** The view model whose flows launchHandlers collects. */
    lateinit var viewModel: CommonViewModel

    /** Picks a contact for getContact and answers (code, name, number). */
    abstract fun bindCallback(callback: (Int, String?, String?) -> Unit)

    abstract fun onStart(): Unit?

    abstract fun onMessage(message: String)

    abstract fun handleRequest(data: OpenBottomSheetParam): Unit?

    open fun onFinished(t: Unit) {
        activity.finish()
    }

    /**
     * finish() only schedules the activity to close, so the message is still passed to
     * AILayerSdk.notifyResultUrl afterwards.
     */
    open fun finishWithMessage(message: String?) {
        activity.finish()
        AILayerSdk.notifyResultUrl(message)
    }

    fun launchHandlers(
        lifecycleScope: LifecycleCoroutineScope,
        viewModelHandler: CommonViewModel,
    ) {
        // Assigned before any coroutine starts, so collectors that read viewModel find it set;
        // reading it before launchHandlers runs throws UninitializedPropertyAccessException.
        viewModel = viewModelHandler
        // Each collector runs in its own coroutine in lifecycleScope, so all are cancelled
        // together when that lifecycle ends, and the launch order sets no order among their
        // events.
        lifecycleScope.launch { LocationCollector(viewModelHandler, this@CommonActionHandler).collect() }
        lifecycleScope.launch { viewModelHandler.goBackEventsFlow.collectLatest { webView.goBack() } }
        lifecycleScope.launch { collectUrlFlowCoroutine() }
        lifecycleScope.launch { ShowBottomSheetCollector(viewModelHandler, this@CommonActionHandler)() }
        lifecycleScope.launch { CloseBottomSheetCollector(viewModelHandler, this@CommonActionHandler).collect() }
        lifecycleScope.launch { ObserveLatestCollector(viewModelHandler, this@CommonActionHandler).run() }
        lifecycleScope.launch { MakePhoneCallCollector(viewModelHandler, this@CommonActionHandler).run() }
        lifecycleScope.launch { ShareContentCollector(viewModelHandler, this@CommonActionHandler).run() }
        lifecycleScope.launch { CollectLatestCoroutine(viewModelHandler, this@CommonActionHandler)() }
        lifecycleScope.launch { collectSecondFlowCoroutine() }
        lifecycleScope.launch { LatestFlowCollector(viewModelHandler, this@CommonActionHandler).collect() }
        lifecycleScope.launch { ObserveCallbackEventsCollector(viewModelHandler, this@CommonActionHandler).run() }
        lifecycleScope.launch { NavigateToSettingsCollector(viewModelHandler, this@CommonActionHandler).run() }
        lifecycleScope.launch { CollectNotificationSettingsCoroutine(viewModelHandler, this@CommonActionHandler)() }
        lifecycleScope.launch { collectLatestFlow(viewModelHandler, this@CommonActionHandler) }
        lifecycleScope.launch { collectFlowObserver(viewModelHandler, this@CommonActionHandler) }
        lifecycleScope.launch { SharedFlowCollector(viewModelHandler, this@CommonActionHandler).collect() }
        lifecycleScope.launch { BrightnessCollector(viewModelHandler, this@CommonActionHandler).collect() }
    }

    fun checkDeviceGps(jsEvent: CallbackWrapper) {
        // Precondition: the event's value must be a CurrentLocationParams, or the cast throws.
        val param: CurrentLocationParams = jsEvent.value as CurrentLocationParams
        // A null enabled counts as false and leads to the plain 400 reply when GPS is off.
        val isDeviceOnlyCheck = param.enabled == true
        val timeOutMillis = param.timeout
        if (isGpsEnabled(activity)) {
            if (hasLocationPermission(activity)) {
                // The one flag shared by replyTimeout and LocationResultCallback; replyTimeout
                // replies only while it is false and then sets it.
                val isCallbackCalled = Ref.BooleanRef()
                val handler = Handler(Looper.getMainLooper())
                val timeoutRunnable = Runnable { replyTimeout(isCallbackCalled, jsEvent) }
                // The timeout is armed before checkLocation starts; with a timeout of 5000,
                // replyTimeout runs on the main thread after 5 s and sends 404 unless the flag is
                // already set.
                handler.postDelayed(timeoutRunnable, timeOutMillis)

                checkLocation(activity, LocationResultCallback(isCallbackCalled, jsEvent))
                return
            }
        } else if (isDeviceOnlyCheck) {
            val handler = ErrorReplyAction(jsEvent)
            GpsDisabledDialogCoroutine(activity, handler).show()
            return
        } else {
            // GPS is off and enabled is not true, so the caller gets 400 at once.
            val errorResponse = JsResult.withRetCode(400)
            // Falls back to an empty object when the result can't be serialized
            val element: JsonElement = try {
                JsonHolder.json.encodeToJsonElement(errorResponse)
            } catch (e: SerializationException) {
                JsonObject(emptyMap())
            } catch (e: Exception) {
                JsonObject(emptyMap())
            }
            jsEvent.callback.invoke(element)
            return
        }

        (activity as? BaseContactActivity)?.run {
            locationPermissionCallback = TimeoutDialogHandler(jsEvent, this@CommonActionHandler, isDeviceOnlyCheck)
            multiplePermissionsLauncher.launch(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))
        } ?: run {
            // The host activity cannot request permissions, so the caller gets 1400.
            val errorResponse = JsResult.withRetCode(1400)
            val element: JsonElement = try {
                JsonHolder.json.encodeToJsonElement(errorResponse)
            } catch (e: SerializationException) {
                JsonObject(emptyMap())
            } catch (e: Exception) {
                JsonObject(emptyMap())
            }
            jsEvent.callback.invoke(element)
        }
    }

    private companion object {
        // Replies with a timeout error unless the location result has already been delivered
        fun replyTimeout(
            isCallbackCalled: Ref.BooleanRef,
            jsEvent: CallbackWrapper,
        ) {
            // Runs on the main looper, so checking and setting the flag here happen in one step on
            // that thread.
            if (!isCallbackCalled.element) {
                isCallbackCalled.element = true
                val errorResponse = JsResult.withRetCode(404)
                val element: JsonElement = try {
                    JsonHolder.json.encodeToJsonElement(errorResponse)
                } catch (e: SerializationException) {
                    JsonObject(emptyMap())
                } catch (e: Exception) {
                    JsonObject(emptyMap())
                }
                jsEvent.callback.invoke(element)
            }
        }
    }
}
