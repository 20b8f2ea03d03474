/*
 * Builds a Pager of products for a collection or search query, and picks the paging source by
 * whether the platform exposes a filters integration. Selected filters are turned into
 * FiltersRequest entries up front. Only the filters-integration source receives them, together
 * with the whole Collection object.
 */
package app.norsanor.snacksquadltd.domain

import androidx.paging.Pager
import androidx.paging.PagingConfig

import app.norsanor.domain.NorsaNorCoreManager
import app.norsanor.domain.interactor.products.AppendReviews
import app.norsanor.domain.model.shopify.Collection
import app.norsanor.domain.model.shopify.Product
import app.norsanor.domain.repository.ProductRepository
import app.norsanor.snacksquadltd.data.KmpCollectionProductsPagingSource
import app.norsanor.snacksquadltd.data.ShopifyCollectionProductsPagingSource
import app.norsanor.storelabcore.filters.model.FiltersRequest
import app.norsanor.storelabcore.filters.model.SortOption

import javax.inject.Inject

class GetCollectionProducts @Inject constructor(
    private val norsaNorCore: NorsaNorCoreManager,
    private val productRepository: ProductRepository,
    private val appendReviews: AppendReviews,
) {
    operator fun invoke(
        collection: Collection? = null,
        query: String? = null,
        sortBy: SortOption?,
        filters: Map<String, Set<String>> = mapOf(),
    ): Pager<Int, Product> {
        val filtersRequest =
            filters.map { (key, values) ->
                FiltersRequest(key, values.toList())
            }
        // Each page asks for 10 items and the first load for 20. More are fetched once the user is
        // within 20 items of the loaded end.
        return Pager(
            config = PagingConfig(pageSize = 10, prefetchDistance = 20, initialLoadSize = 20),
            pagingSourceFactory = {
                if (norsaNorCore.platform.value ?.filtersIntegration == null) {
                    // The factory reads the platform each time it creates a source, so a refresh
                    // can switch sources. This source gets only the collection id, the query and
                    // the sort order, not the filters.
                    ShopifyCollectionProductsPagingSource(
                        productRepository = productRepository,
                        appendReviews = appendReviews,
                        sortBy = sortBy,
                        collectionId = collection?.id,
                        query = query,
                    )
                } else {
                    KmpCollectionProductsPagingSource(
                        productRepository = productRepository,
                        filtersIntegration = norsaNorCore.platform.value ?.filtersIntegration,
                        appendReviews = appendReviews,
                        collection = collection,
                        query = query,
                        sortBy = sortBy,
                        filters = filtersRequest,
                    )
                }
            },
        )
    }
}
