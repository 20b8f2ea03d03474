package app.norsanor.domain.model.shopify

import app.norsanor.storelabcore.FlexifyIntegration

/** type is the product type of the variant's product ("Insurance" for Route protection). */
data class ProductVariant(
    val id: String,
    val title: String,
    val price: Money,
    val compareAtPrice: Money? = null,
    val availableForSale: Boolean = true,
    val sku: String? = null,
    val quantityAvailable: Int? = null,
    val selectedOptions: List<SelectedOption> = emptyList(),
    val sellingPlanIds: List<String> = emptyList(),
    val imageUrl: String? = null,
    val type: String = "",
    val requiresShipping: Boolean? = null
) {
    data class SelectedOption(val name: String, val value: String)
}

fun ProductVariant.displayPrice(flexifyIntegration: FlexifyIntegration?): String =
    price.getCurrencyAmount(flexifyIntegration, type)

fun ProductVariant.displayCompareAtPrice(flexifyIntegration: FlexifyIntegration?): String =
    compareAtPrice?.getCurrencyAmount(flexifyIntegration, type).orEmpty()

/** True only when a compare-at price exists and is higher than the price. */
fun ProductVariant.isComparePriceAvailable(): Boolean =
    compareAtPrice?.let { it.amount.toBigDecimal() > price.amount.toBigDecimal() } == true
