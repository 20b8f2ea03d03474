/*
 * Room row for wishlist, one per productId; price is kept as a String beside its currencyCode, and
 * only image may be null.
 */
package app.norsanor.room.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "wishlist")
data class WishlistEntity(
    @PrimaryKey val productId: String,
    val productTitle: String,
    val price: String,
    val currencyCode: String,
    val image: String?
)
