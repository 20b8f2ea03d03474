/*
 * Fetches Shopify Storefront product data: a single product, recommendations, a collection's
 * products, search results, a batch of products by ID, and the variant that matches a set of
 * selected options. Every method follows the same path. It reads the current store language, store
 * country and GraphQL client, taking the first value each flow emits. It then builds a query with
 * buildQuery for that country and language, and suspends until the enqueued callback resumes the
 * continuation. No state is kept between calls beyond the two injected managers.
 */
package app.shopify.data.repository

import app.shopify.data.GraphClientManager
import app.shopify.data.helpers.buildQuery
import app.norsanor.core.Resource
import app.norsanor.domain.model.shopify.Product
import app.norsanor.domain.model.shopify.ProductVariant
import app.norsanor.domain.model.shopify.ProductsResult
import app.norsanor.domain.repository.DataStoreManager
import app.norsanor.domain.repository.ProductRepository
import app.norsanor.storelabcore.filters.model.SortOption
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.ID
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.suspendCancellableCoroutine

class ProductRepositoryImpl @Inject constructor(
    private val graphClientManager: GraphClientManager,
    private val dataStoreManager: DataStoreManager,
) : ProductRepository {

    override suspend fun getProductById(
        id: String?,
        metaFields: Map<String, String>?
    ): Resource<Product> {

        // Language and country are read again on every call, so a changed store setting applies to
        // the next request without rebuilding the repository.
        val languageCode = dataStoreManager.getStoreLanguage().first()
        val countryCode = dataStoreManager.getStoreCountry().first()
        val graphClient = graphClientManager.getGraphClient().first()
        val productId = ID(id)

        // The caller stays suspended until the continuation handed to ProductCallback is resumed;
        // the result of getProductById is whatever that callback resumes with.
        return suspendCancellableCoroutine { continuation ->
            graphClient.queryGraph(
                buildQuery(
                    countryCode,
                    languageCode,
                    ProductQuery(productId, metaFields)
                )
            ).enqueue(
                ProductCallback(
                    continuation
                )
            )
        }
    }

    override suspend fun getProductRecommendationsByID(
        id: String?,
        intent: String?
    ): Resource<List<Product>> {
        val languageCode = dataStoreManager.getStoreLanguage().first()
        val countryCode = dataStoreManager.getStoreCountry().first()
        val graphClient = graphClientManager.getGraphClient().first()
        // Unknown intent names, and a null intent, fall back to RELATED
        val recommendationIntent = try {
            // Matching against the enum constant names is exact and case-sensitive, so a lowercase
            // intent name throws and also ends up as RELATED.
            Storefront.ProductRecommendationIntent.valueOf(intent.orEmpty())
        } catch (e: IllegalArgumentException) {
            Storefront.ProductRecommendationIntent.RELATED
        }

        return suspendCancellableCoroutine { continuation ->
            graphClient.queryGraph(
                buildQuery(
                    countryCode,
                    languageCode,
                    ProductRecommendationsQuery(id, recommendationIntent)
                )
            ).enqueue(ProductRecommendationsCallback(continuation))
        }
    }

    override suspend fun getProductsByCollectionID(
        sort: SortOption?,
        cursor: String?,
        collectionId: String?
    ): Resource<ProductsResult> {
        val languageCode = dataStoreManager.getStoreLanguage().first()
        val countryCode = dataStoreManager.getStoreCountry().first()
        val graphClient = graphClientManager.getGraphClient().first()
        val id = ID(collectionId)
        // RECOMMENDED, MANUAL and null all keep the collection's own order, and both price options
        // map to the single PRICE key.
        val shopifySortKey = when (sort) {
            SortOption.RECOMMENDED, SortOption.MANUAL, null ->
                Storefront.ProductCollectionSortKeys.COLLECTION_DEFAULT
            SortOption.LOW_TO_HIGH, SortOption.HIGH_TO_LOW ->
                Storefront.ProductCollectionSortKeys.PRICE
            SortOption.WHATS_NEW -> Storefront.ProductCollectionSortKeys.CREATED
            SortOption.BEST_SELLING ->  Storefront.ProductCollectionSortKeys.BEST_SELLING
        }

        return suspendCancellableCoroutine { continuation ->
            graphClient.queryGraph(buildQuery(countryCode, languageCode, CollectionProductsQuery(
                id,
                shopifySortKey,
                sort,
                cursor
            ))).enqueue(CollectionProductsCallback(continuation))
        }
    }

    override suspend fun searchProducts(
        sort: SortOption?,
        cursor: String?,
        searchTerm: String?
    ): Resource<ProductsResult> {
        val languageCode = dataStoreManager.getStoreLanguage().first()
        val countryCode = dataStoreManager.getStoreCountry().first()
        val graphClient = graphClientManager.getGraphClient().first()
        // Product search has no collection default, so the unsorted cases fall back to TITLE; this
        // enum spells the date key CREATED_AT, while the collection enum uses CREATED.
        val shopifySortKey = when (sort) {
            SortOption.RECOMMENDED, SortOption.MANUAL, null ->
                Storefront.ProductSortKeys.TITLE
            SortOption.LOW_TO_HIGH, SortOption.HIGH_TO_LOW ->
                Storefront.ProductSortKeys.PRICE
            SortOption.WHATS_NEW -> Storefront.ProductSortKeys.CREATED_AT
            SortOption.BEST_SELLING ->  Storefront.ProductSortKeys.BEST_SELLING
        }

        return suspendCancellableCoroutine { continuation ->
            graphClient.queryGraph(buildQuery(countryCode, languageCode, SearchProductsQuery(
                shopifySortKey,
                cursor,
                sort,
                searchTerm
            ))).enqueue(SearchProductsCallback(continuation))
        }
    }

    /**
     * Unlike the other lookups, this returns ProductsResult directly rather than wrapped in
     * Resource.
     */
    override suspend fun getProductsByIDs(ids: List<String>?): ProductsResult {
        val languageCode = dataStoreManager.getStoreLanguage().first()
        val countryCode = dataStoreManager.getStoreCountry().first()
        val graphClient = graphClientManager.getGraphClient().first()
        // A null list throws NullPointerException here, before any network call is made; an empty
        // list yields an empty ID list that is still sent.
        val productIDs = ids!!.map { ID(it) }

         return suspendCancellableCoroutine { continuation ->
             graphClient.queryGraph(buildQuery(countryCode, languageCode, ProductsByIdsQuery(productIDs))).enqueue(ProductsByIdsCallback(continuation))
         }
    }

    override suspend fun getVariantBySelectedOptions(
        productId: String?,
        options: List<ProductVariant.SelectedOption>?
    ): Resource<ProductVariant> {
        val languageCode = dataStoreManager.getStoreLanguage().first()
        val countryCode = dataStoreManager.getStoreCountry().first()
        val graphClient = graphClientManager.getGraphClient().first()
        val id = ID(productId)

        // Same null rule as above; each option's name and value become one SelectedOptionInput,
        // and the options keep their given order.
        val selectedOptions = options!!.map {
            Storefront.SelectedOptionInput(it.name, it.value)
        }

        return suspendCancellableCoroutine { continuation ->
            graphClient.queryGraph(
                buildQuery(countryCode, languageCode, VariantQuery(id, selectedOptions))
            ).enqueue(VariantCallback(this,continuation))
        }
    }
}
