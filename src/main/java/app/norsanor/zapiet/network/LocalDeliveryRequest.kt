/*
 * Builds a delivery lookup body: the postcode is sent as geoSearchQuery, alongside the cart lines.
 */
package app.norsanor.zapiet.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * With default Json settings, an unset empty cart is left out of the encoded output.
 */
@Serializable
data class LocalDeliveryRequest(
    @SerialName("geoSearchQuery") val postCode: String,
    val shoppingCart: List<CartItem> = emptyList(),
)
