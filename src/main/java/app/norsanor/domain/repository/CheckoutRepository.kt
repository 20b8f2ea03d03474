/*
 * Declares suspend calls for checkout work, each returning its result wrapped in a Resource. Only
 * three calls are not deprecated: getShippingRatesForCheckout, pollForCompletedOrder and
 * getRouteVariant. The other twelve all return a CheckoutPayload and are deprecated in favour of
 * Checkout Sheet Kit. Of those twelve, createCheckOut starts from a list of cart products, and
 * every other one edits a checkout named by its checkoutId.
 */
package app.norsanor.domain.repository

import app.norsanor.core.Resource
import app.norsanor.domain.model.shopify.CartProduct
import app.norsanor.domain.model.shopify.Checkout
import app.norsanor.domain.model.shopify.CheckoutLineItems
import app.norsanor.domain.model.shopify.CheckoutPayload
import app.norsanor.domain.model.shopify.RouteVariant
import app.norsanor.domain.model.shopify.ShippingAddress

interface CheckoutRepository {

    suspend fun getShippingRatesForCheckout(checkoutId: String): Resource<Checkout>

    /**
     * Returns the same Checkout model as the shipping-rates call and is keyed by the same checkout
     * id.
     */
    suspend fun pollForCompletedOrder(checkoutId: String): Resource<Checkout>

    @Deprecated("Use Checkout Sheet Kit instead")
    suspend fun createCheckOut(products: List<CartProduct>): Resource<CheckoutPayload>

    @Deprecated("Use Checkout Sheet Kit instead")
    suspend fun updateCheckoutShippingAddress(checkoutId: String, updatedAddress: ShippingAddress): Resource<CheckoutPayload>

    @Deprecated("Use Checkout Sheet Kit instead")
    suspend fun removeProductFromCheckout(checkoutId: String, productId: String): Resource<CheckoutPayload>

    @Deprecated("Use Checkout Sheet Kit instead")
    suspend fun applyGiftCard(checkoutId: String, giftCard: String): Resource<CheckoutPayload>

    @Deprecated("Use Checkout Sheet Kit instead")
    suspend fun addEmailToCheckout(checkoutId: String, email: String): Resource<CheckoutPayload>

    @Deprecated("Use Checkout Sheet Kit instead")
    suspend fun removeGiftCard(checkoutId: String, giftCardId: String): Resource<CheckoutPayload>

    @Deprecated("Use Checkout Sheet Kit instead")
    suspend fun applyDiscountCode(checkoutId: String, discountCode: String): Resource<CheckoutPayload>

    @Deprecated("Use Checkout Sheet Kit instead")
    suspend fun addShippingToCheckout(checkoutId: String, shippingHandle: String): Resource<CheckoutPayload>

    /**
     * Unlike the other edit calls, this one takes the Zapiet id first, together with the line
     * items it applies to.
     */
    @Deprecated("Use Checkout Sheet Kit instead")
    suspend fun addZapietToLineItems(
        zapietId: String,
        checkoutId: String,
        lineItems: List<CheckoutLineItems>
    ): Resource<CheckoutPayload>

    /**
     * Attributes are passed as a plain string-to-string map.
     */
    @Deprecated("Use Checkout Sheet Kit instead")
    suspend fun addCustomCheckoutAttributes(checkoutId: String, attributes: Map<String, String>): Resource<CheckoutPayload>

    @Deprecated("Use Checkout Sheet Kit instead")
    suspend fun removeDiscountCode(checkoutId: String): Resource<CheckoutPayload>

    @Deprecated("Use Checkout Sheet Kit instead")
    suspend fun addProductToCheckout(checkoutId: String, productId: String): Resource<CheckoutPayload>

    /**
     * The only call not keyed by a checkout id; it looks up a RouteVariant from an insurance price
     * that is passed as a String, not a number.
     */
    suspend fun getRouteVariant(insurancePrice: String): Resource<RouteVariant>
}
