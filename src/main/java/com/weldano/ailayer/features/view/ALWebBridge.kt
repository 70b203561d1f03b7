/*
 * Receives JSON messages posted from web page script and answers each one by calling a named
 * JavaScript callback with a JSON result. postMessage is the only method exposed through
 * JavascriptInterface. It decodes the text into a JsMessage and launches BridgeCallCoroutine with
 * this bridge on the main scope. The JsMethod-tagged handlers read and check params. When a
 * required value is absent they reply at once with retCode 1200; otherwise they hand the work to
 * the view model, along with a JsonElementCallback1 that wraps the reply caller. Every reply is
 * built through getJsCaller, and most handlers cast webViewModelHandler to CommonViewModel, so
 * that cast must succeed for them to run.
 */
package com.weldano.ailayer.features.view

import android.webkit.CookieManager
import android.webkit.JavascriptInterface

import com.weldano.ailayer.BuildConfig
import com.weldano.ailayer.features.common.CommonViewModel
import com.weldano.ailayer.features.common.withRetCode
import com.weldano.ailayer.model.js.CurrentLocationParams
import com.weldano.ailayer.model.js.GetCookieParams
import com.weldano.ailayer.model.js.JsResult
import com.weldano.ailayer.model.js.OpenBottomSheetParam
import com.weldano.ailayer.model.js.OpenExternalParam
import com.weldano.ailayer.model.js.RequestApiParams
import com.weldano.ailayer.utils.toJsonClass
import com.weldano.ailayer.utils.toJsonElement
import com.weldano.ailayer.utils.extension.getBooleanField
import com.weldano.ailayer.utils.extension.getIntField
import com.weldano.ailayer.utils.extension.getStringField

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject

/**
 * Holds the view event source that handlers act on and jsFunctionCallback, which getJsCaller
 * passes into every JsFunctionCaller it builds; the bridge keeps no other state between messages.
 */
