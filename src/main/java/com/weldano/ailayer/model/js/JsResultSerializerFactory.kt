/*
 * Builds a JsResultSerializer for JsResult values from a given element serializer.
 */
package com.weldano.ailayer.model.js

import kotlinx.serialization.KSerializer

class JsResultSerializerFactory {
    fun <T0 : Any> createSerializer(typeSerial0: KSerializer<T0>): KSerializer<JsResult<T0>> =
        JsResultSerializer(typeSerial0)
}
