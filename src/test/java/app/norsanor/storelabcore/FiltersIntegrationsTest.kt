/*
 * Checks each filters provider that the integrations loader can build against the same catalogue:
 * paging, filtering by a vendor option, sorting, cursor values and errors. providers builds one
 * Platform per JSON integration object through StandInPlatform and keeps only its filters
 * integration. Every test therefore goes through the loader and its OkHttp engine, except the
 * Smart Filters cursor check, which builds SmartFilters directly to read the page parameter it
 * sends. All providers must give the same product ids, so each assertion is labelled with the
 * provider's name.
 */
package app.norsanor.storelabcore

import app.norsanor.storelabcore.filters.model.CollectionRequest
import app.norsanor.storelabcore.filters.model.FiltersRequest
import app.norsanor.storelabcore.filters.model.FiltersResult
import app.norsanor.storelabcore.filters.model.SearchRequest
import app.norsanor.storelabcore.filters.model.SortOption
import app.norsanor.storelabcore.filters.smart.SmartFilters
import app.norsanor.storelabcore.util.ApiEnvironment
import io.ktor.client.engine.okhttp.OkHttp
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Boost, Searchanise, Smart, the maker's and Shopify's filters, as the loader builds them. */
class FiltersIntegrationsTest {
    /** Each provider's integration; [fault] replaces its credential (the maker's takes the client's access token). */
    private fun providers(fault: String? = null) = mapOf(
        "boost" to """{"boost_filters": {"shop_domain": "${fault ?: SHOP}"}}""",
        "searchanise" to """{"searchanise_filters": {"api_key": "${fault ?: "search-key"}"}}""",
        "smart" to """{"smart_filters": {"filter_id": "7", "shop_domain": "${fault ?: SHOP}", "filter_zone": "eu"}}""",
        "norsanor" to """{"norsanor_filters": {"enabled": true}}""",
        "shopify" to """{"shopify_filters": {"shop_domain": "$SHOP", "storefront_access_token": "${fault ?: STOREFRONT_TOKEN}"}}""",
    ).mapValues { (_, json) -> StandInPlatform.load(json, fault ?: "client-token").filtersIntegration!! }

    /**
     * The collection used by every collection test; copies of it set the cursor or the sort order.
     */
    private val apparel = CollectionRequest("gid://shopify/Collection/4002", "apparel")

    /**
     * Turns numeric ids into Shopify product GIDs, the form in which productsIds come back.
     */
    private fun gids(vararg ids: Int) = ids.map { "gid://shopify/Product/$it" }

    /** The selection of vendor "Fjell Goods", in the provider's own filter and option ids. */
    private fun FiltersResult.fjellGoods() = filters.firstNotNullOf { f ->
        f.filterOptions.firstOrNull { it.optionLabel == "Fjell Goods" }?.let { listOf(FiltersRequest(f.filterId, listOf(it.optionId))) }
    }

    /** The ids of [first] and of the pages that follow it, fetched by [next] from a cursor. */
    private suspend fun pages(first: FiltersResult, next: suspend (String) -> FiltersResult): List<String> {
        // Starts from the page already fetched, so its ids are not requested twice.
        var page = first
        val ids = first.productsIds.toMutableList()
        // The 20-id cap ends the loop even if a provider kept reporting another page; each query
        // here has five matching products.
        while (page.hasNextPage && ids.size < 20) {
            // Each page is fetched with the cursor the previous page returned.
            page = next(page.nextCursor)
            ids += page.productsIds
        }
        return ids
    }

    @Test
    fun collectionIsPagedFilteredAndSorted() = runBlocking {
        providers().forEach { (name, integration) ->
            val first = integration.collectionFiltersAndProducts(apparel, null)
            val all = pages(first) { integration.collectionFiltersAndProducts(apparel.copy(nextCursor = it), null) }
            // Compared as sets: only that paging yields all five products is checked, not their
            // order.
            assertEquals(name, gids(7001, 7002, 7003, 7004, 7005).toSet(), all.toSet())

            // The vendor selection is taken from the first page's filters, since each provider has
            // its own filter and option ids. Sorted low to high, the two Fjell Goods products come
            // back as 7004 and then 7003.
            val filtered = integration.collectionFiltersAndProducts(apparel.copy(sortBy = SortOption.LOW_TO_HIGH), first.fjellGoods())
            assertEquals(name, gids(7004, 7003), filtered.productsIds)
        }
    }

    @Test
    fun searchIsFilteredAndSorted() = runBlocking {
        providers().forEach { (name, integration) ->
            val search = SearchRequest("kitchen")
            // The search passes an empty selection list where the collection test passes null;
            // both return every match.
            val first = integration.searchFiltersAndProducts(search, listOf())
            val all = pages(first) { integration.searchFiltersAndProducts(search.copy(nextCursor = it), listOf()) }
            assertEquals(name, gids(7005, 7006, 7007, 7008, 7009).toSet(), all.toSet())

            val filtered = integration.searchFiltersAndProducts(search.copy(sortBy = SortOption.HIGH_TO_LOW), first.fjellGoods())
            // Sorted high to low, the search gives 7008 before 7006.
            assertEquals(name, gids(7008, 7006), filtered.productsIds)
        }
    }

    @Test
    fun selectionsInTwoFiltersMustAllMatch() = runBlocking {
        // Here the filter and option ids are plain names; vendor and color selected together
        // narrow the result to 7003 alone.
        val selection = listOf(FiltersRequest("vendor", listOf("Fjell Goods")), FiltersRequest("color", listOf("Rust")))
        assertEquals(gids(7003), providers().getValue("norsanor").collectionFiltersAndProducts(apparel, selection).productsIds)
    }

    @Test
    fun cursorsOfTheFirstAndPriorPages() = runBlocking {
        val searchanise = providers().getValue("searchanise")
        // From cursor 250, the previous cursor comes back as 0, for both a collection and a
        // search.
        assertEquals("0", searchanise.collectionFiltersAndProducts(apparel.copy(nextCursor = "250"), null).prevCursor)
        assertEquals("0", searchanise.searchFiltersAndProducts(SearchRequest("kitchen", "250"), null).prevCursor)

        // Smart Filters' first page goes out as page 1, which its next cursor follows.
        val pages = mutableListOf<String?>()
        // The first interceptor records each request's page parameter and passes it on; the second
        // reroutes it through ApiEnvironment, as the loader's engine does.
        val engine = OkHttp.create {
            addInterceptor { pages += it.request().url.queryParameter("page"); it.proceed(it.request()) }
            addInterceptor(ApiEnvironment.interceptor)
        }
        // Built with the shop, filter id 7 and zone eu, matching the smart entry in providers; one
        // request goes out with page 1, and the next cursor is 2.
        assertEquals("2", SmartFilters(engine, SHOP, "7", "eu").collectionFiltersAndProducts(apparel, null).nextCursor)
        assertEquals(listOf("1"), pages)
    }

    @Test
    fun failuresComeBackAsErrors() = runBlocking {
        // Each fault string replaces the credential: fail-500 gets a server error and
        // fail-malformed a body that does not parse, and the error message must start with the
        // matching prefix.
        for ((fault, message) in listOf("fail-500" to "500: ", "fail-malformed" to "Json parse error")) {
            providers(fault).forEach { (name, integration) ->
                val result = integration.collectionFiltersAndProducts(apparel, null)
                assertTrue("$name: ${result.error}", result.error?.message.orEmpty().startsWith(message))
                // A failed call also carries no products and no next page.
                assertTrue(name, result.productsIds.isEmpty() && !result.hasNextPage)
            }
        }
    }
}
