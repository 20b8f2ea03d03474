/*
 * Picks the product variant matching a route insurance quote from a products query and resumes a
 * waiting coroutine with it. The variant edges of the first product are handed, with the given
 * price string, to closestVariantToRouteQuote, and the chosen edge is mapped to a RouteVariant.
 */
package app.shopify.data.repository

import app.shopify.data.helpers.closestVariantToRouteQuote
import app.shopify.data.mapper.toRouteVariant
import app.norsanor.core.Resource
import app.norsanor.domain.model.shopify.RouteVariant
import com.shopify.buy3.GraphCallResult
import com.shopify.buy3.Storefront
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class RouteVariantResultHandler(
    private val insurancePrice: String,
    private val continuation: CancellableContinuation<Resource<RouteVariant>>,
) : Function1<GraphCallResult<Storefront.QueryRoot>, Unit> {

    override fun invoke(result: GraphCallResult<Storefront.QueryRoot>) {
        when (result) {
            is GraphCallResult.Success -> {
                // Any missing link in this chain gives null, which is passed on as is. A null pick
                // results in a Success holding null.
                val variantEdges =
                    result.response.data?.products?.edges?.firstOrNull()?.node?.variants?.edges
                continuation.resume(
                    Resource.Success(
                        variantEdges.closestVariantToRouteQuote(insurancePrice)
                            ?.toRouteVariant()
                    )
                )
            }

            is GraphCallResult.Failure -> continuation.resume(
                Resource.Error(result.error.localizedMessage ?: "")
            )
        }
        continuation.cancel()
    }
}
