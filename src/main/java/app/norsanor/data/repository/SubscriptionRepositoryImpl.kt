/*
 * Stores back-in-stock subscriptions in Room, converting between the domain Subscription and its
 * entity. Writes and deletes run on the IO dispatcher, and lookups by variant id come back as a
 * flow.
 */
package app.norsanor.data.repository

import app.norsanor.domain.model.local.Subscription
import app.norsanor.domain.repository.SubscriptionRepository
import app.norsanor.room.dao.SubscriptionDao
import app.norsanor.room.entity.SubscriptionEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

class SubscriptionRepositoryImpl(private val subscriptionDao: SubscriptionDao) : SubscriptionRepository {

    override suspend fun insertSubscription(subscription: Subscription) = withContext(Dispatchers.IO) {
        subscriptionDao.insertSubscription(SubscriptionEntity(subscription.productId, subscription.variantId))
    }

    /**
     * Emits null when no row matches the variant id; the entity's productVariantId becomes the
     * model's variantId.
     */
    override fun getSubscription(variantId: String): Flow<Subscription?> =
        subscriptionDao.getSubscription(variantId).map { it?.let { entity -> Subscription(entity.productId, entity.productVariantId) } }

    override suspend fun deleteByProductVariantId(variantId: String) = withContext(Dispatchers.IO) {
        subscriptionDao.deleteByProductVariantId(variantId)
    }
}
