/*
 * Reads the app's notification-enabled state from the host activity and replies through the
 * request's callback with return code 0 and that flag wrapped in CheckNotificationPermissionParam.
 * The request's value is ignored; only its callback is used.
 */
package com.weldano.ailayer.features.common

import androidx.core.app.NotificationManagerCompat
import com.weldano.ailayer.model.js.CheckNotificationPermissionParam
import com.weldano.ailayer.model.js.JsResult
import com.weldano.ailayer.utils.JsonHolder
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.encodeToJsonElement

/**
 * Reports to the callback whether notifications are enabled for the app.
 */
class NotificationPermissionCheck(private val host: CommonActionHandler) {
    suspend operator fun invoke(request: CallbackWrapper) {
        val callback = request.callback
        // The state is queried on each invocation, so the answer reflects the current system
        // setting rather than a cached one.
        val isGranted: Boolean = NotificationManagerCompat.from(host.activity).areNotificationsEnabled()
        "### checkNotificationPermissionFlow: $isGranted"
        val result = JsResult(0, CheckNotificationPermissionParam(isGranted))
        // On an encoding exception the callback receives an empty JSON object, so it is still
        // called once.
        val element: JsonElement = try {
            JsonHolder.json.encodeToJsonElement<JsResult<CheckNotificationPermissionParam>>(result)
        } catch (e: SerializationException) {
            "@Serialization 으로 선언되지 않은 클래스에는 사용 불가! exception=$e"
            JsonObject(emptyMap())
        } catch (e: Exception) {
            "toJsonString exception=$e"
            JsonObject(emptyMap())
        }
        callback(element)
    }
}
