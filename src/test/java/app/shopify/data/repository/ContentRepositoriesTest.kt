package app.shopify.data.repository

import android.app.Application
import app.norsanor.core.Resource
import app.shopify.data.StandInShop
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The read-only store content, one test per repository (Collection, Blogs, Page, Shopify), in one
 * class to start the Android environment once.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ContentRepositoriesTest {
    private val shop = StandInShop()

    @Test
    fun collectionWithItsFirstProductsOrWithoutAndFailures() = runBlocking {
        val repository = shop.collections
        // The second argument asks for the collection's first 2 products, which are the two
        // handles checked below.
        val apparel = repository.getCollectionByID("gid://shopify/Collection/4002", 2)!!
        assertEquals(listOf("merino-crew-tee", "rain-shell-jacket"), apparel.products!!.map { it.handle })
        assertEquals("kitchen-coffee", repository.getCollectionData("gid://shopify/Collection/4003").handle)
        // getCollectionData throws for an unknown collection, while getCollectionByID answers null
        // once the server is stopped, so the two report failure differently.
        assertTrue(runCatching { repository.getCollectionData("gid://shopify/Collection/1") }.isFailure)
        shop.server.stop()
        assertNull(repository.getCollectionByID("gid://shopify/Collection/4002", 2))
    }

    @Test
    fun blogWithItsFirstArticlesAndOneArticle() = runBlocking {
        val blog = shop.blogs.getBlog("gid://shopify/Blog/9001", 2).data!!
        assertEquals("Journal", blog.title)
        // One author for each of the 2 articles asked for, in the blog's order.
        assertEquals(listOf("Sam Reid", "Priya Shah"), blog.articles!!.map { it.author })
        val article = shop.blogs.getArticle("gid://shopify/Article/9103").data!!
        assertEquals(listOf("In the studio", "Journal"), listOf(article.title, article.blogTitle))
        assertTrue(article.contentHtml.startsWith("<p>A day at the wheel"))
    }

    @Test
    fun pageByHandleAndNoneForAnUnknownHandle() = runBlocking {
        assertEquals("About us", shop.pages.getPage("about-us").data!!.title)
        // An unknown handle gives null data instead of a page.
        assertNull(shop.pages.getPage("no-such-page").data)
    }

    @Test
    fun shipToCountriesLocalisationAndAWrongStorefrontToken() = runBlocking {
        assertEquals(listOf("GB", "US", "DE", "FR", "SE"), shop.shopify.getStoreInfo().data!!.shipsToCountries)
        val sweden = shop.shopify.getLocalisation().data!!.localization.availableCountries.single { it.isoCode == "SE" }
        // Swedish is not among the app's languages.
        assertEquals(listOf("EN"), sweden.availableLanguages.map { it.isoCode })
        assertEquals("SEK", sweden.currency.isoCode)
        assertTrue(StandInShop(token = "wrong-token").shopify.getStoreInfo() is Resource.Error)
    }
}
