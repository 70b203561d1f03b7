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
 * Serializer for one required String element named cookies at index 0.
 */
object GetCookieParamsSerializer : GeneratedSerializer<GetCookieParams> {
    override val descriptor: PluginGeneratedSerialDescriptor =
        PluginGeneratedSerialDescriptor("com.weldano.ailayer.model.js.GetCookieParams", this, 1).also {
            it.addElement("cookies", false)
        }

    /**
     * One entry, matching the single descriptor element.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(StringSerializer)

    override fun deserialize(decoder: Decoder): GetCookieParams {
        val dec = decoder.beginStructure(descriptor)
        // Stays null until the cookies element is decoded. The bit check below guards the later !!
        // assertion.
        var cookies: String? = null
        // One bit per decoded element
        var seen = 0
        // Sequential decoding reads index 0 directly. Otherwise the loop reads elements until
        // DECODE_DONE and throws on any other index.
        if (dec.decodeSequentially()) {
            cookies = dec.decodeStringElement(descriptor, 0)
            seen = 1
        } else {
            loop@ while (true) {
                when (val index = dec.decodeElementIndex(descriptor)) {
                    0 -> {
                        cookies = dec.decodeStringElement(descriptor, 0)
                        // Assigning 1 instead of OR-ing is enough with only one bit. A duplicate
                        // key overwrites the earlier string.
                        seen = 1
                    }
                    CompositeDecoder.DECODE_DONE -> break@loop
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // Closing the structure first lets the decoder consume the whole object before validation.
        dec.endStructure(descriptor)
        // An object with no cookies key leaves seen = 0, so this throws and names cookies as
        // missing.
        if ((seen and 1) != 1) {
            throwMissingFieldException(seen, 1, descriptor)
        }
        return GetCookieParams(
            cookies = cookies!!
        )
    }

    /**
     * Writes the string every time because the element is required.
     */
    override fun serialize(encoder: Encoder, obj: GetCookieParams) {
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, obj.cookies)
        output.endStructure(descriptor)
    }
}
