/*
 * Serializes ALServiceCheckDto by hand with the same pattern as the base DTO, adding a third
 * optional element, data, at index 2, which is handled by DataSerializer. The descriptor,
 * childSerializers, deserialize and serialize all rely on the same index order, so a new field has
 * to be added consistently in all four places.
 */
package com.weldano.ailayer.network.dto

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

internal object ServiceCheckDtoSerializer : GeneratedSerializer<ALServiceCheckDto> {
    /**
     * The count 3 must match the three addElement calls. Each element is optional, so absent keys
     * decode as null.
     */
    override val descriptor = PluginGeneratedSerialDescriptor("com.weldano.ailayer.network.dto.ALServiceCheckDto", this, 3)
    init {
        descriptor.addElement("respCode", true)
        descriptor.addElement("respMsg", true)
        descriptor.addElement("data", true)
    }
    /**
     * Order must match indices 0, 1 and 2. Making each serializer nullable lets explicit JSON
     * nulls decode.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        IntSerializer.nullable,
        StringSerializer.nullable,
        DataSerializer.nullable
    )

    override fun deserialize(decoder: Decoder): ALServiceCheckDto {
        val input = decoder.beginStructure(this.descriptor)
        var respCode: Int? = null
        var respMsg: String? = null
        var data : Data? = null

        // Sequential mode reads all three elements in index order without asking for indices.
        if ((input.decodeSequentially())) {
            respCode = input.decodeNullableSerializableElement(this.descriptor, 0, IntSerializer, respCode)
            respMsg = input.decodeNullableSerializableElement(this.descriptor, 1, StringSerializer, respMsg)
            // The current data value is passed as the previous value to DataSerializer.
            data = input.decodeNullableSerializableElement(this.descriptor, 2, DataSerializer, data)
        } else {
            var endWhileLoop = true
            while (endWhileLoop) {
                // -1 finishes the loop, and indices outside 0..2 throw UnknownFieldException.
                when (val index = input.decodeElementIndex(this.descriptor)) {
                    -1 -> endWhileLoop = false
                    0 -> respCode = input.decodeNullableSerializableElement(this.descriptor, 0, IntSerializer, respCode)
                    1 -> respMsg = input.decodeNullableSerializableElement(this.descriptor, 1, StringSerializer, respMsg)
                    2 -> data = input.decodeNullableSerializableElement(this.descriptor, 2, DataSerializer, data)
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(this.descriptor)
        // Keys never seen stay null, so {"respCode":200} becomes ALServiceCheckDto(200, null,
        // null).
        return ALServiceCheckDto(respCode, respMsg, data)
    }

    override fun serialize(encoder: Encoder, value: ALServiceCheckDto) {
        val output = encoder.beginStructure(this.descriptor)
        if ((output.shouldEncodeElementDefault(this.descriptor, 0))|| value.respCode != null) {
            output.encodeNullableSerializableElement(this.descriptor, 0, IntSerializer, value.respCode)
        }
        if ((output.shouldEncodeElementDefault(this.descriptor, 1)) || value.respMsg != null) {
            output.encodeNullableSerializableElement(this.descriptor, 1, StringSerializer, value.respMsg)
        }
        // A null data is left out unless the format requests defaults, in which case null is
        // written.
        if ((output.shouldEncodeElementDefault(this.descriptor, 2)) || value.data != null) {
            output.encodeNullableSerializableElement(this.descriptor, 2, DataSerializer, value.data)
        }
        output.endStructure(this.descriptor)
    }
}
