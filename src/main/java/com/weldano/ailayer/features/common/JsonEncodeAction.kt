package com.weldano.ailayer.features.common

import com.weldano.ailayer.model.js.JsResult
import com.weldano.ailayer.utils.JsonHolder
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.encodeToJsonElement

class JsonEncodeAction(
    private val event: CallbackWrapper
) {
    operator fun invoke() {
        // Any encoding failure is logged and replaced by an empty JSON object, so the callback is
        // always invoked.
        val jsonString = try {
            JsonHolder.json.encodeToJsonElement<JsResult<Nothing>>(
                JsResult.withRetCode(400)
            )
        } catch (e: SerializationException) {
            val errorMsg = "@Serialization 으로 선언되지 않은 클래스에는 사용 불가! exception=$e".toString()
            LogUtil.error(errorMsg)
            JsonObject(emptyMap())
        } catch (e: Exception) {
            val errorMsg = "toJsonString exception=$e".toString()
            LogUtil.error(errorMsg)
            JsonObject(emptyMap())
        }

        val jsonResult = jsonString
        event.callback(jsonResult)
    }
}
