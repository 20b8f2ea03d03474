/*
 * Takes a checkout built from a new cart's lines through email, shipping address, shipping rates
 * and line, discount codes and a gift card, checking the checkout each step returns. A second test
 * checks which Route variant is picked for a quote.
 */
package app.shopify.data.repository

import android.app.Application
import app.norsanor.core.Resource
import app.norsanor.domain.model.shopify.CheckoutDiscountCodes
import app.norsanor.domain.model.shopify.ShippingAddress
import app.shopify.data.StandInShop
import app.shopify.data.variant
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The native checkout from the cart's lines to a payable checkout, and the Route variant. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CheckoutRepositoryImplTest {
    private val shop = StandInShop()
    private val repository = shop.checkout

    @Test
    fun checkoutFromCartWithEmailAddressShippingDiscountAndGiftCard() = runBlocking {
        val cart = shop.cart.createCart(variant(41001), null, emptyMap()).data!!
        // The checkout is seeded from the cart's product lines, not from the cart id.
        val id = repository.createCheckOut(cart.products).data!!.checkout.id
        assertEquals("sam@example.com", repository.addEmailToCheckout(id, "sam@example.com").data!!.checkout.email)
        val address = ShippingAddress(firstName = "Sam", lastName = "Reid", address1 = "1 Quay Street", city = "Bristol", postCode = "BS1 4DJ", country = "GB")
        // The address is set before the rates are asked for; this call's own result is not
        // checked.
        repository.updateCheckoutShippingAddress(id, address)

        val rates = repository.getShippingRatesForCheckout(id).data!!.availableShippingRates!!
        assertEquals(listOf("standard", "express"), rates.map { it.handle })
        // A checkout that is gone has none.
        assertNull(withTimeout(10_000) { repository.getShippingRatesForCheckout("gid://shopify/Checkout/gone") }.data)
        assertEquals("express", repository.addShippingToCheckout(id, "express").data!!.checkout.shippingLine?.handle)

        // An unknown code comes back as Resource.Error, and the valid code applied after it still
        // goes through.
        assertTrue(repository.applyDiscountCode(id, "NOPE") is Resource.Error)
        val discounted = repository.applyDiscountCode(id, "WELCOME10").data!!.checkout
        assertEquals(listOf(CheckoutDiscountCodes("WELCOME10", true)), discounted.appliedDiscountCodes)
        assertNotNull(discounted.totalDiscount)
        // Removing the code leaves an empty list of applied codes, not a null one.
        assertTrue(repository.removeDiscountCode(id).data!!.checkout.appliedDiscountCodes!!.isEmpty())

        val card = repository.applyGiftCard(id, "GIFT-2025-ABCD").data!!.checkout.appliedGiftCards!!.single()
        assertEquals("GBP", card.currencyCode)
        // The applied card is removed by the id the store gave it, not by its code.
        assertTrue(repository.removeGiftCard(id, card.id).data!!.checkout.appliedGiftCards!!.isEmpty())
        // The test never completes the checkout, so the poll answers with a null order.
        assertNull(repository.pollForCompletedOrder(id).data!!.order)
    }

    @Test
    fun routeVariantClosestToTheQuote() = runBlocking {
        val route = repository.getRouteVariant("1.20").data!!
        // Of the Route variants, the one priced 1.15 is taken as closest to the 1.20 quote.
        assertEquals(listOf(variant(41122), "1.15"), listOf(route.id, route.price.amount))
    }
}
