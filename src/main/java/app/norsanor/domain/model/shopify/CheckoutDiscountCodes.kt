package app.norsanor.domain.model.shopify

/** A discount on a checkout; an automatic discount carries its title as code. */
@Deprecated("Use Checkout Sheet Kit instead")
data class CheckoutDiscountCodes(val code: String, val applicable: Boolean)
