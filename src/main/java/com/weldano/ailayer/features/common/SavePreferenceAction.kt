/*
 * Saves one key-value pair from a JavaScript event into the app's private shared preferences and
 * then replies with code 0. The event's value must be a Pair whose first element is a String key.
 */
package com.weldano.ailayer.features.common

import android.content.Context
import com.weldano.ailayer.model.js.JsResult
import com.weldano.ailayer.utils.JsonHolder
import com.weldano.ailayer.utils.SharedPrefsUtils.putPreference
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.encodeToJsonElement

internal class SavePreferenceAction(private val host: CommonActionHandler) : suspend (CallbackWrapper) -> Unit {
    override suspend fun invoke(event: CallbackWrapper) {
        val context: Context = host.activity
        // A non-Pair value, or a non-String first element below, throws before anything is saved.
        val param = event.value as Pair<*, *>
        // Every call writes to the same private preferences file, so a repeated key overwrites the
        // earlier value.
        val pref = context.getSharedPreferences("com.weldano.ailayer", Context.MODE_PRIVATE)
        pref.putPreference(param.first as String, param.second)

        // Code 0 is sent only after putPreference returns, so a throw while saving means no reply
        // is sent.
        val finalResponse = JsResult.withRetCode(0)
        // Falls back to an empty object when the result can't be serialized
        val element: JsonElement = try {
            JsonHolder.json.encodeToJsonElement(finalResponse)
        } catch (e: SerializationException) {
            JsonObject(emptyMap())
        } catch (e: Exception) {
            JsonObject(emptyMap())
        }
        event.callback.invoke(element)
    }
}
