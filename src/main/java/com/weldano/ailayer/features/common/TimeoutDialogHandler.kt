/*
 * Handles the user's answer to a location consent prompt and reports the outcome to JS through
 * jsEvent.callback. On agreement it starts a location check and, at the same time, a main-thread
 * timer set to the request's timeout. A BooleanRef shared with JsonResponseCallback makes the
 * timer answer with code 404 only if the flag is still unset when it fires. On refusal it either
 * shows a dialog whose callback handles the reply, or answers at once with code 401.
 */
package com.weldano.ailayer.features.common

import android.os.Handler
import android.os.Looper
import com.weldano.ailayer.model.js.CurrentLocationParams
import com.weldano.ailayer.model.js.JsResult
import com.weldano.ailayer.utils.DialogCoroutine
import com.weldano.ailayer.utils.JsonHolder
import com.weldano.ailayer.utils.LocationUtils
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.encodeToJsonElement
import kotlin.jvm.internal.Ref

internal class TimeoutDialogHandler(
    private val jsEvent: CallbackWrapper,
    private val navigator: CommonActionHandler,
    private val showDialog: Boolean
) : (Boolean) -> Unit {
    override operator fun invoke(isAgree: Boolean) {
        if (isAgree) {
            // object::timeout 값을 적용한다.
            val realEvent = jsEvent.value as CurrentLocationParams
            val timeout = realEvent.timeout

            // The flag is captured by both the timer lambda and JsonResponseCallback, so the two
            // share one "already answered" state.
            val isCallbackCalled = Ref.BooleanRef()

            val handler = Handler(Looper.getMainLooper())
            // postDelayed takes milliseconds, so a timeout of 5000 sends the 404 reply about five
            // seconds later unless the flag is already set.
            handler.postDelayed({
                // 콜백을 1 회만 호출한다.
                invokeCallbackOnce(isCallbackCalled, jsEvent)
            }, timeout)

            LocationUtils.checkLocation(navigator.activity, JsonResponseCallback(isCallbackCalled, jsEvent))
        } else if (showDialog) {
            // 다이얼로그 표출 호출
            DialogCoroutine(navigator.activity, UnauthorizedResponseCallback(jsEvent)).show()
        } else {
            // JS에 콜백을 호출한다.
            // 401 : 사용자가 동의하지 않은 경우
            val data = JsResult.withRetCode(401)
            val jsonResult: JsonElement = try {
                JsonHolder.json.encodeToJsonElement<JsResult<Nothing>>(data)
            } catch (e: SerializationException) {
                AiLayerLog.error("@Serialization \uc73c\ub85c \uc120\uc5b8\ub418\uc9c0 \uc54a\uc740 \ud074\ub798\uc2a4\uc5d0\ub294 \uc0ac\uc6a9 \ubd88\uac00! exception=$e")
                JsonObject(emptyMap())
            } catch (e: Exception) {
                AiLayerLog.error("toJsonString exception=$e")
                JsonObject(emptyMap())
            }
            jsEvent.callback(jsonResult)
        }
    }

    companion object {
        private fun invokeCallbackOnce(isCallbackCalled: Ref.BooleanRef, jsEvent: CallbackWrapper) {
            // Check-then-set turns the timer into a no-op once any path has marked the request
            // answered.
            if (!isCallbackCalled.element) {
                isCallbackCalled.element = true
                // 타임아웃 시 JS에 콜백을 호출한다. 404
                val data = JsResult.withRetCode(404)
                val jsonResult: JsonElement = try {
                    JsonHolder.json.encodeToJsonElement<JsResult<Nothing>>(data)
                } catch (e: SerializationException) {
                    AiLayerLog.error("@Serialization \uc73c\ub85c \uc120\uc5b8\ub418\uc9c0 \uc54a\uc740 \ud074\ub798\uc2a4\uc5d0\ub294 \uc0ac\uc6a9 \ubd88\uac00! exception=$e")
                    JsonObject(emptyMap())
                } catch (e: Exception) {
                    AiLayerLog.error("toJsonString exception=$e")
                    JsonObject(emptyMap())
                }
                jsEvent.callback(jsonResult)
            }
        }
    }
}
