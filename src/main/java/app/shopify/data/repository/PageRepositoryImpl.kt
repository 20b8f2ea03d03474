/*
 * Loads one store page by its handle with a single query through GraphClientManager. The query
 * selects the title, handle and body that toPage reads.
 */
package app.shopify.data.repository

import app.shopify.data.GraphClientManager
import app.shopify.data.mapper.toPage
import app.norsanor.core.Resource
import app.norsanor.domain.model.shopify.Page
import app.norsanor.domain.repository.DataStoreManager
import app.norsanor.domain.repository.PageRepository
import com.shopify.buy3.Storefront
import javax.inject.Inject

/**
 * Each query is given dataStoreManager along with its definition.
 */
class PageRepositoryImpl @Inject constructor(
    private val graphClientManager: GraphClientManager,
    private val dataStoreManager: DataStoreManager
) : PageRepository {

    /** Success with null data when the store has no page [handle]. */
    override suspend fun getPage(handle: String): Resource<Page> =
        graphClientManager.query(
            dataStoreManager,
            Storefront.QueryRootQueryDefinition { root -> root.page(handle) { it.title().handle().body() } }
        ) { it.page?.toPage() }
}
