/*
 * Maps a list position to the content type the lambda gives that gift card.
 */
package app.norsanor.checkout.components

import app.norsanor.domain.model.shopify.GiftCard

private class GiftCardsContentType(
    private val contentType: (item: GiftCard) -> Any?, private val items: List<GiftCard>
) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
