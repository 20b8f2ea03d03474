/*
 * Takes one cart through creation, a quantity change, a variant swap, an added line and a
 * deletion, checking the cart each call returns. A second test covers a missing cart, a broken
 * answer and an unreachable server.
 */
package app.shopify.data.repository

import android.app.Application
import app.norsanor.core.Resource
import app.norsanor.domain.model.shopify.Attribute
import app.norsanor.domain.model.shopify.Money
import app.shopify.data.StandInShop
import app.shopify.data.variant
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The cart through its life: each change answers with the cart as it now is. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CartRepositoryImplTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own shop and server, and
     * stopping the server in one test leaves the other alone.
     */
    private val shop = StandInShop()
    private val repository = shop.cart

    @Test
    fun lineCreatedChangedSwappedAndRemoved() = runBlocking {
        val created = repository.createCart(variant(41001), null, mapOf("Gift note" to "Hi")).data!!
        val line = created.products.single()
        assertEquals(listOf(Attribute("Gift note", "Hi")), line.attributes)
        assertEquals(listOf(1, 1), listOf(line.quantitySelected, created.itemsCount))
        assertEquals(listOf("Size", "Colour"), line.options.map { it.name })

        val changed = repository.updateProductQuantity(created.id, line.lineId, 3, line.attributes).data!!
        // Quantity 3 gives 105.00, so the first variant costs 35.00 a unit.
        assertEquals(Money("105.00", "GBP"), changed.total)

        val swapped = repository.updateProductVariant(created.id, line.lineId, variant(41006), line.attributes).data!!
        assertEquals(variant(41006), swapped.products.single().variantId)
        // 87.00 is 3 × 29.00: the swapped line keeps its quantity of 3, as the count of 5 after
        // adding 2 more confirms.
        assertEquals(Money("87.00", "GBP"), swapped.total)

        val added = repository.addProduct(2, created.id, variant(41021), null, emptyMap()).data!!
        // Three on the swapped line plus the two added make 5.
        assertEquals(5, added.itemsCount)

        // The line id from creation still names the line after the swap, so deleting it leaves
        // only the added variant, and a fresh fetch agrees.
        val removed = repository.deleteProduct(created.id, line.lineId).data!!
        assertEquals(listOf(variant(41021)), removed.products.map { it.variantId })
        assertEquals(removed.products, repository.fetchCart(created.id).data!!.products)
    }

    @Test
    fun goneCartIsNullAndUnreachableStoreAnError() = runBlocking {
        // A cart the store does not know is a Success with null data, not an Error.
        assertNull((repository.fetchCart("gid://shopify/Cart/gone") as Resource.Success).data)
        // An answer that breaks off fails with no message.
        assertTrue(withTimeout(10_000) { repository.createCart(variant(41001), null, mapOf("Gift note" to "fail-dropped")) } is Resource.Error)
        // Once the server is stopped, the same fetch comes back as Resource.Error.
        shop.server.stop()
        assertTrue(repository.fetchCart("gid://shopify/Cart/gone") is Resource.Error)
    }
}
