/*
 * Sets the retry policy for the checkout shipping-rate query: at most 3 attempts with exponential
 * backoff factor 1.2, retrying while ShippingRatesRetryCondition returns true.
 */
package app.shopify.data.repository

import com.shopify.buy3.RetryHandler
import com.shopify.buy3.Storefront

internal object ShippingRatesRetryConfigurer :
    Function1<RetryHandler.Builder<Storefront.QueryRoot?>, Unit> {

    override fun invoke(builder: RetryHandler.Builder<Storefront.QueryRoot?>) {
        builder
            .maxAttempts(3)
            .exponentialBackoff(1.2f)
            .retryWhen(ShippingRatesRetryCondition)
            .build()
    }
}
