package app.norsanor.zapiet.network.dto

import kotlinx.serialization.Serializable

/** One weekday's delivery slots. */
@Serializable
data class SlotsDto(
    val slots: List<Slot> = emptyList(),
)
