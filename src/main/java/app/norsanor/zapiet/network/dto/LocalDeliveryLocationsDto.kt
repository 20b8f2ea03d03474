package app.norsanor.zapiet.network.dto

import kotlinx.serialization.Serializable

/** The delivery location found for a postcode; every field is absent when none serves it. */
@Serializable
data class LocalDeliveryLocationsDto(
    val id: Int? = null,
    val addressLine1: String? = null,
    val addressLine2: String? = null,
    val city: String? = null,
    val companyName: String? = null,
    val country: String? = null,
    val postalCode: String? = null,
)
