/*
 * Builds the saved-products repository on two DAOs of one Room database and checks the order each
 * list keeps. The wishlist stays in the order items were added, and recently viewed is newest
 * first, with a repeat moving to the front instead of appearing twice.
 */
package app.norsanor.data.repository

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.norsanor.data.di.NorsaNorModule
import app.norsanor.domain.model.local.RecentlyViewed
import app.norsanor.domain.model.local.Wishlist
import app.norsanor.room.PersistenceModule
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The wishlist and recently viewed products, stored and read back through Room. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SavedProductsRepositoryImplTest {
    private val database = PersistenceModule.provideAppDatabase(ApplicationProvider.getApplicationContext())
    private val repository = NorsaNorModule.provideSaveProductsRepository(
        PersistenceModule.provideWishlistItemDao(database), PersistenceModule.provideRecentlyViewedProductDao(database)
    )

    @Test
    fun wishlistInOrderAdded() = runBlocking {
        val mug = Wishlist("gid://shopify/Product/7006", "Enamel Camp Mug", "12.00", "GBP", "https://cdn.example/mug.png")
        // Built without the fifth field, which must therefore have a default.
        repository.addToWishlist(Wishlist("gid://shopify/Product/7001", "Merino Crew Tee", "35.00", "GBP"))
        repository.addToWishlist(mug)
        assertEquals(listOf("gid://shopify/Product/7001", mug.productId), repository.getWishlistProducts().first().map { it.productId })

        // Removal goes by product id, and the check below shows the other item is left whole.
        repository.removeFromWishlist("gid://shopify/Product/7001")
        assertEquals(listOf(mug), repository.getWishlistProducts().first())
    }

    @Test
    fun recentlyViewedNewestFirstEachOnce() = runBlocking {
        // Before anything is saved, the single most recent item reads as null.
        assertNull(repository.getRecentlyViewedProduct().first())
        // tee is viewed again last, so it must move ahead of mug rather than be stored a second
        // time.
        listOf("tee", "mug", "tee").forEach { repository.saveRecentlyViewedProduct(RecentlyViewed(it)) }

        assertEquals(listOf(RecentlyViewed("tee"), RecentlyViewed("mug")), repository.getRecentlyViewedProducts().first())
        assertEquals(RecentlyViewed("tee"), repository.getRecentlyViewedProduct().first())
    }
}
