/*
 * Turns a JSON object keyed by integration name into a Platform. getShopifyIntegrations passes the
 * same object to one private builder per category, and each builder looks for known keys and reads
 * settings from the matching nested value with getJsonValue. Single-provider categories return the
 * first key found in a fixed order, so when a store lists several providers in one category the
 * earlier-checked one wins; checkout instead collects every match. The shared HTTP engine goes to
 * the integrations that take one, while the access token and environment are used only for
 * NorsaNor filters.
 */
package app.norsanor.storelabcore

import app.norsanor.storelabcore.checkout.CheckoutIntegration
import app.norsanor.storelabcore.checkout.RouteProtection
import app.norsanor.storelabcore.checkout.TermsCheckbox
import app.norsanor.storelabcore.checkout.Zapiet
import app.norsanor.storelabcore.filters.FiltersIntegration
import app.norsanor.storelabcore.filters.boost.BoostFilters
import app.norsanor.storelabcore.filters.searchanise.Searchanise
import app.norsanor.storelabcore.filters.shopify.ShopifyFilters
import app.norsanor.storelabcore.filters.smart.SmartFilters
import app.norsanor.storelabcore.filters.norsanor.NorsaNorFilters
import app.norsanor.storelabcore.loyalty.CustomerLoyaltyIntegration
import app.norsanor.storelabcore.loyalty.loyalty_lion.LoyaltyLion
import app.norsanor.storelabcore.loyalty.smile_io.SmileIO
import app.norsanor.storelabcore.loyalty.stamped.StampedLoyalty
import app.norsanor.storelabcore.loyalty.yotpo.YotPo
import app.norsanor.storelabcore.reviews.ReviewsIntegration
import app.norsanor.storelabcore.reviews.reviews_io.ReviewsIO
import app.norsanor.storelabcore.reviews.shopify.ShopifyReviews
import app.norsanor.storelabcore.reviews.stamped.StampedReviews
import app.norsanor.storelabcore.reviews.trustpilot.TrustPilot
import app.norsanor.storelabcore.norsanor.model.Client
import app.norsanor.storelabcore.subscriptions.Recharge
import app.norsanor.storelabcore.subscriptions.ShopifySubscriptions
import app.norsanor.storelabcore.subscriptions.SubscriptionsIntegration
import app.norsanor.storelabcore.util.ApiEnvironment
import app.norsanor.storelabcore.util.getJsonValue
import app.norsanor.storelabcore.variantOptions.VariantOptionsIntegration
import app.norsanor.storelabcore.variantOptions.infiniteOptions.InfiniteOptions

import io.ktor.client.engine.HttpClientEngine

import kotlinx.serialization.json.JsonObject

