/*
 * Picks, from a list of Storefront variant edges, the variant priced nearest a numeric quote
 * string, returning at once on an exact match and null when the list or quote is empty.
 */
package app.shopify.data.helpers

import com.shopify.buy3.Storefront.ProductVariant
import com.shopify.buy3.Storefront.ProductVariantEdge
import kotlin.math.abs

fun List<ProductVariantEdge>?.closestVariantToRouteQuote(
    routeQuote: String
): ProductVariant? {
    val variants = this
    if (variants.isNullOrEmpty() || routeQuote.isEmpty()) return null // Check for null/empty input

    val routeQuoteDouble = routeQuote.toDouble() // Convert routeQuote to a Double once
    var closestVariant = variants.firstOrNull()?.node
    var minDifference = abs((closestVariant?.price?.amount?.toDouble() ?: 0.0) - routeQuoteDouble)

    for (variant in variants) {
        val variantPriceDouble =
            variant.node.price.amount.toDouble() // Convert price to Double for each iteration
        if (variantPriceDouble == routeQuoteDouble) {
            return variant.node // Return exact match immediately
        }

        val currentDifference = abs(routeQuoteDouble - variantPriceDouble)
        // Strict less-than keeps the earlier variant on ties; for example, quote 10 with prices 8
        // and 12 returns the 8 variant.
        if (currentDifference < minDifference) {
            minDifference = currentDifference
            closestVariant = variant.node
        }
    }

    return closestVariant
}
