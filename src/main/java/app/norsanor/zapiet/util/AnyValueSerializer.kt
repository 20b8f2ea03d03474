/*
 * Converts AnyValue to and from JSON in both directions. Serializing writes the wrapped value with
 * the matching primitive encoder, or an int list through a list serializer. Deserializing needs a
 * JSON decoder: it reads one raw element and picks the variant from the element's shape and text.
 */
package app.norsanor.zapiet.util

import app.norsanor.zapiet.network.dto.AnyValue
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive

object AnyValueSerializer : KSerializer<AnyValue> {
    /**
     * The descriptor declares a string primitive, even though numbers, booleans and lists are
     * written too.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("AnyValue", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: AnyValue) {
        when (value) {
            is AnyValue.StringValue -> encoder.encodeString(value.value)
            is AnyValue.IntValue -> encoder.encodeInt(value.value)
            is AnyValue.BooleanValue -> encoder.encodeBoolean(value.value)
            is AnyValue.DoubleValue -> encoder.encodeDouble(value.value)
            is AnyValue.IntListValue -> encoder.encodeSerializableValue(ListSerializer(Int.serializer()), value.value)
        }
    }

    override fun deserialize(decoder: Decoder): AnyValue {
        // The cast ties this serializer to the JSON format, so any other decoder makes it fail
        // with a ClassCastException.
        val jsonDecoder = decoder as JsonDecoder
        val element = jsonDecoder.decodeJsonElement()
        return when (element) {
            is JsonPrimitive -> {
                // Any numeric content is read as a double first
                when {
                    // The check looks only at the text, so quoted and unquoted numbers alike, such
                    // as "3" or 3, become DoubleValue(3.0).
                    element.content.toDoubleOrNull() != null -> AnyValue.DoubleValue(element.content.toDouble())
                    element.content.toIntOrNull() != null -> AnyValue.IntValue(element.content.toInt())
                    // Only the text true, in any letter case, matches here. The text false, and
                    // JSON null with its content "null", fall through to StringValue.
                    element.content.toBoolean() -> AnyValue.BooleanValue(element.content.toBoolean())
                else -> AnyValue.StringValue(element.content)
                }
            }
            is JsonArray -> AnyValue.IntListValue(element.jsonArray.map { it.jsonPrimitive.int })
            else -> throw SerializationException("Unsupported type for AnyValue")
        }
    }
}
