/*
 * Drives KmpCollectionProductsPagingSource with a Smart Filters integration built by
 * StandInPlatform from JSON, which chooses the product ids, and with the Storefront repository
 * from StorefrontProducts, which fetches those products. One test pages the Apparel collection
 * twice, then reloads it narrowed to one vendor and sorted by price. The other gives the provider
 * a failing shop domain and expects an error result instead of a page.
 */
package app.norsanor.snacksquadltd.data

import android.app.Application
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.test.core.app.ApplicationProvider
import app.norsanor.domain.model.shopify.Collection
import app.norsanor.storelabcore.SHOP
import app.norsanor.storelabcore.StandInPlatform
import app.norsanor.storelabcore.filters.model.CollectionRequest
import app.norsanor.storelabcore.filters.model.FiltersRequest
import app.norsanor.storelabcore.filters.model.SortOption
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Collection pages chosen by a filters provider (Smart Filters, pages of 4) and fetched from the Storefront API, on the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KmpCollectionProductsPagingSourceTest {
    private val storefront = StorefrontProducts(ApplicationProvider.getApplicationContext())
    private val apparel = Collection("gid://shopify/Collection/4002", "apparel", "Apparel")

    /**
     * shopDomain is spliced into the config JSON, so providerFailureIsAnError can pass fail-500 to
     * make the provider fail.
     */
    private fun smart(shopDomain: String = SHOP) =
        StandInPlatform.load("""{"smart_filters": {"filter_id": "7", "shop_domain": "$shopDomain", "filter_zone": "eu"}}""").filtersIntegration

    private fun source(shopDomain: String = SHOP, sortBy: SortOption? = null, filters: List<FiltersRequest> = listOf()) =
        KmpCollectionProductsPagingSource(storefront.repository, smart(shopDomain), storefront.appendReviews, apparel, null, sortBy, filters)

    private fun gids(vararg ids: Int) = ids.map { "gid://shopify/Product/$it" }

    @Test
    fun collectionIsPagedFilteredAndSorted() = runBlocking {
        // Five products in pages of four: the refresh returns four, the append returns the last
        // one, and no key follows it.
        val (first, next) = firstTwoPages(source())
        assertEquals(4, first.data.size)
        assertEquals(gids(7001, 7002, 7003, 7004, 7005).toSet(), (first.data + next.data).map { it.id }.toSet())
        assertNull(next.nextKey)

        // Vendor "Fjell Goods", cheapest first, in the order the provider gives.
        val vendor = smart()!!.collectionFiltersAndProducts(CollectionRequest(apparel.id, apparel.handle), null).filters
            .firstNotNullOf { f -> f.filterOptions.firstOrNull { it.optionLabel == "Fjell Goods" }?.let { FiltersRequest(f.filterId, listOf(it.optionId)) } }
        val filtered = source(sortBy = SortOption.LOW_TO_HIGH, filters = listOf(vendor)).load(LoadParams.Refresh(null, 20, false)) as LoadResult.Page
        assertEquals(gids(7004, 7003), filtered.data.map { it.id })
    }

    @Test
    fun providerFailureIsAnError() = runBlocking {
        assertTrue(source(shopDomain = "fail-500").load(LoadParams.Refresh(null, 20, false)) is LoadResult.Error)
    }
}
