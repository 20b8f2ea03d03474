/*
 * Reads a product with its variants, options and metafields, picks a variant by selected options,
 * pages a collection in price order, searches, and fetches products by id. It also checks that a
 * rejected query and a server error both come back as Resource.Error.
 */
package app.shopify.data.repository

import android.app.Application
import app.norsanor.core.Resource
import app.norsanor.domain.model.shopify.Product
import app.norsanor.domain.model.shopify.ProductVariant.SelectedOption
import app.norsanor.storelabcore.filters.model.SortOption
import app.shopify.data.StandInShop
import app.shopify.data.variant
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A product page's product and variants, collection pages, search, and failures as errors. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProductRepositoryImplTest {
    private val shop = StandInShop()
    private val repository = shop.products

    @Test
    fun productWithVariantsAndVariantBySelectedOptions() = runBlocking {
        // The requested map is keyed by care, and metaFields comes back with the same key, holding
        // the stored text.
        val tee = repository.getProductById("gid://shopify/Product/7001", mapOf("care" to "custom")).data!!
        assertEquals(6, tee.variants.size)
        assertEquals(Product.Option("Colour", listOf("Navy", "Sand")), tee.options[1])
        assertEquals(mapOf("care" to "Machine wash cold, dry flat."), tee.metaFields)

        val options = listOf(SelectedOption("Size", "M"), SelectedOption("Colour", "Sand"))
        val sand = repository.getVariantBySelectedOptions(tee.id, options).data!!
        assertEquals(listOf(variant(41005), "29.00", "T-Shirts"), listOf(sand.id, sand.price.amount, sand.type))
        // An option set that matches no variant gives null data, not an Error.
        assertNull(repository.getVariantBySelectedOptions(tee.id, listOf(SelectedOption("Size", "XL"))).data)
        // No intent asks for the related products.
        assertTrue(repository.getProductRecommendationsByID(tee.id, null).data!!.isNotEmpty())
    }

    @Test
    fun collectionPagedInPriceOrderSearchAndProductsByIds() = runBlocking {
        val shopAll = "gid://shopify/Collection/4005"
        val first = repository.getProductsByCollectionID(SortOption.HIGH_TO_LOW, null, shopAll).data!!
        // The first page holds 10 products, most expensive first, and the page after its endCursor
        // holds the one left, so the collection has 11.
        assertEquals(10, first.products.size)
        assertEquals("rain-shell-jacket", first.products.first().handle)
        assertTrue(first.hasNextPage)
        val last = repository.getProductsByCollectionID(SortOption.HIGH_TO_LOW, first.endCursor, shopAll).data!!
        assertEquals(listOf("single-origin-coffee"), last.products.map { it.handle })

        val found = repository.searchProducts(SortOption.LOW_TO_HIGH, null, "coffee").data!!.products
        // LOW_TO_HIGH puts single-origin-coffee before cold-brew-bottle, so it is the cheaper of
        // the two matches.
        assertEquals(listOf("single-origin-coffee", "cold-brew-bottle"), found.map { it.handle })
        val byIds = repository.getProductsByIDs(listOf("gid://shopify/Product/7003", "gid://shopify/Product/7001"))
        // Results follow the order of the ids asked for, 7003 before 7001, and this call returns
        // them without a Resource wrapper.
        assertEquals(listOf("wool-beanie", "merino-crew-tee"), byIds.products.map { it.handle })
    }

    @Test
    fun graphQlErrorAndServerErrorAreErrors() = runBlocking {
        // No product id: the store rejects the query.
        assertTrue(repository.getProductRecommendationsByID(null) is Resource.Error)
        // The test name calls this a server error, and it ends as Resource.Error just like the
        // rejected query.
        assertTrue(repository.searchProducts(null, null, "fail-500") is Resource.Error)
    }
}
