package app.norsanor.zapiet.network.dto

import kotlinx.serialization.Serializable

/** One pickup location. */
@Serializable
data class LocationsDto(
    val id: Int,
    val companyName: String,
    val addressLine1: String,
    val addressLine2: String? = null,
    val city: String,
    val postalCode: String,
    val region: String? = null,
    val country: String,
    val datePickerEnabled: Boolean,
    val timePickerEnabled: Boolean,
)
