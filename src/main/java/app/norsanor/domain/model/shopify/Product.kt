package app.norsanor.domain.model.shopify

import app.norsanor.core.toCurrencyString
import app.norsanor.storelabcore.FlexifyIntegration
import app.norsanor.storelabcore.reviews.model.BatchReview

/**
 * A store product. metaFields maps each requested metafield key, lowercased, to its value;
 * review is added after loading by AppendReviews.
 */
data class Product(
    val id: String,
    val title: String,
    val handle: String = "",
    val vendor: String = "",
    val productType: String = "",
    val tags: List<String> = emptyList(),
    val descriptionHtml: String = "",
    val onlineStoreUrl: String = "",
    val images: List<String> = emptyList(),
    val medias: List<Media> = emptyList(),
    val variants: List<ProductVariant> = emptyList(),
    val options: List<Option> = emptyList(),
    val metaFields: Map<String, String> = emptyMap(),
    val sellingPlanGroups: List<SellingPlanGroup> = emptyList(),
    val requiresSellingPlan: Boolean = false,
    val review: BatchReview? = null
) {
    data class Option(val name: String, val values: List<String>)

    data class SellingPlanGroup(val name: String, val sellingPlans: List<SellingPlan>)

    data class SellingPlan(val id: String, val name: String)
}

/** The price of the first variant; empty when the product has no variants. */
fun Product.displayPrice(withCurrency: Boolean, flexifyIntegration: FlexifyIntegration?): String =
    variants.firstOrNull()?.price?.format(withCurrency, flexifyIntegration, productType).orEmpty()

fun Product.displayCompareAtPrice(withCurrency: Boolean, flexifyIntegration: FlexifyIntegration?): String =
    variants.firstOrNull()?.compareAtPrice?.format(withCurrency, flexifyIntegration, productType).orEmpty()

fun Product.isComparePriceAvailable(): Boolean = variants.firstOrNull()?.isComparePriceAvailable() == true

/** Without the currency the code after the amount is left out ("€12.50" instead of "€12.50 EUR"). */
private fun Money.format(withCurrency: Boolean, flexify: FlexifyIntegration?, productType: String) =
    withTaxes(flexify, productType).toCurrencyString(currencyCode, isFromCollections = !withCurrency)
