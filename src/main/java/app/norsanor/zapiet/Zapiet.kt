package app.norsanor.zapiet

import app.norsanor.zapiet.delivery.LocalDelivery
import app.norsanor.zapiet.network.LocalDeliveryRequest
import app.norsanor.zapiet.pickup.Pickup
import app.norsanor.zapiet.shipping.Shipping
import javax.inject.Inject

/** Zapiet's three checkout methods (store pickup, local delivery, dated shipping) for one shop. */
class Zapiet @Inject internal constructor(
    val pickup: Pickup,
    val shipping: Shipping,
    internal val localDelivery: LocalDelivery,
) {
    /** True once any of the three methods is set up for the shop. */
    fun isZapietEnabled(): Boolean =
        pickup.isPickupEnabled() || localDelivery.isLocalDeliveryEnabled() || shipping.isShippingEnabled()

    /**
     * Sets the three methods up for [shop]: loads its pickup locations and shipping dates, and keeps
     * the cart of [localDeliveryRequest] for the delivery eligibility check.
     */
    suspend operator fun invoke(apiKey: String, shop: String, localDeliveryRequest: LocalDeliveryRequest) {
        pickup(apiKey, shop)
        localDelivery(apiKey, shop, localDeliveryRequest.shoppingCart)
        shipping(apiKey, shop)
        shipping.initialise()
    }
}
