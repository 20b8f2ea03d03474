/*
 * Picks the Zapiet attribute map for a shipping type, adds it to the current checkout through the
 * view model, then stores the checkout it returns in state.
 */
package app.norsanor.checkout

import kotlinx.coroutines.flow.update

internal class ZapietAttributesUpdater(
    private val viewModel: CheckOutViewModel,
    private val type: ShippingType,
) {

    suspend fun update() {
        // Shipping types other than the three Zapiet ones fall through to an empty attribute map.
        val attributes = when (type) {
            ShippingType.ZapietPickup -> viewModel.zapiet.pickup.pickupAttributes
            ShippingType.ZapietShipping -> viewModel.zapiet.shipping.shippingAttributes
            ShippingType.ZapietLocalDelivery -> viewModel.zapiet.localDelivery.localDeliveryAttributes
            else -> emptyMap()
        }
        val checkout = viewModel.addAttributesToCheckout(
            checkoutId = viewModel.state.value.checkout?.id,
            attributes = attributes,
            uiMessageManager = viewModel.uiMessageManager,
            counter = viewModel.loadingState,
        )
        // The returned checkout replaces the stored one.
        viewModel._state.update { it.copy(checkout = checkout) }
    }
}
