package app.norsanor.domain.model.shopify

/**
 * A checkout of the deprecated Checkout API. totalDiscount is already formatted with the
 * checkout currency; null when nothing is discounted.
 */
@Deprecated("Use Checkout Sheet Kit instead")
data class Checkout(
    val id: String,
    val currencyCode: String?,
    val completedAt: String?,
    val updatedAt: String?,
    val createdAt: String?,
    val webUrl: String?,
    val email: String,
    val order: Order?,
    val ready: Boolean,
    val totalTax: Money?,
    val totalPrice: Money?,
    val paymentDue: Money?,
    val subTotalPrice: Money?,
    val lineItems: List<CheckoutLineItems>?,
    val shippingAddress: ShippingAddress?,
    val shippingLine: ShippingRates?,
    val appliedGiftCards: List<GiftCard>?,
    val availableShippingRates: List<ShippingRates>?,
    val customAttributes: List<CheckoutAttributes>?,
    val appliedDiscountCodes: List<CheckoutDiscountCodes>?,
    val totalDiscount: String?
)
