package app.norsanor.snacksquadltd.data

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.norsanor.core.Resource
import app.norsanor.domain.interactor.products.AppendReviews
import app.norsanor.domain.model.shopify.Product
import app.norsanor.domain.repository.ProductRepository
import app.norsanor.storelabcore.filters.model.SortOption

/**
 * Pages of a collection's products, or of the products that [query] finds when [collectionId] is
 * null, from the Storefront API in [sortBy] order, with their reviews appended. Keys are page
 * numbers from 0; a page's Storefront cursor is the end cursor of the page before it.
 */
class ShopifyCollectionProductsPagingSource(
    private val productRepository: ProductRepository,
    private val appendReviews: AppendReviews,
    private val sortBy: SortOption?,
    private val collectionId: String?,
    private val query: String?,
) : PagingSource<Int, Product>() {

    private val cursors = mutableMapOf<Int, String?>(0 to null)

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Product> {
        val page = params.key ?: 0
        val result = if (collectionId != null) {
            productRepository.getProductsByCollectionID(sortBy, cursors[page], collectionId)
        } else {
            productRepository.searchProducts(sortBy, cursors[page], query)
        }
        if (result is Resource.Error) return LoadResult.Error(Exception(result.message))
        val hasNextPage = result.data?.hasNextPage == true
        if (hasNextPage) cursors[page + 1] = result.data?.endCursor
        return LoadResult.Page(appendReviews(result.data?.products.orEmpty()), null, if (hasNextPage) page + 1 else null)
    }

    /** Cursors live in one source only, so a refresh starts from the first page. */
    override fun getRefreshKey(state: PagingState<Int, Product>): Int? = null
}
