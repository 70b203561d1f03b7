// PluginGeneratedSerialDescriptor and the primitive serializers are internal to kotlinx.serialization.
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.weldano.ailayer.model.js

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Generic serializer in which retCode is a required Int and params is an optional, nullable value
 * handled by the supplied valueSerializer. One instance is needed for each T.
 */
class JsResultSerializer<T : Any>(private val valueSerializer: KSerializer<T>) : GeneratedSerializer<JsResult<T>> {
    override val descriptor: PluginGeneratedSerialDescriptor =
        PluginGeneratedSerialDescriptor("com.weldano.ailayer.model.js.JsResult", this, 2).also {
            it.addElement("retCode", false)
            // The true flag marks params as optional, which is why only bit 1 is required when
            // decoding.
            it.addElement("params", true)
        }

    /**
     * params is wrapped with nullable so its element descriptor admits null. The order matches the
     * element indices.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(IntSerializer, valueSerializer.nullable)

    /**
     * Exposes the element serializer for T as this generic serializer's type parameter.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = arrayOf(valueSerializer)

    override fun deserialize(decoder: Decoder): JsResult<T> {
        val dec = decoder.beginStructure(descriptor)
        var retCode: Int = 0
        var params: T? = null
        // One bit per decoded element
        var seen = 0
        if (dec.decodeSequentially()) {
            retCode = dec.decodeIntElement(descriptor, 0)
            // null is passed as the previous value because nothing has been decoded yet in
            // sequential mode.
            params = dec.decodeNullableSerializableElement(descriptor, 1, valueSerializer, null)
            seen = 3
        } else {
            loop@ while (true) {
                when (val index = dec.decodeElementIndex(descriptor)) {
                    0 -> {
                        retCode = dec.decodeIntElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        // The current params is passed as the previous value, so a repeated key
                        // hands the earlier result to the decoder.
                        params = dec.decodeNullableSerializableElement(descriptor, 1, valueSerializer, params)
                        seen = seen or 2
                    }
                    CompositeDecoder.DECODE_DONE -> break@loop
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        dec.endStructure(descriptor)
        // Only retCode is checked, and a missing params just stays null. For example,
        // {"retCode":0} decodes to JsResult(0, null), while input without retCode throws.
        if ((seen and 1) != 1) {
            throwMissingFieldException(seen, 1, descriptor)
        }
        return JsResult(
            retCode = retCode,
            params = params
        )
    }

    override fun serialize(encoder: Encoder, obj: JsResult<T>) {
        val output = encoder.beginStructure(descriptor)
        output.encodeIntElement(descriptor, 0, obj.retCode)
        // A null params is written only when the format asks for defaults to be encoded. A
        // non-null value is always written.
        if (output.shouldEncodeElementDefault(descriptor, 1) || obj.params != null) {
            output.encodeNullableSerializableElement(descriptor, 1, valueSerializer, obj.params)
        }
        output.endStructure(descriptor)
    }

}
