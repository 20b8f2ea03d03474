/*
 * Feeds GetShipsToCountries a repository whose store info is a fixed Resource, with a resource
 * provider holding no strings. It checks the interactor's result, the message it posts and the
 * loading counter afterwards.
 */
package app.norsanor.domain.interactor.checkout

import app.norsanor.core.FakeResourceProvider
import app.norsanor.core.Resource
import app.norsanor.domain.model.shopify.Shop
import app.norsanor.domain.model.shopify.localization.Localisation
import app.norsanor.domain.repository.ShopifyRepository
import app.norsanor.domain.util.ObservableLoadingCounter
import app.norsanor.domain.util.UiMessageManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

/** How an interactor turns a repository Resource into a value, a message and the loading state. */
class GetShipsToCountriesTest {

    private fun interactor(result: Resource<Shop>) = GetShipsToCountries(
        object : ShopifyRepository {
            override suspend fun getStoreInfo() = result
            // Fails if called, so the tests also show that the interactor uses only getStoreInfo.
            override suspend fun getLocalisation(): Resource<Localisation> = error("not used")
        },
        FakeResourceProvider(emptyMap())
    )

    @Test
    fun anErrorBecomesOneMessageAndAnEmptyList() = runTest {
        val messages = UiMessageManager()
        val counter = ObservableLoadingCounter()
        val countries = interactor(Resource.Error("offline"))(counter, messages)
        assertEquals(emptyList<String>(), countries)
        // The error text reaches the message manager as given.
        assertEquals("offline", messages.message.first()?.message)
        // The counter reads false once the call returns, even after an error.
        assertFalse(counter.observable.first())
    }

    @Test
    fun successGivesTheShipToCountriesOrNoneWhenTheStoreHasNoList() = runTest {
        val counter = ObservableLoadingCounter()
        assertEquals(listOf("GB", "DE"), interactor(Resource.Success(Shop("s", listOf("GB", "DE"))))(counter))
        // A Shop built with only its name has no country list, which the interactor turns into an
        // empty list rather than null.
        assertEquals(emptyList<String>(), interactor(Resource.Success(Shop("s")))(counter))
        assertFalse(counter.observable.first())
    }
}
