/*
 * Serializes ALBaseDto by hand with kotlinx.serialization, as two optional elements: respCode at
 * index 0 and respMsg at index 1. deserialize reads both in order or loops over reported indices,
 * and serialize writes only non-null fields unless the format asks for defaults.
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

internal object BaseDtoSerializer : GeneratedSerializer<ALBaseDto>{
    /**
     * The count 2 must equal the number of addElement calls below. Passing true marks each element
     * optional, so an absent key is allowed and leaves the field null.
     */
    override val descriptor: PluginGeneratedSerialDescriptor = PluginGeneratedSerialDescriptor("com.weldano.ailayer.network.dto.ALBaseDto", this, 2)
    init {
        descriptor.addElement("respCode", true)
        descriptor.addElement("respMsg", true)
    }
    /**
     * Array order must match the element indices 0 and 1.
     */
    override fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> = arrayOf(IntSerializer.nullable, StringSerializer.nullable)

    override fun deserialize(decoder: Decoder): ALBaseDto{
        val input = decoder.beginStructure(this.descriptor)
        var respCode: Int? = null
        var respMsg: String? = null
        // True only when the decoder promises every element in index order, so no index loop is
        // needed.
        if ((input .decodeSequentially())) {
            respCode = input.decodeNullableSerializableElement(this.descriptor, 0, IntSerializer, respCode)
            respMsg = input.decodeNullableSerializableElement(this.descriptor, 1, StringSerializer, respMsg)
        } else {
            var endWhileLoop = true
            while (endWhileLoop) {
                // -1 ends the object, and any index other than 0 or 1 throws. A repeated key
                // overwrites the earlier value.
                when (val index = input.decodeElementIndex(this.descriptor)) {
                    -1 -> endWhileLoop = false
                    0 -> respCode = input.decodeNullableSerializableElement(this.descriptor, 0, IntSerializer, respCode)
                    1 -> respMsg = input .decodeNullableSerializableElement(this.descriptor, 1, StringSerializer, respMsg)
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // Must come after all element reads so the decoder can close the object.
        input.endStructure(this.descriptor)
        return ALBaseDto(respCode, respMsg)
    }

    override fun serialize(encoder: Encoder, value: ALBaseDto){
        val output = encoder.beginStructure(this.descriptor)
        // Example: respCode = null with a format that does not encode defaults omits the key
        // entirely; if defaults are encoded, an explicit null is written.
        if ((output.shouldEncodeElementDefault(this.descriptor, 0)) || value.respCode != null) {
            output.encodeNullableSerializableElement(this.descriptor, 0, IntSerializer, value.respCode)
        }
        if ((output.shouldEncodeElementDefault(this.descriptor, 1)) || value.respMsg != null) {
            output.encodeNullableSerializableElement(this.descriptor, 1, StringSerializer, value.respMsg)
        }
        output.endStructure(this.descriptor)
    }
}
