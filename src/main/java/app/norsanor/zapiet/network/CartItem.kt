/*
 * Models one cart line, a product variant and its quantity, serialized with snake_case product_id
 * and variant_id keys.
 */
package app.norsanor.zapiet.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CartItem(
    @SerialName("product_id") val productId: String,
    @SerialName("variant_id") val variantId: String,
    val quantity: Int,
)
