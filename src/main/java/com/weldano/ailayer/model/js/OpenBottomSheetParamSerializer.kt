/*
 * Hand-written kotlinx.serialization serializer for OpenBottomSheetParam with three elements:
 * style, url and a nullable height. The descriptor fixes their indices as 0, 1 and 2, and
 * serialize, childSerializers and deserialize must all use that same order. Deserialize gathers
 * values into locals and records each element read as one bit in a mask. It builds the object only
 * after all three bits are set, so an input that leaves out any element fails.
 */
package com.weldano.ailayer.model.js

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object OpenBottomSheetParamSerializer : GeneratedSerializer<OpenBottomSheetParam> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.weldano.ailayer.model.js.OpenBottomSheetParam", this, 3).apply {
            // The false flag marks each element as not optional, so height must appear in the
            // input even though its value may be null.
            addElement("style", false)      // Int
            addElement("url", false)        // String
            addElement("height", false)     // Float?
        }

    /**
     * These serializers must follow the descriptor's index order: Int, String, then nullable
     * Float.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(Int.serializer(), String.serializer(), Float.serializer().nullable)

    override fun serialize(encoder: Encoder, value: OpenBottomSheetParam) {
        encoder.beginStructure(descriptor).apply {
            encodeIntElement(descriptor, 0, value.style)
            encodeStringElement(descriptor, 1, value.url)
            // The nullable encoder lets a null height be written as an explicit null value.
            encodeNullableSerializableElement(descriptor, 2, Float.serializer(), value.height)
            endStructure(descriptor)
        }
    }

    override fun deserialize(decoder: Decoder): OpenBottomSheetParam {
        // These start values are placeholders; the bit mask, not these defaults, decides whether a
        // field was actually read.
        var style: Int = 0
        var url: String? = null
        var height: Float? = null
        // bit mask of the elements that were read
        var seen = 0

        decoder.beginStructure(descriptor).run {
            // When the format reports sequential decoding, all three elements arrive in index
            // order, so the mask is set straight to 7 (binary 111).
            if (decodeSequentially()) {
                style = decodeIntElement(descriptor, 0)
                url = decodeStringElement(descriptor, 1)
                height = decodeNullableSerializableElement(descriptor, 2, Float.serializer(), null)
                seen = 7
            } else {
                // Otherwise elements come in any order until DECODE_DONE, and each one sets its
                // own bit: style 1, url 2, height 4.
                loop@ while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break@loop
                        0 -> {
                            style = decodeIntElement(descriptor, 0)
                            seen = seen or 1
                        }
                        1 -> {
                            url = decodeStringElement(descriptor, 1)
                            seen = seen or 2
                        }
                        2 -> {
                            height = decodeNullableSerializableElement(descriptor, 2, Float.serializer(), height)
                            seen = seen or 4
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
            endStructure(descriptor)
        }
        // For example, input with only style and url leaves seen at 3; 3 and 7 is 3, not 7, so
        // this throws and reports height as missing.
        if ((seen and 7) != 7) {
            throwMissingFieldException(seen, 7, descriptor)
        }
        // The url!! cannot fail here, because bit 2 confirms that url was decoded.
        return OpenBottomSheetParam(style, url!!, height)
    }
}
