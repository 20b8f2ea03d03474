/*
 * Holds a pickup calendar payload decoded with kotlinx.serialization, where each disabled entry is
 * read as AnyValue through AnyValueSerializer.
 */
package app.norsanor.zapiet.network.dto

import app.norsanor.zapiet.util.AnyValueSerializer
import kotlinx.serialization.Serializable

/**
 * Only minDate and maxDate may be null; every other field is required.
 */
@Serializable
data class PickupCalendarDto(
    val minDateTime: String,
    val minDate: String?,
    val maxDate: String?,
    val minTime: List<String>,
    val disabled: List<@Serializable(AnyValueSerializer::class) AnyValue>,
    val interval: Int,
    val daysOfWeek: ZapietDaysOfWeekDto,
    val timezone: String,
)
