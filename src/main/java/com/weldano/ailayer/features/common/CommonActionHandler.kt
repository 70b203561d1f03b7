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
import com.weldano.ailayer.model.js.JsResult2
import com.weldano.ailayer.model.js.OpenBottomSheetParam
import com.weldano.ailayer.utils.GpsDisabledDialogCoroutine
import com.weldano.ailayer.utils.JsonHolder
import com.weldano.ailayer.utils.checkLocation
import com.weldano.ailayer.utils.hasLocationPermission
import com.weldano.ailayer.utils.isGpsEnabled
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.encodeToJsonElement

internal abstract class CommonActionHandler(val activity: AppCompatActivity, webView: ALWebView) {
    val webView: WebView = webView

    abstract fun bindCallback(callback: (Any?, Any?, Any?) -> Unit)

    abstract fun onStart(): Unit?

    abstract fun onMessage(message: String)

    abstract fun handleRequest(data: OpenBottomSheetParam): Unit?

    open fun onFinished(t: Unit) {
        activity.finish()
    }

    open fun finishWithMessage(message: String?) {
        activity.finish()
        AILayerSdk.instance.notifyResultUrl(message)
    }

    fun launchHandlers(
        lifecycleScope: LifecycleCoroutineScope,
        viewModelHandler: CommonViewModel,
    ) {
        // Each collector runs in its own coroutine so one suspended collect never blocks the rest.
        // All of them are cancelled with the lifecycle scope.
        lifecycleScope.launch(block = LocationCollector(viewModelHandler, this@CommonActionHandler))
        lifecycleScope.launch(block = CollectEventFlowCoroutine(viewModelHandler, this@CommonActionHandler))
        lifecycleScope.launch(block = CollectUrlFlowCoroutine(viewModelHandler, this@CommonActionHandler))
        lifecycleScope.launch(block = ShowBottomSheetCollector(viewModelHandler, this@CommonActionHandler))
        lifecycleScope.launch(block = CloseBottomSheetCollector(viewModelHandler, this@CommonActionHandler))
        lifecycleScope.launch(block = ObserveLatestCollector(viewModelHandler, this@CommonActionHandler))
        lifecycleScope.launch(block = MakePhoneCallCollector(viewModelHandler, this@CommonActionHandler))
        lifecycleScope.launch(block = ShareContentCollector(viewModelHandler, this@CommonActionHandler))
        lifecycleScope.launch(block = CollectLatestCoroutine(viewModelHandler, this@CommonActionHandler))
        lifecycleScope.launch(block = CollectSecondFlowCoroutine(viewModelHandler, this@CommonActionHandler))
        lifecycleScope.launch(block = LatestFlowCollector(viewModelHandler, this@CommonActionHandler))
        lifecycleScope.launch(block = ObserveXActionCollector(viewModelHandler, this@CommonActionHandler))
        lifecycleScope.launch(block = NavigateToSettingsCollector(viewModelHandler, this@CommonActionHandler))
        lifecycleScope.launch(block = CollectNotificationSettingsCoroutine(viewModelHandler, this@CommonActionHandler))
        lifecycleScope.launch(block = CollectLatestFlow(viewModelHandler, this@CommonActionHandler))
        lifecycleScope.launch(block = CollectFlowObserver(viewModelHandler, this@CommonActionHandler))
        lifecycleScope.launch(block = SharedFlowCollector(viewModelHandler, this@CommonActionHandler))
        lifecycleScope.launch(block = BrightnessCollector(viewModelHandler, this@CommonActionHandler))
    }

    /**
     * Replies to the JS caller exactly once on each path. With GPS on and permission granted it
     * starts a location check, with GPS off it replies with an error or shows a dialog, and with
     * GPS on but no permission it falls through to request permission.
     */
    fun checkDeviceGps(jsEvent: CallbackWrapper) {
        val param: CurrentLocationParams = jsEvent.value as CurrentLocationParams
        // Only an explicit true counts as a device-only check; any other value takes the immediate
        // 400 path when GPS is off.
        val isDeviceOnlyCheck = param.enabled == true
        val timeOutMillis = param.timeoutMillis.toLong()
        if (isGpsEnabled(activity)) {
            if (hasLocationPermission(activity)) {
                // Shared by the timeout runnable and the location callback so that whichever
                // finishes first marks the reply as sent.
                val isCallbackCalled = Ref.BooleanRef()
                val handler = Handler(Looper.getMainLooper())
                val timeoutRunnable = Runnable { replyTimeout(isCallbackCalled, jsEvent) }
                // Posted before the location request starts, so the timeout is armed even if
                // checkLocation answers synchronously. The runnable is never removed; its flag
                // check is what stops a late second reply.
                handler.postDelayed(timeoutRunnable, timeOutMillis)

                checkLocation(activity, LocationResultCallback(isCallbackCalled, jsEvent))
                return
            }
        } else if (isDeviceOnlyCheck) {
            val handler = ErrorReplyAction(jsEvent)
            MainScope().launch(block = GpsDisabledDialogCoroutine(activity, handler))
            return
        } else {
            val finalErrorPreference = JsResult2.Companion.create(400)
            // Falls back to an empty object when the result can't be serialized
            val element: JsonElement = try {
                JsonHolder.json.encodeToJsonElement(finalErrorPreference)
            } catch (e: SerializationException) {
                JsonObject(emptyMap())
            } catch (e: Exception) {
                JsonObject(emptyMap())
            }
            jsEvent.callback.invoke(element)
            return
        }

        (activity as? BaseContactActivity)?.run {
            // Set before launching so the permission result can find the callback.
            locationPermissionCallback = TimeoutDialogHandler(jsEvent, this@CommonActionHandler, isDeviceOnlyCheck)
            multiplePermissionsLauncher.launch(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))
        } ?: run {
            val handler = JsResult2.create(1400)
            val element: JsonElement = try {
                JsonHolder.json.encodeToJsonElement(handler)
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
            // Sets the flag before invoking so the error reply can't be sent twice.
            if (!isCallbackCalled.element) {
                isCallbackCalled.element = true
                val finalErrorPreference = JsResult2.create(404)
                val element: JsonElement = try {
                    JsonHolder.json.encodeToJsonElement(finalErrorPreference)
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
