package app.norsanor.zapiet.network.dto

import kotlinx.serialization.Serializable

/** A time of day. */
@Serializable
data class ValueDto(
    val hour: Int,
    val minute: Int,
)
