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
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Serializer for a single required Boolean element, using the same seen-bit tracking as the other
 * parameter serializers.
 */
object CheckNotificationPermissionParamSerializer : GeneratedSerializer<CheckNotificationPermissionParam> {
    /**
     * One element at index 0, marked required by the false flag.
     */
    override val descriptor: PluginGeneratedSerialDescriptor =
        PluginGeneratedSerialDescriptor("com.weldano.ailayer.model.js.CheckNotificationPermissionParam", this, 1).also {
            it.addElement("isGranted", false)
        }

    /**
     * Must match the descriptor elements, which take their descriptors from this array.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(BooleanSerializer)

    override fun deserialize(decoder: Decoder): CheckNotificationPermissionParam {
        val dec = decoder.beginStructure(descriptor)
        // The false starting value is never returned for absent input, because the missing-field
        // check below rejects it first.
        var isGranted = false
        // One bit per decoded element
        var seen = 0
        // Sequential decoding reads the element by its fixed index without asking the decoder
        // which element comes next.
        if (dec.decodeSequentially()) {
            isGranted = dec.decodeBooleanElement(descriptor, 0)
            seen = 1
        } else {
            loop@ while (true) {
                // Any index other than 0 or DECODE_DONE throws UnknownFieldException.
                when (val index = dec.decodeElementIndex(descriptor)) {
                    0 -> {
                        isGranted = dec.decodeBooleanElement(descriptor, 0)
                        seen = 1
                    }
                    CompositeDecoder.DECODE_DONE -> break@loop
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        dec.endStructure(descriptor)
        // Input such as an empty object leaves seen = 0. Since 0 and 1 is not 1, the call throws
        // and names isGranted as missing.
        if ((seen and 1) != 1) {
            throwMissingFieldException(seen, 1, descriptor)
        }
        return CheckNotificationPermissionParam(
            isGranted = isGranted
        )
    }

    override fun serialize(encoder: Encoder, obj: CheckNotificationPermissionParam) {
        val output = encoder.beginStructure(descriptor)
        output.encodeBooleanElement(descriptor, 0, obj.isGranted)
        output.endStructure(descriptor)
    }
}
