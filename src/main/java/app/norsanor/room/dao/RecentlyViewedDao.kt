/*
 * Room access to recently_viewed: an insert that replaces on id conflict, and Flows reading rows
 * by descending id, either up to :limit rows or the single highest-id row, which is null when the
 * table is empty.
 */
package app.norsanor.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.norsanor.room.entity.RecentlyViewedEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface RecentlyViewedDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertRecentProduct(recentlyViewedEntity: RecentlyViewedEntity)

    @Query("Select * FROM recently_viewed ORDER BY id DESC LIMIT :limit")
    fun fetchRecentProducts(limit: Int): Flow<List<RecentlyViewedEntity>>

    @Query("Select * FROM recently_viewed ORDER BY id DESC LIMIT 1")
    fun fetchRecentProduct(): Flow<RecentlyViewedEntity?>
}
