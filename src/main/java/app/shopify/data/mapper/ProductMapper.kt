/*
 * Maps Storefront product data into domain models: money, products, variants, paged product lists,
 * route variants and collections. toProductsResult runs toProduct on each edge. toProduct runs
 * toProductVariant on each variant edge, and every price passes through toMoney.
 */
package app.shopify.data.mapper

import app.norsanor.domain.model.shopify.Collection
import app.norsanor.domain.model.shopify.Media
import app.norsanor.domain.model.shopify.Money
import app.norsanor.domain.model.shopify.Product
import app.norsanor.domain.model.shopify.ProductVariant
import app.norsanor.domain.model.shopify.ProductsResult
import app.norsanor.domain.model.shopify.RouteVariant

import com.shopify.buy3.Storefront

/**
 * The amount is passed through unchanged. The currency becomes the enum constant's name, so a USD
 * code gives "USD".
 */
fun Storefront.MoneyV2.toMoney(): Money = Money(amount, currencyCode.name)

/** Reads the selection of fragmentForProduct; metafields are keyed by their lowercased key. */
fun Storefront.Product.toProduct(): Product {
    // The image URLs are computed once and feed both images and medias, so the Media at each index
    // wraps the same URL as the image at that index.
    val imageUrls = images.nodes.map { it.url }
    // Null metafields are dropped before keying. If two keys differ only in case, associate keeps
    // the later one: "Color" then "color" leaves only the second value under "color". A null
    // onlineStoreUrl becomes an empty string.
    return Product(
        id = id.toString(),
        title = title,
        handle = handle,
        vendor = vendor,
        productType = productType,
        tags = tags,
        descriptionHtml = descriptionHtml,
        onlineStoreUrl = onlineStoreUrl.orEmpty(),
        images = imageUrls,
        medias = imageUrls.map { Media(it) },
        variants = variants.edges.map { it.node.toProductVariant() },
        options = options.map { Product.Option(it.name, it.values) },
        metaFields = metafields.filterNotNull().associate { it.key.lowercase() to it.value },
        sellingPlanGroups = sellingPlanGroups.nodes.map { group ->
            Product.SellingPlanGroup(group.name, group.sellingPlans.nodes.map { Product.SellingPlan(it.id.toString(), it.name) })
        },
        requiresSellingPlan = requiresSellingPlan
    )
}

/** Reads the selection of fragmentForVariant; type is the product's type. */
fun Storefront.ProductVariant.toProductVariant(): ProductVariant = ProductVariant(
    id = id.toString(),
    title = title,
    price = price.toMoney(),
    compareAtPrice = compareAtPrice?.toMoney(),
    availableForSale = availableForSale,
    sku = sku,
    quantityAvailable = quantityAvailable,
    selectedOptions = selectedOptions.map { ProductVariant.SelectedOption(it.name, it.value) },
    sellingPlanIds = sellingPlanAllocations.nodes.map { it.sellingPlan.id.toString() },
    imageUrl = image?.url,
    type = product.productType,
    requiresShipping = requiresShipping
)

/**
 * hasNextPage and endCursor carry the paging state. To fetch the next page, a caller passes
 * endCursor back as the cursor.
 */
fun Storefront.ProductConnection.toProductsResult(): ProductsResult = ProductsResult(
    products = edges.map { it.node.toProduct() },
    hasNextPage = pageInfo.hasNextPage,
    endCursor = pageInfo.endCursor
)

/**
 * Reads only the id, price and image, which are the fields that RouteVariantQuery selects for each
 * variant.
 */
fun Storefront.ProductVariant.toRouteVariant(): RouteVariant = RouteVariant(id.toString(), price.toMoney(), image?.url)

/**
 * products defaults to null, so a collection fetched without its product list maps with no
 * products rather than an empty list.
 */
fun Storefront.Collection.toCollection(products: List<Product>? = null): Collection =
    Collection(id.toString(), handle, title, image?.url, products)
