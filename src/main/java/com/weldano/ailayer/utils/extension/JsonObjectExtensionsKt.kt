package com.weldano.ailayer.utils.extension

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive

/** JsonObject에서 String 값을 안전하게 가져오는 확장 함수 */
fun JsonObject.getStringField(key: String): String? {
    // jsonPrimitive throws for objects and arrays, so those keys also yield null.
    return try {
        when (val value = this[key]) {
            null -> null
            else -> {
                // Only quoted values count; a number or boolean yields null rather than its text.
                if (value.jsonPrimitive.isString) {
                    value.jsonPrimitive.contentOrNull
                } else null
            }
        }
    } catch (_: Exception) {
        null
    }
}

/** JsonObject에서 Boolean 값을 안전하게 가져오는 확장 함수 */
fun JsonObject.getBooleanField(key: String): Boolean? {
    return try {
        // A missing key or a non-boolean primitive both give null.
        this[key]?.jsonPrimitive?.booleanOrNull
    } catch (_: Exception) {
        null
    }
}

/** JsonObject에서 Int 값을 안전하게 가져오는 확장 함수 */
fun JsonObject.getIntField(key: String): Int? {
    return try {
        // A missing key or a non-integer primitive both give null.
        this[key]?.jsonPrimitive?.intOrNull
    } catch (_: Exception) {
        null
    }
}
