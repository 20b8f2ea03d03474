/*
 * Bundles one store's integrations with its Client record in one immutable value.
 * ShopifyIntegrationsLoader builds it from JSON, and emptyPlatform supplies a blank default.
 */
package app.norsanor.storelabcore

import app.norsanor.storelabcore.checkout.CheckoutIntegration
import app.norsanor.storelabcore.filters.FiltersIntegration
import app.norsanor.storelabcore.loyalty.CustomerLoyaltyIntegration
import app.norsanor.storelabcore.reviews.ReviewsIntegration
import app.norsanor.storelabcore.norsanor.model.Client
import app.norsanor.storelabcore.norsanor.model.FeatureFlags
import app.norsanor.storelabcore.subscriptions.SubscriptionsIntegration
import app.norsanor.storelabcore.variantOptions.VariantOptionsIntegration

/**
 * A null category means no provider is configured; checkout is a list because several checkout
 * integrations can apply at once. featureFlags defaults to null, and the loader never sets it.
 */
data class Platform(
    val reviewsIntegration: ReviewsIntegration?,
    val customerLoyaltyIntegration: CustomerLoyaltyIntegration?,
    val subscriptionsIntegration: SubscriptionsIntegration?,
    val checkoutIntegrations: List<CheckoutIntegration>,
    val filtersIntegration: FiltersIntegration?,
    val variantOptionsIntegration: VariantOptionsIntegration?,
    val flexifyIntegration: FlexifyIntegration?,
    val featureFlags: FeatureFlags? = null,
    val client: Client
)
