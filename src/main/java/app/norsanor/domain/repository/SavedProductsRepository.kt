package app.norsanor.domain.repository

import app.norsanor.domain.model.local.RecentlyViewed
import app.norsanor.domain.model.local.Wishlist
import kotlinx.coroutines.flow.Flow

/** The wishlist and the recently viewed products, kept on the device. */
interface SavedProductsRepository {
    /** Oldest first, so the last item is the one added most recently. */
    fun getWishlistProducts(): Flow<List<Wishlist>>

    suspend fun addToWishlist(product: Wishlist)

    suspend fun removeFromWishlist(productId: String)

    /** The latest views, newest first, each product once. */
    fun getRecentlyViewedProducts(): Flow<List<RecentlyViewed>>

    /** The latest view; null when nothing was viewed. */
    fun getRecentlyViewedProduct(): Flow<RecentlyViewed?>

    suspend fun saveRecentlyViewedProduct(recentlyViewed: RecentlyViewed)
}
