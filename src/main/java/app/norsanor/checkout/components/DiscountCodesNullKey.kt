package app.norsanor.checkout.components

import app.norsanor.domain.model.shopify.CheckoutDiscountCodes

/**
 * Key function that ignores the discount code it gets and always returns null.
 */
private object DiscountCodesNullKey : (CheckoutDiscountCodes) -> Any? {
    override fun invoke(item: CheckoutDiscountCodes): Any? = null
}
