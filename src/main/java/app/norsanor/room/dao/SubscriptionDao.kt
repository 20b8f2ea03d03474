/*
 * Room access to subscription rows: replacing inserts, deleting every row or only rows for one
 * variant id, and Flows of all rows or of one row matching a variant id.
 */
package app.norsanor.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.norsanor.room.entity.SubscriptionEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface SubscriptionDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertSubscription(subscriptionEntity: SubscriptionEntity)

    @Query("DELETE FROM subscription")
    fun deleteAllSubscription()

    /**
     * Matches on productVariantId alone, so rows with that variant under any productId go; passing
     * an empty string removes every product-level subscription.
     */
    @Query("DELETE FROM subscription WHERE productVariantId = :variantId")
    fun deleteByProductVariantId(variantId: String)

    @Query("SELECT * FROM subscription")
    fun getAllSubscription(): Flow<List<SubscriptionEntity>>

    @Query("SELECT * FROM subscription WHERE productVariantId = :id LIMIT 1 ")
    fun getSubscription(id: String): Flow<SubscriptionEntity?>
}
