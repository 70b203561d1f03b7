// PluginGeneratedSerialDescriptor and the primitive serializers are internal to kotlinx.serialization.
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")

package com.weldano.ailayer.model.js

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Serializer with a two-element descriptor, a decode path that records which fields arrived, and
 * an encode path that writes both fields in order.
 */
object ALStorageLoadParamsSerializer : GeneratedSerializer<ALStorageLoadParams> {
    /**
     * Element order here fixes the indices 0 and 1 used in deserialize, serialize and
     * childSerializers. The false flag marks both fields as required.
     */
    override val descriptor: PluginGeneratedSerialDescriptor =
        PluginGeneratedSerialDescriptor("com.weldano.ailayer.model.js.ALStorageLoadParams", this, 2).also {
            it.addElement("value", false)
            it.addElement("key", false)
        }

    /**
     * Lists one serializer per descriptor element in the same index order, because the descriptor
     * takes its element descriptors from this array.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(StringSerializer, StringSerializer)

    override fun deserialize(decoder: Decoder): ALStorageLoadParams {
        val dec = decoder.beginStructure(descriptor)
        var value: String? = null
        var key: String? = null
        // One bit per decoded element
        var seen = 0
        // In sequential mode the format promises every element in declaration order, so both are
        // read directly and marked seen at once.
        if (dec.decodeSequentially()) {
            value = dec.decodeStringElement(descriptor, 0)
            key = dec.decodeStringElement(descriptor, 1)
            seen = 3
        } else {
            // Otherwise elements may arrive in any order until DECODE_DONE, and a repeated key
            // overwrites the earlier value.
            loop@ while (true) {
                when (val index = dec.decodeElementIndex(descriptor)) {
                    0 -> {
                        value = dec.decodeStringElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        key = dec.decodeStringElement(descriptor, 1)
                        seen = seen or 2
                    }
                    CompositeDecoder.DECODE_DONE -> break@loop
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        dec.endStructure(descriptor)
        // For example, input with only value gives seen = 1. Since 1 and 3 = 1, which is not 3,
        // this throws and names key as missing.
        if ((seen and 3) != 3) {
            throwMissingFieldException(seen, 3, descriptor)
        }
        // Both bits must be set to get here, so both locals hold decoded strings and the !!
        // assertions do not throw.
        return ALStorageLoadParams(
            value = value!!,
            key = key!!
        )
    }

    override fun serialize(encoder: Encoder, obj: ALStorageLoadParams) {
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, obj.value)
        output.encodeStringElement(descriptor, 1, obj.key)
        output.endStructure(descriptor)
    }
}
