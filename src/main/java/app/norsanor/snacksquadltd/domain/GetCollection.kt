/*
 * Loads a collection by id by delegating straight to CollectionRepository.getCollectionData, so
 * any failure reaches the caller.
 */
package app.norsanor.snacksquadltd.domain

import app.norsanor.domain.model.shopify.Collection
import app.norsanor.domain.repository.CollectionRepository

import javax.inject.Inject

class GetCollection @Inject constructor(
    private val collectionRepository: CollectionRepository,
) {
    suspend operator fun invoke(collectionId: String): Collection = collectionRepository.getCollectionData(collectionId)
}
