package app.shopify.data.repository

import android.app.Application
import app.shopify.data.StandInShop
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CollectionRepositoryImplTest {
    private val shop = StandInShop()
    private val repository = shop.collections

    @Test
    fun collectionWithItsFirstProductsOrWithoutAndFailures() = runBlocking {
        val apparel = repository.getCollectionByID("gid://shopify/Collection/4002", 2)!!
        assertEquals(listOf("merino-crew-tee", "rain-shell-jacket"), apparel.products!!.map { it.handle })
        assertEquals("kitchen-coffee", repository.getCollectionData("gid://shopify/Collection/4003").handle)
        assertTrue(runCatching { repository.getCollectionData("gid://shopify/Collection/1") }.isFailure)
        shop.server.stop()
        assertNull(repository.getCollectionByID("gid://shopify/Collection/4002", 2))
    }
}
