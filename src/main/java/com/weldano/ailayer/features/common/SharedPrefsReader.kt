/*
 * Answers a preference-load request by reading a string from the app-private preferences file,
 * using the request's value as the key. The result goes back through the request's callback as
 * return code 0, with the value and key in ALStorageLoadParams. When collectFlowObserver drives it
 * through collectLatest, a newer load event can cancel an invocation before it replies.
 */
package com.weldano.ailayer.features.common

import android.content.Context
import com.weldano.ailayer.model.js.ALStorageLoadParams
import com.weldano.ailayer.model.js.JsResult
import com.weldano.ailayer.utils.JsonHolder
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.encodeToJsonElement
import kotlin.reflect.KClass

class SharedPrefsReader(private val host: CommonActionHandler) {
    suspend operator fun invoke(request: CallbackWrapper) {
        val context: Context = host.activity
        // Reads the app-private preferences file named com.weldano.ailayer.
        val sharedPreferences = "com.weldano.ailayer".let { prefName ->
            context.getSharedPreferences(prefName, Context.MODE_PRIVATE)
        }
        // The request value must be a non-null String; anything else makes this cast throw before
        // any reply is sent.
        val sharedPreferencesKey = request.value as String
        // Generic preference read, used here for String values only
        val valueClass: KClass<*> = String::class
        // A missing key makes getString return null, which becomes an empty string, so the caller
        // cannot tell an absent key from a stored empty string.
        val sharedPreferencesValue = (when (valueClass) {
            String::class -> sharedPreferences.getString(sharedPreferencesKey, null)
            Int::class -> sharedPreferences.getInt(sharedPreferencesKey, -1)
            Boolean::class -> sharedPreferences.getBoolean(sharedPreferencesKey, false)
            Float::class -> sharedPreferences.getFloat(sharedPreferencesKey, -1f)
            Long::class -> sharedPreferences.getLong(sharedPreferencesKey, -1)
            else -> throw UnsupportedOperationException("Not yet implemented")
        } as String?) ?: ""

        val result = JsResult(0, ALStorageLoadParams(sharedPreferencesValue, sharedPreferencesKey))
        val element: JsonElement = try {
            JsonHolder.json.encodeToJsonElement<JsResult<ALStorageLoadParams>>(result)
        } catch (e: SerializationException) {
            "@Serialization 으로 선언되지 않은 클래스에는 사용 불가! exception=$e"
            JsonObject(emptyMap())
        } catch (e: Exception) {
            "toJsonString exception=$e"
            JsonObject(emptyMap())
        }
        request.callback(element)
    }
}
