package app.norsanor.room.entity

import androidx.room.Entity

/**
 * A back-in-stock subscription. productVariantId is empty for a product-level subscription, so
 * the key is the pair.
 */
@Entity(tableName = "subscription", primaryKeys = ["productId", "productVariantId"])
data class SubscriptionEntity(
    val productId: String,
    val productVariantId: String
)
