package app.shopify.data.repository

import android.app.Application
import app.norsanor.core.Resource
import app.shopify.data.StandInShop
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ShopifyRepositoryImplTest {

    @Test
    fun shipToCountriesAndLocalisationWithTheSupportedLanguages() = runBlocking {
        val repository = StandInShop().shopify
        assertEquals(listOf("GB", "US", "DE", "FR", "SE"), repository.getStoreInfo().data!!.shipsToCountries)
        val countries = repository.getLocalisation().data!!.localization.availableCountries
        val sweden = countries.single { it.isoCode == "SE" }
        assertEquals(listOf("EN"), sweden.availableLanguages.map { it.isoCode })
        assertEquals("SEK", sweden.currency.isoCode)
    }

    @Test
    fun aWrongStorefrontTokenIsAnError() = runBlocking {
        assertTrue(StandInShop(token = "wrong-token").shopify.getStoreInfo() is Resource.Error)
    }
}
