/*
 * Checks that the currency symbol follows the stored currency code whatever its case, and that a
 * currency the user picks later takes over from the store's own.
 */
package app.norsanor.datastore

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The store's and the user's settings as the data store keeps them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DataStoreManagerImplTest {
    private val dataStore = DataStoreModule.provideDataStoreManager(ApplicationProvider.getApplicationContext<Application>())

    @Test
    fun currencyCodeInAnyCaseIsStored() = runBlocking {
        // Cleared first so values left by other tests using the same data store don't change the
        // symbol read below.
        dataStore.clearData()
        dataStore.setStoreCurrency("gbp")
        assertEquals("£", dataStore.getStoreCurrencySymbol().first())
        dataStore.updateUserUpdatedCurrency("eur")
        assertEquals("€", dataStore.getStoreCurrencySymbol().first())
    }
}
