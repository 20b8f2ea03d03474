/*
 * Decides, for each node-query result, whether to retry; true means retry.
 */
package app.shopify.data.repository

import com.shopify.buy3.GraphCallResult
import com.shopify.buy3.Storefront

// Keeps retrying until the checkout is ready and offers shipping rates.
internal object ShippingRatesRetryCondition :
    Function1<GraphCallResult<Storefront.QueryRoot?>, Boolean> {

    override fun invoke(result: GraphCallResult<Storefront.QueryRoot?>): Boolean {
        // Retries on a transport failure, on a null or non-Checkout node, on a checkout not yet
        // ready, or on null or empty shipping rates.
        return when (result) {
            is GraphCallResult.Success -> result.response.data?.node !is Storefront.Checkout || (result.response.data?.node as Storefront.Checkout).let {
                !it.ready || it.availableShippingRates.shippingRates.isNullOrEmpty()
            }

            else -> true
        }
    }
}
