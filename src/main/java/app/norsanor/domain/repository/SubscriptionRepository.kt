package app.norsanor.domain.repository

import app.norsanor.domain.model.local.Subscription
import kotlinx.coroutines.flow.Flow

/** The back-in-stock subscriptions made on this device. */
interface SubscriptionRepository {
    suspend fun insertSubscription(subscription: Subscription)

    /** Emits the subscription for [variantId], or null when there is none. */
    fun getSubscription(variantId: String): Flow<Subscription?>

    suspend fun deleteByProductVariantId(variantId: String)
}
