package app.norsanor.checkout

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.norsanor.checkout.order.OrderConfirmationScreen
import app.norsanor.checkout.pickup.PickupScreen
import app.norsanor.checkout.shipping.ShippingScreen

/** The checkout screens that the tests walk through, joined as CheckoutNavigation joins them. */
@Composable
fun CheckoutFlow(viewModel: CheckOutViewModel, screen: MutableState<String>) {
    val back = { screen.value = "checkout" }
    when (screen.value) {
        "checkout" -> CheckOutScreen(
            navigateToBack = {}, navigateToShipping = { screen.value = "shipping" }, navigateToSignIn = {},
            navigateToPickUp = { screen.value = "pickup" }, navigateToDelivery = {},
            navigateToOrderConfirm = { screen.value = "confirmation" }, onMyRewardsClick = {}, viewModel = viewModel
        )
        "shipping" -> ShippingScreen(viewModel, navigateUp = back, navigateToSavedAddresses = {})
        "pickup" -> PickupScreen(viewModel, navigateUp = back)
        "confirmation" -> OrderConfirmationScreen(viewModel, navigateToHome = {})
    }
}
