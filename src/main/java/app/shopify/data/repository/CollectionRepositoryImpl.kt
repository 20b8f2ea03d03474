/*
 * Fetches a Shopify collection through GraphClientManager, using one query builder for two cases:
 * the collection with a page of products, or the bare collection. getCollectionByID maps the
 * fetched products into the Collection. getCollectionData asks for no products and throws when no
 * collection comes back.
 */
package app.shopify.data.repository

import app.shopify.data.GraphClientManager
import app.shopify.data.mapper.toCollection
import app.shopify.data.mapper.toProductsResult
import app.shopify.data.helpers.fragmentForProducts
import app.norsanor.domain.model.shopify.Collection
import app.norsanor.domain.repository.CollectionRepository
import app.norsanor.domain.repository.DataStoreManager
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.ID
import javax.inject.Inject

class CollectionRepositoryImpl @Inject constructor(
    private val dataStoreManager: DataStoreManager,
    private val graphClientManager: GraphClientManager
) : CollectionRepository {

    /**
     * Only the result's data is returned, so its message is dropped. The data is null when the
     * store has no collection with this id.
     */
    override suspend fun getCollectionByID(id: String, count: Int): Collection? =
        graphClientManager.query(dataStoreManager, collectionQuery(id, count)) {
            // count is never null here, so products is always selected and safe to read in this
            // mapper.
            it.collection?.run { toCollection(products.toProductsResult().products) }
        }.data

    override suspend fun getCollectionData(collectionId: String): Collection {
        val result = graphClientManager.query(dataStoreManager, collectionQuery(collectionId, null)) {
            it.collection?.toCollection()
        }
        // Throws with the result's message, or with one naming the id when there is no message: id
        // "abc" gives "No collection abc".
        return result.data ?: throw IllegalStateException(result.message ?: "No collection $collectionId")
    }

    /** The collection, with its first [count] products unless that is null. */
    private fun collectionQuery(id: String, count: Int?) = Storefront.QueryRootQueryDefinition { root ->
        root.collection(ID(id)) { collection ->
            collection.handle().title().image { it.url() }
            // With a null count, products is not selected. That is why getCollectionData maps with
            // toCollection() and never reads products.
            count?.let { collection.products(it, definition = fragmentForProducts()) }
        }
    }
}
