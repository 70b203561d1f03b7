// PluginGeneratedSerialDescriptor and the primitive serializers are internal to kotlinx.serialization.
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")

package com.weldano.ailayer.model.js

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Serializer for two required strings, name at index 0 and phoneNumber at index 1, whose presence
 * is tracked as bits 1 and 2.
 */
object GetContactParamsSerializer : GeneratedSerializer<GetContactParams> {
    override val descriptor: PluginGeneratedSerialDescriptor =
        PluginGeneratedSerialDescriptor("com.weldano.ailayer.model.js.GetContactParams", this, 2).also {
            it.addElement("name", false)
            it.addElement("phoneNumber", false)
        }

    /**
     * Uses the same index order as the descriptor elements, which take their descriptors from this
     * array.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(StringSerializer, StringSerializer)

    override fun deserialize(decoder: Decoder): GetContactParams {
        val dec = decoder.beginStructure(descriptor)
        // The nullable locals stay null until the matching element is decoded.
        var name: String? = null
        var phoneNumber: String? = null
        // One bit per decoded element
        var seen = 0
        // Sequential mode reads both elements by fixed index and sets seen to 3 without a loop.
        if (dec.decodeSequentially()) {
            name = dec.decodeStringElement(descriptor, 0)
            phoneNumber = dec.decodeStringElement(descriptor, 1)
            seen = 3
        } else {
            loop@ while (true) {
                // In the non-sequential path, any index other than 0, 1 or DECODE_DONE throws
                // UnknownFieldException.
                when (val index = dec.decodeElementIndex(descriptor)) {
                    0 -> {
                        name = dec.decodeStringElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        phoneNumber = dec.decodeStringElement(descriptor, 1)
                        seen = seen or 2
                    }
                    CompositeDecoder.DECODE_DONE -> break@loop
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        dec.endStructure(descriptor)
        // Example: only phoneNumber present gives seen = 2. Since 2 and 3 = 2, which is not 3,
        // name is reported missing.
        if ((seen and 3) != 3) {
            throwMissingFieldException(seen, 3, descriptor)
        }
        // Both bits must be set to get here, so both locals hold decoded strings and the !!
        // assertions do not throw.
        return GetContactParams(
            name = name!!,
            phoneNumber = phoneNumber!!
        )
    }

    /**
     * Encodes name and then phoneNumber at their descriptor indices. Both are always written
     * because neither is optional.
     */
    override fun serialize(encoder: Encoder, obj: GetContactParams) {
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, obj.name)
        output.encodeStringElement(descriptor, 1, obj.phoneNumber)
        output.endStructure(descriptor)
    }
}
