package app.norsanor.snacksquadltd.data

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.norsanor.domain.interactor.products.AppendReviews
import app.norsanor.domain.model.shopify.Collection
import app.norsanor.domain.model.shopify.Product
import app.norsanor.domain.repository.ProductRepository
import app.norsanor.storelabcore.filters.FiltersIntegration
import app.norsanor.storelabcore.filters.model.CollectionRequest
import app.norsanor.storelabcore.filters.model.FiltersRequest
import app.norsanor.storelabcore.filters.model.SearchRequest
import app.norsanor.storelabcore.filters.model.SortOption

/**
 * Pages of a collection's products, or of the products that [query] finds when [collection] is
 * null, as [filtersIntegration] selects them by [filters] and orders them by [sortBy]. The products
 * themselves come from the Storefront API by id, with their reviews appended. Keys are page numbers
 * from 0; a page's provider cursor is the next cursor of the page before it ("0" for the first).
 * Without an integration, or with neither a collection nor a query, there are no products.
 */
class KmpCollectionProductsPagingSource(
    private val productRepository: ProductRepository,
    private val filtersIntegration: FiltersIntegration?,
    private val appendReviews: AppendReviews,
    private val collection: Collection?,
    private val query: String?,
    private val sortBy: SortOption?,
    private val filters: List<FiltersRequest>,
) : PagingSource<Int, Product>() {

    private val cursors = mutableMapOf(0 to "0")

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Product> {
        val page = params.key ?: 0
        val cursor = cursors.getValue(page)
        val result = when {
            collection != null -> filtersIntegration?.collectionFiltersAndProducts(
                CollectionRequest(collection.id, collection.handle, cursor, sortBy), filters
            )
            query != null -> filtersIntegration?.searchFiltersAndProducts(SearchRequest(query, cursor, sortBy), filters)
            else -> null
        } ?: return LoadResult.Page(emptyList(), null, null)
        result.error?.let { return LoadResult.Error(it) }
        if (result.hasNextPage) cursors[page + 1] = result.nextCursor
        val products = productRepository.getProductsByIDs(result.productsIds).products
        return LoadResult.Page(appendReviews(products), null, if (result.hasNextPage) page + 1 else null)
    }

    /** Cursors live in one source only, so a refresh starts from the first page. */
    override fun getRefreshKey(state: PagingState<Int, Product>): Int? = null
}
