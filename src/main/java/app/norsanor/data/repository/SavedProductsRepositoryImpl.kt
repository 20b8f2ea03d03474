/*
 * Keeps wishlist entries and the recently viewed history in Room through two DAOs. Reads are flows
 * of domain models, and inserts and deletes run on the IO dispatcher. Wishlist rows are removed by
 * product id. This class only inserts recently viewed rows, one per view, and reads back the
 * latest ones with repeats collapsed.
 */
package app.norsanor.data.repository

import app.norsanor.domain.model.local.RecentlyViewed
import app.norsanor.domain.model.local.Wishlist
import app.norsanor.domain.repository.SavedProductsRepository
import app.norsanor.room.dao.RecentlyViewedDao
import app.norsanor.room.dao.WishlistDao
import app.norsanor.room.entity.RecentlyViewedEntity
import app.norsanor.room.entity.WishlistEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

class SavedProductsRepositoryImpl(
    private val wishlistDao: WishlistDao,
    private val recentlyViewedDao: RecentlyViewedDao
) : SavedProductsRepository {

    /**
     * Emits again whenever the DAO's flow does, copying each entity's fields into a Wishlist.
     */
    override fun getWishlistProducts(): Flow<List<Wishlist>> = wishlistDao.getWishlistItems().map { list ->
        list.map { Wishlist(it.productId, it.productTitle, it.price, it.currencyCode, it.image) }
    }

    override suspend fun addToWishlist(product: Wishlist) = withContext(Dispatchers.IO) {
        wishlistDao.insertWishlistItem(with(product) { WishlistEntity(productId, productTitle, price, currencyCode, image) })
    }

    override suspend fun removeFromWishlist(productId: String) = withContext(Dispatchers.IO) {
        wishlistDao.deleteWishlistItem(productId)
    }

    /** Every view is a row, so the latest [RECENT_LIMIT] rows can repeat a product; it is kept once. */
    override fun getRecentlyViewedProducts(): Flow<List<RecentlyViewed>> =
        recentlyViewedDao.fetchRecentProducts(RECENT_LIMIT).map { list -> list.map { it.productId }.distinct().map(::RecentlyViewed) }

    /**
     * Emits null when the DAO yields no row, so an empty history reaches callers as null rather
     * than an error.
     */
    override fun getRecentlyViewedProduct(): Flow<RecentlyViewed?> =
        recentlyViewedDao.fetchRecentProduct().map { it?.let { entity -> RecentlyViewed(entity.productId) } }

    override suspend fun saveRecentlyViewedProduct(recentlyViewed: RecentlyViewed) = withContext(Dispatchers.IO) {
        // Only the product id is given; any other entity fields take their defaults.
        recentlyViewedDao.insertRecentProduct(RecentlyViewedEntity(productId = recentlyViewed.productId))
    }

    private companion object {
        /**
         * The cap applies to rows before de-duplication. For example, 20 rows that name 15
         * distinct products give a list of 15.
         */
        const val RECENT_LIMIT = 20
    }
}
