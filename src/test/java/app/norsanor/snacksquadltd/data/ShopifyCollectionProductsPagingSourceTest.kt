/*
 * Loads ShopifyCollectionProductsPagingSource pages straight from the Storefront API on a
 * StandInServer started for each test instance, first by collection id and then by search query. A
 * further test stops the server and expects an error result.
 */
package app.norsanor.snacksquadltd.data

import android.app.Application
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.test.core.app.ApplicationProvider
import app.norsanor.storelabcore.util.ApiEnvironment
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.StandInServer

/** Collection and search pages from the Storefront API, on the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ShopifyCollectionProductsPagingSourceTest {
    /**
     * Port 0 lets the server take any free port; local() then points ApiEnvironment at the URL it
     * got.
     */
    private val server = StandInServer(0).start()
    private val storefront = StorefrontProducts(ApplicationProvider.getApplicationContext())

    private fun source(collectionId: String?, query: String? = null) =
        ShopifyCollectionProductsPagingSource(storefront.repository, storefront.appendReviews, null, collectionId, query)

    @Before
    fun local() {
        // Runs before each test so that requests go to this instance's server.
        ApiEnvironment.localServer = server.url.toHttpUrl()
    }

    @Test
    fun collectionAndSearchArePagedByCursor() = runBlocking {
        // "Shop all" holds 11 products: a page of 10, then the last one.
        val (first, next) = firstTwoPages(source("gid://shopify/Collection/4005"))
        assertEquals(10, first.data.size)
        assertEquals(11, (first.data + next.data).map { it.id }.toSet().size)
        assertNull(next.nextKey)

        // With no collection id the query drives the search; the expected handles are listed in
        // alphabetical order.
        val search = source(null, "kitchen").load(LoadParams.Refresh(null, 20, false)) as LoadResult.Page
        assertEquals(listOf("cold-brew-bottle", "enamel-camp-mug", "hand-thrown-bowl", "linen-apron", "single-origin-coffee"), search.data.map { it.handle })
    }

    @Test
    fun failedRequestIsAnError() = runBlocking {
        // With the server stopped the load fails, and the source returns LoadResult.Error rather
        // than throwing.
        server.stop()
        assertTrue(source("gid://shopify/Collection/4005").load(LoadParams.Refresh(null, 20, false)) is LoadResult.Error)
    }
}
