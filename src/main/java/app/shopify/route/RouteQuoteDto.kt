package app.shopify.route

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A protection quote; amounts are decimal texts in [currency]. */
@Serializable
data class RouteQuoteDto(
    @SerialName("insurance_price") val insurancePrice: String,
    val currency: String,
)
