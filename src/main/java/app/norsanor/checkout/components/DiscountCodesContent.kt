package app.norsanor.checkout.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Sell
import androidx.compose.runtime.Composable

import app.norsanor.domain.model.shopify.CheckoutDiscountCodes

/**
 * Draws one discount code as a chip, found by list index in items.
 */
private class DiscountCodesContent(
    private val items: List<CheckoutDiscountCodes>,
    private val removeDiscountCode: () -> Unit
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // The remove callback takes no code, so every chip calls the same removal.
        DiscountChip(
            icon = Icons.Outlined.Sell, text = item.code, removeDiscount = removeDiscountCode
        )
    }

}
