/*
 * Maps a list position to the content type the given lambda returns for that discount code.
 */
package app.norsanor.checkout.components

import app.norsanor.domain.model.shopify.CheckoutDiscountCodes

private class DiscountCodesContentType(
    private val contentType: (item: CheckoutDiscountCodes) -> Any?, private val items: List<CheckoutDiscountCodes>
) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
