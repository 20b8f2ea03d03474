/*
 * Room access to the wishlist table, keyed by productId: a Flow of all items ordered by rowid, an
 * insert that overwrites an item with the same productId, and a delete by productId.
 */
package app.norsanor.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.norsanor.room.entity.WishlistEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface WishlistDao {
    /** Oldest first, so the last item is the one added most recently. */
    @Query("SELECT * FROM wishlist ORDER BY rowid")
    fun getWishlistItems(): Flow<List<WishlistEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertWishlistItem(wishlistEntity: WishlistEntity)

    @Query("DELETE FROM wishlist WHERE productId = :productId")
    fun deleteWishlistItem(productId: String)
}
