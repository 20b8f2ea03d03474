package app.norsanor.domain.repository

import app.norsanor.domain.model.shopify.Collection

interface CollectionRepository {
    /** The collection with its first [count] products, or null when it cannot be loaded. */
    suspend fun getCollectionByID(id: String, count: Int): Collection?

    /** The collection without products; throws when it cannot be loaded. */
    suspend fun getCollectionData(collectionId: String): Collection
}
