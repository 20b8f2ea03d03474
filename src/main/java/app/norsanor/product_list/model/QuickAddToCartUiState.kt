/*
 * Holds the quick add-to-cart UI state, which defaults to the add-to-cart button, no infinite
 * options and no message.
 */
package app.norsanor.product_list.model

import app.norsanor.domain.util.UiMessage

data class QuickAddToCartUiState(
    val addToCartButtonState: AddToCartButtonState = AddToCartButtonState.ADD_TO_CART,
    val hasInfiniteOptions: Boolean = false,
    val message: UiMessage? = null,
)