class ShopifyIntegrationsLoader(private val client: Client,
                                private val accessToken: String,
                                private val engine: HttpClientEngine,
                                private val environment: ApiEnvironment)
{
    /**
     * The builders only read result, which a kotlinx JsonObject cannot be changed through, so
     * their order here does not alter the outcome. The client passed in is attached unchanged.
     */
    fun getShopifyIntegrations(result: JsonObject): Platform {
        val reviewsIntegration = getReviewsIntegrations(result)
        val loyaltyIntegration = getLoyaltyIntegrations(result)
        val checkoutIntegrations = getCheckoutIntegrations(result)
        val subscriptionIntegration = getSubscriptionIntegrations(result)
        val filterIntegration = getFiltersIntegrations(result)
        val variantOptionsIntegration = getVariantOptionsIntegration(result)
        val flexifyIntegration = getFlexify(result)

        return Platform(reviewsIntegration = reviewsIntegration,
            customerLoyaltyIntegration = loyaltyIntegration,
            subscriptionsIntegration = subscriptionIntegration,
            checkoutIntegrations = checkoutIntegrations,
            filtersIntegration = filterIntegration,
            variantOptionsIntegration = variantOptionsIntegration,
            flexifyIntegration = flexifyIntegration,
            client = client
        )
    }

    /**
     * Checks review_io, then stamped_reviews, trustPilot_reviews and shopify_reviews. For example,
     * an object holding both stamped_reviews and shopify_reviews yields StampedReviews. The result
     * is null when none of the four keys is present.
     */
    private fun getReviewsIntegrations(result: JsonObject): ReviewsIntegration? {
        // The return inside the inline let returns from the whole function, which is what stops
        // the search at the first match.
        result["review_io"]?.let {
            return ReviewsIO(engine, it.getJsonValue("store"))
        }

        result["stamped_reviews"]?.let {
            return StampedReviews(engine, it.getJsonValue("public_api_key"),  it.getJsonValue("store_url"))
        }

        result["trustPilot_reviews"]?.let {
            return TrustPilot(engine, it.getJsonValue("business_unit_id"),  it.getJsonValue("api_key"))
        }

        result["shopify_reviews"]?.let {
            return ShopifyReviews(engine,  it.getJsonValue("store_url"))
        }

        return null
    }

    /**
     * Returns the first provider found in the order smile_io_loyalty, yotpo_loyalty,
     * stamped_loyalty, loyaltylion, or null if none of these keys is present; only the chosen
     * entry's settings are read.
     */
    private fun getLoyaltyIntegrations(result: JsonObject): CustomerLoyaltyIntegration? {
        result["smile_io_loyalty"]?.let {
            return SmileIO(engine, it.getJsonValue("private_api_key"), it.getJsonValue("info_url"))
        }

        result["yotpo_loyalty"]?.let {
            return YotPo(engine,
                it.getJsonValue("guId"),
                it.getJsonValue("api_key"),
                it.getJsonValue("info_url")
            )
        }

        result["stamped_loyalty"]?.let {
            return StampedLoyalty(engine,
                it.getJsonValue("store_hash"),
                it.getJsonValue("private_api_key"),
                it.getJsonValue("public_api_key"),
                it.getJsonValue("info_url")
            )
        }

        result["loyaltylion"]?.let {
            return LoyaltyLion(engine,
                it.getJsonValue("oauth_access_token"),
                it.getJsonValue("token"),
                it.getJsonValue("secret"),
                it.getJsonValue("info_url")
            )
        }

        return null
    }

    /**
     * Unlike the other builders, this one checks every key and keeps each match in the order
     * Zapiet, Route, terms checkbox. An object with none of them gives an empty list, never null.
     */
    private fun getCheckoutIntegrations(result: JsonObject): List<CheckoutIntegration> {
        val checkoutIntegrations = mutableListOf<CheckoutIntegration>()

        result["zapiet_store_pickup_and_delivery"]?.let {
            checkoutIntegrations.add(Zapiet(apiKey = it.getJsonValue("api_key"), shopDomain = it.getJsonValue("shop"))
            )
        }

        result["route_protection_and_tracking"]?.let {
            checkoutIntegrations.add(RouteProtection(
                merchantId = it.getJsonValue("merchant_id"),
                apiKey = it.getJsonValue("api_key")))
        }

        result["terms_and_conditions_checkbox"]?.let {
            checkoutIntegrations.add(TermsCheckbox(link = it.getJsonValue("link"), text = it.getJsonValue("text")))
        }

        return checkoutIntegrations
    }

    /**
     * Checks searchanise_filters, boost_filters, smart_filters, norsanor_filters and
     * shopify_filters in that order and returns the first usable one, or null.
     */
    private fun getFiltersIntegrations(result: JsonObject): FiltersIntegration? {
        result["searchanise_filters"]?.let {
            return Searchanise(engine = engine, apiKey = it.getJsonValue("api_key"))
        }

        result["boost_filters"]?.let {
            return BoostFilters(engine = engine, shopDomain = it.getJsonValue("shop_domain"))
        }

        result["smart_filters"]?.let {
            return SmartFilters(engine = engine, filterId = it.getJsonValue("filter_id"),
                shopDomain =  it.getJsonValue("shop_domain"), filterZone = it.getJsonValue("filter_zone")
            )
        }

        result["norsanor_filters"]?.let {
            // If enabled is anything but the text true (in any letter case), return@let ends only
            // the lambda. The search then falls through to shopify_filters instead of returning.
            if (!it.getJsonValue("enabled").toBoolean()) return@let
            // Reads nothing else from the entry; it is built from the loader's own access token,
            // environment and the client's id.
            return NorsaNorFilters(
                engine = engine,
                accessToken = accessToken,
                environment = environment,
                clientId = client.clientId
            )
        }

        result["shopify_filters"]?.let {
            return ShopifyFilters(
                shopDomain = it.getJsonValue("shop_domain"),
                storefrontAccessToken = it.getJsonValue("storefront_access_token"))
        }

        return null
    }

    /**
     * shopify_subscription takes precedence over recharge_subscription. Recharge reads no
     * settings, so only the presence of its key matters.
     */
    private fun getSubscriptionIntegrations(result: JsonObject): SubscriptionsIntegration? {
        result["shopify_subscription"]?.let {
            return ShopifySubscriptions(manageSubscriptionsURL = it.getJsonValue("manage_subscriptions_url"))
        }

        result["recharge_subscription"]?.let {
            return Recharge()
        }

        return null
    }

    /**
     * Only infinite_options is recognised; without it, the result is null.
     */
    private fun getVariantOptionsIntegration(result: JsonObject): VariantOptionsIntegration? {
        result["infinite_options"]?.let {
            return InfiniteOptions(engine = engine, shopDomain = it.getJsonValue("shop_domain"))
        }

        return null
    }

    private fun getFlexify(result: JsonObject): FlexifyIntegration? {
        result["flexify"]?.let {
            return FlexifyIntegration(
                taxesMultiplier = it.getJsonValue("tax_multiplier").toDouble(),
                addSalePrice = it.getJsonValue("add_sale_price").toBoolean()
            )
        }

        return null
    }

}
