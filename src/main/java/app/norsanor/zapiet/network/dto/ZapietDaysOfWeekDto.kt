package app.norsanor.zapiet.network.dto

import kotlinx.serialization.Serializable

/** Pickup hours per weekday as `[opens, closes]`; an empty day is closed. */
@Serializable
data class ZapietDaysOfWeekDto(
    val monday: List<ValueDto> = emptyList(),
    val tuesday: List<ValueDto> = emptyList(),
    val wednesday: List<ValueDto> = emptyList(),
    val thursday: List<ValueDto> = emptyList(),
    val friday: List<ValueDto> = emptyList(),
    val saturday: List<ValueDto> = emptyList(),
    val sunday: List<ValueDto> = emptyList(),
)
