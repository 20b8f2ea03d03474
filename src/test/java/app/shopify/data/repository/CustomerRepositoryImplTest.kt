package app.shopify.data.repository

import android.app.Application
import app.norsanor.core.Resource
import app.norsanor.domain.model.shopify.ShippingAddress
import app.shopify.data.StandInShop
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The customer account: sign-up and sign-in, details, saved addresses and orders. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CustomerRepositoryImplTest {
    private val repository = StandInShop().customers

    @Test
    fun signUpSignInDetailsAndAddresses() = runBlocking {
        assertEquals("sam@example.com", repository.signUpCustomer("Sam", "Reid", "sam@example.com", "kettle123").data!!.email)
        // The same email a second time is refused with Resource.Error.
        assertTrue(repository.signUpCustomer("Sam", "Reid", "sam@example.com", "kettle123") is Resource.Error)
        val token = repository.signInCustomer("sam@example.com", "kettle123").data!!.accessToken
        assertEquals("Sam", repository.getCustomerDetails(token).data!!.firstName)
        // A throttled read answers with no data.
        assertTrue(withTimeout(10_000) { repository.getCustomerDetails("fail-throttled") } is Resource.Error)
        val updated = repository.updateCustomerDetails(token, "Samuel", "Reid", "sam@example.com", "+447700900999")
        assertEquals("Samuel", updated.data!!.firstName)

        val home = ShippingAddress(firstName = "Sam", lastName = "Reid", address1 = "1 Quay Street", city = "Bristol", postCode = "BS1 4DJ", country = "GB")
        val first = repository.createCustomerAddress(token, home).data!!.address!!
        // The update is addressed by the id the store gave on creation, and its answer carries the
        // changed city.
        assertEquals("Bath", repository.updateCustomerAddress(first.id!!, token, home.copy(city = "Bath")).data!!.address!!.city)
        val second = repository.createCustomerAddress(token, home.copy(address1 = "2 Mill Lane")).data!!.address!!
        assertEquals(second.id, repository.updateCustomerDefaultAddress(second.id!!, token).data!!.address!!.id)
        val saved = repository.fetchCustomerAddresses(token).data!!
        // Addresses come back in creation order: the first, now in Bath, then the second, still in
        // Bristol from the home address.
        assertEquals(listOf("Bath", "Bristol"), saved.addresses!!.map { it.city })
        assertEquals(second.id, saved.defaultAddress!!.id)
        // Deleting answers with an address carrying the deleted id.
        assertEquals(first.id, repository.deleteCustomerAddress(first.id!!, token).data!!.address!!.id)

        // The store refuses an unknown country; its message comes back with no address.
        val refused = repository.createCustomerAddress(token, home.copy(country = "Atlantis")).data!!
        // This result still carries data rather than being an Error, so callers must check errors
        // as well as address.
        assertNull(refused.address)
        assertTrue(refused.errors!!.isNotEmpty())
    }

    @Test
    fun ordersLatestFirstAndWrongPassword() = runBlocking {
        assertTrue(repository.signInCustomer("alex@example.com", "wrong") is Resource.Error)
        val token = repository.signInCustomer("alex@example.com", "trailmix42").data!!.accessToken
        // This customer already has two orders, and they come back newest first.
        assertEquals(listOf(1002, 1001), repository.getCustomerOrders(token).data!!.map { it.orderNumber })
        // The latest order's first line is the coffee, which the recommendations start from.
        assertEquals("gid://shopify/Product/7007", repository.getLatestOrderProductId(token).data)
    }
}
