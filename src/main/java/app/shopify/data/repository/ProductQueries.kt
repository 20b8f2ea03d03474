/*
 * The product queries that ProductRepositoryImpl sends, and their callbacks, under the names it
 * calls them by. Product lists come a page of PRODUCTS_PAGE_SIZE at a time.
 */
package app.shopify.data.repository

import app.shopify.data.helpers.PRODUCTS_PAGE_SIZE
import app.shopify.data.helpers.fragmentForProduct
import app.shopify.data.helpers.fragmentForProducts
import app.shopify.data.helpers.fragmentForVariant
import app.shopify.data.mapper.toProduct
import app.shopify.data.mapper.toProductVariant
import app.shopify.data.mapper.toProductsResult
import app.norsanor.core.Resource
import app.norsanor.domain.model.shopify.Product
import app.norsanor.domain.model.shopify.ProductVariant
import app.norsanor.domain.model.shopify.ProductsResult
import app.norsanor.storelabcore.filters.model.SortOption
import com.shopify.buy3.GraphCallResult
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.ID
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/** Descending orders: highest price first, newest first. */
private fun SortOption?.reverse() = this == SortOption.HIGH_TO_LOW || this == SortOption.WHATS_NEW

internal fun ProductQuery(id: ID, metaFields: Map<String, String>?) =
    Storefront.QueryRootQueryDefinition { it.product(id, fragmentForProduct(metaFields)) }

internal fun ProductCallback(continuation: CancellableContinuation<Resource<Product>>) =
    resumeCallback(continuation) { root: Storefront.QueryRoot -> root.product?.toProduct() }

internal fun ProductRecommendationsQuery(id: String?, intent: Storefront.ProductRecommendationIntent) =
    Storefront.QueryRootQueryDefinition { it.productRecommendations(ID(id), intent, fragmentForProduct()) }

internal fun ProductRecommendationsCallback(continuation: CancellableContinuation<Resource<List<Product>>>) =
    resumeCallback(continuation) { root: Storefront.QueryRoot -> root.productRecommendations?.map { it.toProduct() } }

/** The page after [cursor] of the collection's products in [sortKey] order, descending for [sort] where it says so. */
internal fun CollectionProductsQuery(
    id: ID,
    sortKey: Storefront.ProductCollectionSortKeys,
    sort: SortOption?,
    cursor: String?
) = Storefront.QueryRootQueryDefinition {
    it.collection(id) { collection ->
        collection.products(PRODUCTS_PAGE_SIZE, cursor, sortKey, sort.reverse(), fragmentForProducts())
    }
}

internal fun CollectionProductsCallback(continuation: CancellableContinuation<Resource<ProductsResult>>) =
    resumeCallback(continuation) { root: Storefront.QueryRoot -> root.collection?.products?.toProductsResult() }

/** The page after [cursor] of the products that [searchTerm] finds. */
internal fun SearchProductsQuery(
    sortKey: Storefront.ProductSortKeys,
    cursor: String?,
    sort: SortOption?,
    searchTerm: String?
) = Storefront.QueryRootQueryDefinition {
    it.products(PRODUCTS_PAGE_SIZE, cursor, sortKey, sort.reverse(), searchTerm, fragmentForProducts())
}

internal fun SearchProductsCallback(continuation: CancellableContinuation<Resource<ProductsResult>>) =
    resumeCallback(continuation) { root: Storefront.QueryRoot -> root.products.toProductsResult() }

internal fun ProductsByIdsQuery(ids: List<ID>) =
    Storefront.QueryRootQueryDefinition { it.nodes(ids) { node -> node.onProduct(fragmentForProduct()) } }

/** The products found, in the order asked for; none when the request fails. */
internal fun ProductsByIdsCallback(continuation: CancellableContinuation<ProductsResult>) =
    { result: GraphCallResult<Storefront.QueryRoot> ->
        val nodes = (result as? GraphCallResult.Success)?.response?.data?.nodes.orEmpty()
        continuation.resume(ProductsResult(nodes.filterIsInstance<Storefront.Product>().map { it.toProduct() }))
    }

internal fun VariantQuery(id: ID, selectedOptions: List<Storefront.SelectedOptionInput>) =
    Storefront.QueryRootQueryDefinition { root ->
        root.product(id) { it.variantBySelectedOptions(selectedOptions, fragmentForVariant()) }
    }

/** Success with null data when no variant has these options. */
internal fun VariantCallback(
    @Suppress("UNUSED_PARAMETER") repository: ProductRepositoryImpl,
    continuation: CancellableContinuation<Resource<ProductVariant>>
) = resumeCallback(continuation) { root: Storefront.QueryRoot ->
    root.product?.variantBySelectedOptions?.toProductVariant()
}
