/*
 * Wraps one value, which may be a string, int, double, boolean or int list, in a sealed type, so
 * callers read it by matching on the subclass.
 */
package app.norsanor.zapiet.network.dto

import app.norsanor.zapiet.util.AnyValueSerializer
import kotlinx.serialization.Serializable

/**
 * Every subclass is encoded and decoded through AnyValueSerializer instead of the default
 * sealed-class format.
 */
@Serializable(with = AnyValueSerializer::class)
sealed class AnyValue {
    @Serializable
    data class StringValue(val value: String) : AnyValue()
    @Serializable
    data class IntValue(val value: Int) : AnyValue()
    @Serializable
    data class DoubleValue(val value: Double) : AnyValue()
    @Serializable
    data class BooleanValue(val value: Boolean) : AnyValue()
    @Serializable
    data class IntListValue(val value: List<Int>) : AnyValue()
}
