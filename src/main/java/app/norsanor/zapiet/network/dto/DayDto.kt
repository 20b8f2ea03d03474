/*
 * Decoded with kotlinx.serialization: the key blackout_dates fills blackoutDates, and the other
 * keys match the property names.
 */
package app.norsanor.zapiet.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so every key must be present or decoding fails.
 */
@Serializable
data class DayDto(
    val after: ValueDto,
    val before: ValueDto,
    @SerialName("blackout_dates") val blackoutDates: List<String>,
    val breakpoint: String,
    val slots: SlotsDto,
    val useBreakpoint: Boolean,
)
