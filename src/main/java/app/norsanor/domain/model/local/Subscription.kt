package app.norsanor.domain.model.local

/** A back-in-stock subscription; variantId is empty for a product-level subscription. */
data class Subscription(val productId: String, val variantId: String)
