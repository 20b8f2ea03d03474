/*
 * Builds a route protection quote for the current cart. It reads the cart, asks RouteApi for a
 * quote on the cart total, then fetches the protection variant for the quoted insurance amount.
 * The variant's price, id and image are merged into the returned Route. The counter is raised
 * while the cart loads and again inside GetRouteVariant.
 */
package app.norsanor.domain.interactor.checkout

import app.shopify.route.RouteApi
import app.norsanor.core.onRequest
import app.norsanor.domain.interactor.cart.GetCart
import app.norsanor.domain.mapper.toRoute
import app.norsanor.domain.model.shopify.Route
import app.norsanor.domain.util.ObservableLoadingCounter
import app.norsanor.domain.util.UiMessageManager
import app.norsanor.storelabcore.checkout.RouteProtection
import javax.inject.Inject

class GetRouteQuote @Inject constructor(
    private val routeApi: RouteApi,
    private val getCart: GetCart,
    private val getRouteVariant: GetRouteVariant
) {
    suspend operator fun invoke(
        route: RouteProtection,
        uiMessageManager: UiMessageManager? = null,
        counter: ObservableLoadingCounter
    ): Route? {
        counter.addLoader()
        val cart = getCart()
        counter.removeLoader()
        val result = onRequest {
            // A missing cart or total sends empty strings for amount and currency.
            val response = routeApi.getRouteProtection(
                route.apiKey,
                cart?.total?.amount ?: "",
                cart?.total?.currencyCode ?: ""
            )
            response.toRoute()
        }
        val fetchedRoute = result.data
        val routeInsurancePrice = fetchedRoute?.insuranceAmount

        // Runs even when no quote came back, passing an empty price in that case.
        val variant = getRouteVariant(routeInsurancePrice ?: "", uiMessageManager, counter)

        // copy on a null route gives null, so any variant found is discarded when there is no
        // quote.
        return fetchedRoute?.copy(
            protectedCartAmount = variant?.price?.amount ?: "",
            protectedCartCurrencyCode = variant?.price?.currencyCode ?: "",
            protectedCartVariantId = variant?.id,
            protectedCartImageUrl = variant?.imageUrl
        )
    }

}
