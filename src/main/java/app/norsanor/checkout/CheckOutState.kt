package app.norsanor.checkout

import app.norsanor.domain.model.shopify.Checkout
import app.norsanor.domain.model.shopify.CustomerDetails
import app.norsanor.domain.model.shopify.Route
import app.norsanor.domain.model.shopify.ShippingRates
import app.norsanor.domain.util.UiMessage

/**
 * The native checkout screens' state. [isEmailAdded] and [isOrderPlaced] are one-shot flags: the
 * screen opens the payment page or the order confirmation on them and then clears them.
 */
data class CheckOutState(
    val checkout: Checkout? = null,
    val message: UiMessage? = null,
    val isLoading: Boolean = false,
    val countries: List<String> = emptyList(),
    val provinces: List<String> = emptyList(),
    val customerDetails: CustomerDetails? = null,
    val email: String? = null,
    val availablePoints: String? = null,
    val routeProtection: Route? = null,
    val isRouteProtected: Boolean = false,
    val shippingType: ShippingType = ShippingType.Shipping,
    val availableShippingOptions: List<ShippingRates>? = null,
    val isEmailAdded: Boolean = false,
    val isOrderPlaced: Boolean = false,
)

/** How the order reaches the customer: plain shipping, or one of Zapiet's three methods. */
enum class ShippingType {
    Shipping,
    ZapietShipping,
    ZapietPickup,
    ZapietLocalDelivery,
}
