/*
 * Gson adapter for booleans sent as text: it writes "Y" for true and "N" for false or null, and
 * reads "Y" or "true" as true.
 */
package com.weldano.minit.model.remote

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class BooleanTypeAdapter : JsonSerializer<Boolean?>, JsonDeserializer<Boolean?> {
    @Throws(JsonParseException::class)
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Boolean? {
        // Any other text, such as "N", "false" or "1", reads as false, so deserialize never
        // returns null.
        val value = json.asString
        return "Y" == value || "true" == value
    }

    override fun serialize(src: Boolean?, typeOfSrc: Type, context: JsonSerializationContext): JsonElement = JsonPrimitive(if (src == true) "Y" else "N")

}
