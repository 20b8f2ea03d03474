package app.norsanor.zapiet.network.dto

import app.norsanor.zapiet.util.AnyValueSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A delivery location's calendar; times are `[hour, minute]` lists. */
@Serializable
data class DeliveryCalendarDto(
    val minDate: String? = null,
    val maxDate: String? = null,
    val disabled: List<@Serializable(AnyValueSerializer::class) AnyValue> = emptyList(),
    val datePickerEnabled: Boolean,
    val timePickerEnabled: Boolean,
    val minTime: List<String>,
    val maxTime: List<String>,
    val slots: List<Slot>? = null,
)

/** A delivery time slot on one weekday, named in lower-case English. */
@Serializable
data class Slot(
    @SerialName("day_of_week") val dayOfWeek: String,
    @SerialName("available_from") val availableFrom: String,
    @SerialName("available_until") val availableUntil: String,
)
