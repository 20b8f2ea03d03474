package app.norsanor.checkout.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Redeem
import androidx.compose.runtime.Composable

import app.norsanor.domain.model.shopify.GiftCard

/**
 * Draws one gift card as a chip, found by list index in items.
 */
private class GiftCardsContent(
    private val items: List<GiftCard>,
    private val removeGiftCard: (giftCardID: String) -> Unit
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // The chip shows amountUsed, or an empty string when it is null; remove passes this card's
        // id.
        DiscountChip(
            icon = Icons.Outlined.Redeem,
            text = item.amountUsed.orEmpty(),
            removeDiscount = { removeGiftCard(item.id) })
    }
}
