/*
 * Maps a list position to the content type of the line item there.
 */
package app.norsanor.checkout.components

import app.norsanor.domain.model.shopify.CheckoutLineItems

private class CheckOutItemsContentType(
    private val contentType: (item: CheckoutLineItems) -> Any?, private val items: List<CheckoutLineItems>
) : (Int) -> Any? {
    /**
     * Out-of-range indexes throw.
     */
    override fun invoke(index: Int) = contentType(items[index])
}
