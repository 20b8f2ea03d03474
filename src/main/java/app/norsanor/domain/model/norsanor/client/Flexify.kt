/*
 * Serializable holder for a tax multiplier and an add-sale-price flag, both required when
 * decoding.
 */
package app.norsanor.domain.model.norsanor.client

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Flexify(
    @SerialName("tax_multiplier")
    val taxMultiplier: Double,
    @SerialName("add_sale_price")
    val addSalePrice: Boolean,
)
