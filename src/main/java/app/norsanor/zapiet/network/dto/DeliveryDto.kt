/*
 * Holds delivery settings decoded with kotlinx.serialization: an enabled flag, blackout date
 * strings, a flag about those dates, and one DayDto per weekday.
 */
package app.norsanor.zapiet.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails if any key is missing; properties without
 * SerialName use their own names as keys.
 */
@Serializable
data class DeliveryDto(
    val blackouts: List<String>,
    @SerialName("deliv_enabled")
    val deliveryEnabled: Boolean,
    @SerialName("flip_blackout_dates")
    val flipBlackoutDates: Boolean,
    val friday: DayDto,
    val monday: DayDto,
    val saturday: DayDto,
    val sunday: DayDto,
    val thursday: DayDto,
    val tuesday: DayDto,
    val wednesday: DayDto,
)
