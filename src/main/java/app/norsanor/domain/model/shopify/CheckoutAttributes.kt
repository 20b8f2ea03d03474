/*
 * Key/value attribute of a checkout; its value may be null.
 */
package app.norsanor.domain.model.shopify

@Deprecated("Use Checkout Sheet Kit instead")
data class CheckoutAttributes(val key: String, val value: String?)
