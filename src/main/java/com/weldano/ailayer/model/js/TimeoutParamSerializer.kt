/*
 * Serializes and deserializes TimeoutParam, whose two fields, withAlert and timeout, are both
 * optional. Decoding reads the fields in a fixed order when the format allows it, and otherwise
 * looks them up by index. Missing fields get false and 4000. Encoding leaves out fields equal to
 * those defaults unless the format asks for them.
 */
package com.weldano.ailayer.model.js

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object TimeoutParamSerializer : GeneratedSerializer<TimeoutParam> {
  override val descriptor: SerialDescriptor =
    PluginGeneratedSerialDescriptor("com.weldano.ailayer.model.js.TimeoutParam", this, 2).apply {
      addElement("withAlert", isOptional = true)
      addElement("timeout", isOptional = true)
    }

  /**
   * Order must follow the descriptor: Boolean at index 0, Long at index 1.
   */
  override fun childSerializers(): Array<KSerializer<*>> =
    arrayOf(Boolean.serializer(), Long.serializer())

  override fun deserialize(decoder: Decoder): TimeoutParam {
    val desc = descriptor
    var index: Int
    // Fields absent from the input keep their default values.
    var withAlert = false
    var timeout = 4000L

    val dec = decoder.beginStructure(desc)
    if (dec.decodeSequentially()) {
      withAlert = dec.decodeBooleanElement(desc, 0)
      timeout = dec.decodeLongElement(desc, 1)
    } else loop@ while (true) {
      // An index other than 0 or 1 throws. For example, {"timeout":500} yields withAlert false and
      // timeout 500.
      when (dec.decodeElementIndex(desc).also { index = it }) {
        CompositeDecoder.DECODE_DONE -> break@loop
        0 -> withAlert = dec.decodeBooleanElement(desc, index)
        1 -> timeout = dec.decodeLongElement(desc, index)
        else -> throw UnknownFieldException(index)
      }
    }
    dec.endStructure(desc)
    return TimeoutParam(withAlert, timeout)
  }

  override fun serialize(encoder: Encoder, value: TimeoutParam) {
    val desc = descriptor
    val compositeOutput: CompositeEncoder = encoder.beginStructure(desc)
    // With defaults not forced, the value (false, 4000) encodes as an empty object.
    if (compositeOutput.shouldEncodeElementDefault(desc, 0) || value.withAlert)
      compositeOutput.encodeBooleanElement(desc, 0, value.withAlert)
    if (compositeOutput.shouldEncodeElementDefault(desc, 1) || value.timeout != 4000L)
      compositeOutput.encodeLongElement(desc, 1, value.timeout)
    compositeOutput.endStructure(desc)
  }
}
