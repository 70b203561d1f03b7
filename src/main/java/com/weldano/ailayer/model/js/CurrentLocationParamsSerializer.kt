// PluginGeneratedSerialDescriptor and the primitive serializers are internal to kotlinx.serialization.
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.weldano.ailayer.model.js

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.DoubleSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Serializer for two required Double elements, latitude at index 0 and longitude at index 1,
 * encoded and decoded in that order.
 */
object CurrentLocationParamsSerializer : GeneratedSerializer<CurrentLocationParams> {
    override val descriptor: PluginGeneratedSerialDescriptor =
        PluginGeneratedSerialDescriptor("com.weldano.ailayer.model.js.CurrentLocationParams", this, 2).also {
            it.addElement("latitude", false)
            it.addElement("longitude", false)
        }

    /**
     * Element order must match the addElement calls, because the descriptor reads its element
     * descriptors from this array.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(DoubleSerializer, DoubleSerializer)

    override fun deserialize(decoder: Decoder): CurrentLocationParams {
        val dec = decoder.beginStructure(descriptor)
        // The 0.0 starting values are placeholders. The bit check below throws before either could
        // be returned for an absent field.
        var latitude = 0.0
        var longitude = 0.0
        // One bit per decoded element
        var seen = 0
        // When the format guarantees every element in order, both are read straight through and
        // the mask is set to 3 at once.
        if (dec.decodeSequentially()) {
            latitude = dec.decodeDoubleElement(descriptor, 0)
            longitude = dec.decodeDoubleElement(descriptor, 1)
            seen = 3
        } else {
            // Otherwise keys may come in any order. Each read ORs its bit into seen until the
            // decoder reports DECODE_DONE.
            loop@ while (true) {
                when (val index = dec.decodeElementIndex(descriptor)) {
                    0 -> {
                        latitude = dec.decodeDoubleElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        longitude = dec.decodeDoubleElement(descriptor, 1)
                        seen = seen or 2
                    }
                    CompositeDecoder.DECODE_DONE -> break@loop
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // The structure is closed before validation, so the decoder has consumed the whole object
        // even when a field turns out to be missing.
        dec.endStructure(descriptor)
        // Example: only latitude present gives seen = 1. Since 1 and 3 = 1, which is not 3,
        // longitude is reported missing.
        if ((seen and 3) != 3) {
            throwMissingFieldException(seen, 3, descriptor)
        }
        return CurrentLocationParams(
            latitude = latitude,
            longitude = longitude
        )
    }

    /**
     * Writes both Doubles every time, because neither element is optional and so no
     * default-skipping check is needed.
     */
    override fun serialize(encoder: Encoder, obj: CurrentLocationParams) {
        val output = encoder.beginStructure(descriptor)
        output.encodeDoubleElement(descriptor, 0, obj.latitude)
        output.encodeDoubleElement(descriptor, 1, obj.longitude)
        output.endStructure(descriptor)
    }
}