class ALWebBridge(
    private val webViewModelHandler: ViewEventSource,
    private val jsFunctionCallback: (String) -> Unit
) {
    // 브릿지 콜 함수에 대한 응답값 콜백함수 생성 코드
    internal fun getJsCaller(jsMessage: JsMessage): JsFunctionCaller {
        // Uses the message's own callback name when one is given; otherwise it appends Callback to
        // the command, so command load with no callback replies to loadCallback.
        return JsFunctionCaller(jsMessage.callback ?: (jsMessage.command + "Callback"), jsFunctionCallback)
    }

    /**
     * Shared reply for an absent or undecodable required value: it sends retCode 1200 to the
     * message's callback, and the calling handler then returns without touching the view model.
     */
    private fun missingRequiredParameter(javascriptCaller: JsFunctionCaller) {
        javascriptCaller.call(
            JsResult.withRetCode(1200).toJsonElement()
        )
    }

    @JsMethod("checkLocationPermission")
    fun checkLocationPermission(jsMessage: JsMessage) {
        // The reply goes through JsonElementCallback1 so the view model answers it; withAlert is
        // true only when the field is present and true, so absent params, an absent field or false
        // all mean no alert.
        val caller: JsFunctionCaller = getJsCaller(jsMessage)

        (webViewModelHandler as CommonViewModel).checkLocationPermission(
            isNeedPermissionResultAlert = jsMessage.params?.jsonObject?.getBooleanField("withAlert") == true,
            callback = JsonElementCallback1(caller),
        )
    }

    @JsMethod("checkNotificationPermission")
    fun checkNotificationPermission(jsMessage: JsMessage) {
        // No params are read, so any message with this command reaches the view model.
        val caller = JsonElementCallback1(getJsCaller(jsMessage))

        (webViewModelHandler as CommonViewModel).checkNotificationPermission(callback = caller)
    }

    @JsMethod("closeAILayer")
    fun closeAILayer(jsMessage: JsMessage) {
        debug("call closeAILayer")
        // url is optional here: a missing value passes null as the action, and the handler still
        // replies retCode 0 right after asking the view model to close.
        val url = jsMessage.params?.jsonObject?.getStringField("url")

        (webViewModelHandler as CommonViewModel).run {
            closeAILayer(
                action = url
            )
        }

        getJsCaller(jsMessage).call(
            JsResult.withRetCode(0).toJsonElement()
        )
    }

    @JsMethod("closeBottomSheet")
    fun closeBottomSheet(jsMessage: JsMessage) {
        debug("call closeBottomSheet")
        (webViewModelHandler as CommonViewModel).closeBottomSheet()

        // Success is sent as soon as closeBottomSheet returns; nothing from the view model is
        // passed back.
        getJsCaller(jsMessage).call(
            JsResult.withRetCode(0).toJsonElement()
        )
    }

    @JsMethod("currentLocation")
    fun currentLocation(jsMessage: JsMessage) {
        // A null result from toJsonClass, including when params is absent, is treated as a missing
        // parameter and answered with 1200.
        val args = jsMessage.params?.toJsonClass(CurrentLocationParams.serializer())
        if (null == args) {
            missingRequiredParameter(getJsCaller(jsMessage))
            return
        }

        val caller = JsonElementCallback1(getJsCaller(jsMessage))

        (webViewModelHandler as CommonViewModel).currentLocation(
            param = args,
            callback = caller,
        )
    }

    @JsMethod("getContact")
    fun getContact(jsMessage: JsMessage) {
        val caller = JsonElementCallback1(getJsCaller(jsMessage))

        (webViewModelHandler as CommonViewModel).getContact(
            callback = caller,
        )
    }

    @JsMethod("getCookies")
    fun getCookies(jsMessage: JsMessage) {
        // Only debug builds answer; in other builds the call returns at once and the page gets no
        // reply at all.
        if (!BuildConfig.DEBUG) {
            return
        }

        // The domain field is the URL handed to CookieManager for the lookup.
        val url = jsMessage.params?.jsonObject?.getStringField("domain")
        if (null == url) {
            missingRequiredParameter(getJsCaller(jsMessage))
            return
        }

        // 쿠키를 모두 전달합니다.
        val cookies = CookieManager.getInstance().getCookie(url)

        // CookieManager returns null when no cookie matches, so an empty string is sent with
        // retCode 0 rather than an error code.
        getJsCaller(jsMessage).call(
            JsResult(0, GetCookieParams(cookies ?: "")).toJsonElement()
        )
        
        debug("cookies delivered")
    }

    @JsMethod("goBackPage")
    fun goBackPage(jsMessage: JsMessage) {
        // goBack is declared on ViewEventSource, so unlike the other handlers this one needs no
        // CommonViewModel cast; it replies 0 immediately.
        webViewModelHandler.goBack()

        getJsCaller(jsMessage).call(
            JsResult.withRetCode(0).toJsonElement()
        )
    }

    @JsMethod("load")
    fun load(jsMessage: JsMessage) {
        // key must be a string field; once present, loadPreference receives the wrapped caller and
        // owns the reply.
        val key = jsMessage.params?.jsonObject?.getStringField("key")
        if (null == key) {
            missingRequiredParameter(getJsCaller(jsMessage))
            return
        }

        val caller = JsonElementCallback1(getJsCaller(jsMessage))

        (webViewModelHandler as CommonViewModel).loadPreference(
            key = key,
            callback = caller,
        )
    }

    @JsMethod("makePhoneCall")
    fun makePhoneCall(jsMessage: JsMessage) {
        debug("call makePhoneCall")
        // number must be a string field; without it the call is refused with 1200 and no call is
        // placed.
        val number = jsMessage.params?.jsonObject?.getStringField("number")

        if (null == number) {
            missingRequiredParameter(getJsCaller(jsMessage))
            return
        }

        val caller = JsonElementCallback1(getJsCaller(jsMessage))

        (webViewModelHandler as CommonViewModel).makePhoneCall(
            phoneNumber = number,
            callback = caller,
        )
    }

    @JsMethod("navigateToPage")
    fun navigateToPage(jsMessage: JsMessage) {
        // Two failures are told apart: a missing url gives 1200, while a present but empty string,
        // as in {"url":""}, gives 1201.
        val url = jsMessage.params?.jsonObject?.getStringField("url")

        if (null == url) {
            missingRequiredParameter(getJsCaller(jsMessage))
            return
        }

        if (url.isEmpty()) {
            getJsCaller(jsMessage).call(
                JsResult.withRetCode(1201).toJsonElement()
            )

            return
        }

        val caller = JsonElementCallback1(getJsCaller(jsMessage))

        (webViewModelHandler as CommonViewModel).navigateToPage(
            url = url,
            callback = caller
        )
    }

    @JsMethod("navigateToSettings")
    fun navigateToSettings(jsMessage: JsMessage) {
        // category must be an integer field; a missing one gives 1200 before any branch is taken.
        val category = jsMessage.params?.jsonObject?.getIntField("category")

        if (null == category) {
            missingRequiredParameter(getJsCaller(jsMessage))
            return
        }

        val caller = JsonElementCallback1(getJsCaller(jsMessage))

        (webViewModelHandler as CommonViewModel).apply {
            // Category 0 opens app settings and 1 opens notification settings; any other integer,
            // such as 2, is answered with 1201 and opens nothing.
            when(category) {
                0 -> {
                    openAppSettings(
                        callback = caller
                    )
                }
                1 -> {
                    openNotificationSettings(
                        callback = caller
                    )
                }
                else -> {
                    caller.invoke(
                        JsResult.withRetCode(1201).toJsonElement()
                    )
                }
            }
        }
    }

    @JsMethod("openBottomSheet")
    fun openBottomSheet(jsMessage: JsMessage) {
        debug("call openBottomSheet")
        // An undecodable or absent params object gives 1200; a decoded one with an empty url is
        // refused with 1201 below, before the view model sees it.
        val args = jsMessage.params?.toJsonClass(OpenBottomSheetParam.serializer())

        if (null == args) {
            missingRequiredParameter(getJsCaller(jsMessage))
            return
        }

        val caller = JsonElementCallback1(getJsCaller(jsMessage))

        (webViewModelHandler as CommonViewModel).apply {
            if (args.url.isEmpty()) {
                caller.invoke(
                    JsResult.withRetCode(1201).toJsonElement()
                )
            } else {
                openBottomSheet(
                    param = args,
                    callback = caller
                )
            }
        }
    }

    @JsMethod("openExternal")
    fun openExternal(jsMessage: JsMessage) {
        debug("call openExternal")
        // params must decode into OpenExternalParam; the decoded object is passed whole to the
        // view model.
        val args = jsMessage.params?.toJsonClass(OpenExternalParam.serializer())

        if (null == args) {
            missingRequiredParameter(getJsCaller(jsMessage))
            return
        }

        val caller = JsonElementCallback1(getJsCaller(jsMessage))

        (webViewModelHandler as CommonViewModel).openExternal(
            param = args,
            callback = caller
        )
    }

    /**
     * Entry point called from page script; WebView calls interface methods on a background thread,
     * so the work is moved onto MainScope before any handler runs.
     */
    @JavascriptInterface
    fun postMessage(message: String) {
        debug("message $message")

        // Malformed text or JSON that does not match JsMessage is logged and dropped; no reply can
        // be sent because no callback name is known yet.
        val jsMessage = try {
            Json.decodeFromString(JsMessage.serializer(), message)
        } catch (e: Exception) {
            debug("postMessage null")
            return
        }

        // Each message launches in a new MainScope on the main dispatcher, carrying this bridge
        // and the decoded message.
        MainScope().launch {
            BridgeCallCoroutine(this@ALWebBridge, jsMessage).invoke()
        }
    }

    @JsMethod("requestApi")
    fun requestApi(jsMessage: JsMessage) {
        val args = jsMessage.params?.toJsonClass(RequestApiParams.serializer())

        if (null == args) {
            missingRequiredParameter(getJsCaller(jsMessage))
            return
        }

        val caller = JsonElementCallback1(getJsCaller(jsMessage))

        // Response 테스트용, 실제 배포시에는 동작하지 않도록 합니다.
        if (BuildConfig.DEBUG) {
            // In debug builds, a request whose url equals one of these keys gets a canned reply
            // instead of a real request; the text is sent as raw JSON, not built through JsResult.
            val postTestUrl = mapOf(
                "POST_SUCCESS" to """
{
  "retCode": 0,
  "params": {
    "statusCode": 200,
    "response": {
       "name": "kim",
       "method": "POST"
    }
  }
}
""",
                "POST_ERROR" to """
{
  "retCode": 0,
  "params": {
    "statusCode": 400,
    "response": {
      "method": "POST"
    }
  }
}
""",
                "POST_ERROR_TIMEOUT" to """
{
  "retCode": 0,
  "params": {
    "statusCode": 408,
    "response": {
      "method": "POST"
    }
  }
}
""",
                "POST_ERROR_UNAUTHORIZED" to """
{
  "retCode": 0,
  "params": {
    "statusCode": 401,
    "response": {
      "method": "POST"
    }
  }
}
""",
                "PUT_SUCCESS" to """
{
  "retCode": 0,
  "params": {
    "statusCode": 200,
    "response": {
       "name": "kim",
       "method": "PUT"
    }
  }
}
""",
                "PUT_ERROR" to """
{
  "retCode": 0,
  "params": {
    "statusCode": 400,
    "response": {
      "method": "PUT"
    }
  }
}
""",
                "DELETE_SUCCESS" to """
{
  "retCode": 0,
  "params": {
    "statusCode": 200,
    "response": {
       "name": "kim",
       "method": "DELETE"
    }
  }
}
""",
                "DELETE_ERROR" to """
{
  "retCode": 0,
  "params": {
    "statusCode": 400,
    "response": {
      "method": "DELETE"
    }
  }
}
""",
                "NETWORK_ERROR" to """
{
  "retCode": 1301,
  "params": {
    "statusCode": 1001,
    "response": null
  }
}
""",
            )

            // For example, url POST_ERROR_TIMEOUT yields retCode 0 with statusCode 408, and
            // NETWORK_ERROR yields retCode 1301 with a null response; the return leaves
            // requestApi, while any other url falls through to the real request.
            postTestUrl[args.url]?.let {
                caller.invoke(Json.decodeFromString(JsonElement.serializer(), it))
                return
            }
        }

        (webViewModelHandler as CommonViewModel).requestApi(
            callback = caller,
            params = args
        )
    }

    @JsMethod("save")
    fun save(jsMessage: JsMessage) {
        // The three lookups stop at the first absent value with 1200: first no params object, then
        // no key, then no value.
        val jsonObject = jsMessage.params?.jsonObject ?: kotlin.run {
            missingRequiredParameter(getJsCaller(jsMessage))
            return
        }

        // key must be a string field.
        val key = jsonObject.getStringField("key") ?: kotlin.run {
            missingRequiredParameter(getJsCaller(jsMessage))
            return
        }

        // value is also read as a string field and saved under key.
        val value = jsonObject.getStringField("value") ?: kotlin.run {
            missingRequiredParameter(getJsCaller(jsMessage))
            return
        }

        val caller = JsonElementCallback1(getJsCaller(jsMessage))

        (webViewModelHandler as CommonViewModel).savePreference(
            key = key,
            value = value,
            callback = caller,
        )
    }

    @JsMethod("setBrightnessMode")
    fun setBrightnessMode(jsMessage: JsMessage) {
        // A missing params object or isMax field counts as false, so this handler never reports a
        // missing parameter.
        val args = jsMessage.params?.jsonObject?.getBooleanField("isMax") == true

        val caller = JsonElementCallback1(getJsCaller(jsMessage))

        (webViewModelHandler as CommonViewModel).setBrightnessMode(
            isMax = args,
            callback = caller
        )
    }

    @JsMethod("shareContent")
    fun shareContent(jsMessage: JsMessage) {
        debug("call shareContent")
        // Content is checked in two steps, and either a missing params object or a missing content
        // string gives 1200.
        val params = jsMessage.params?.jsonObject

        if (null == params) {
            missingRequiredParameter(getJsCaller(jsMessage))
            return
        }        
        // content must be a string field; once present, shareContent receives the wrapped caller
        // and owns the reply.
        val content = params.getStringField("content")

        if (null == content) {
            missingRequiredParameter(getJsCaller(jsMessage))
            return
        }

        val caller = JsonElementCallback1(getJsCaller(jsMessage))

        (webViewModelHandler as CommonViewModel).shareContent(
            content = content,
            callback = caller,
        )
    }
}
