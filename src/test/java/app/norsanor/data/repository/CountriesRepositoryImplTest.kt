/*
 * Reads the country data bundled with the app through the three checkout interactors, each given
 * the same loading counter, and checks one known entry of each: a country name, a province of a
 * country, and a dialling prefix.
 */
package app.norsanor.data.repository

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.norsanor.data.di.NorsaNorModule
import app.norsanor.domain.interactor.checkout.GetCountries
import app.norsanor.domain.interactor.checkout.GetPhoneExtension
import app.norsanor.domain.interactor.checkout.GetProvinces
import app.norsanor.domain.util.ObservableLoadingCounter
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The bundled country list, as the address form reads it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CountriesRepositoryImplTest {
    private val repository = NorsaNorModule.provideCountriesRepository(ApplicationProvider.getApplicationContext())
    /**
     * Shared by all three calls; the test does not inspect it.
     */
    private val counter = ObservableLoadingCounter()

    @Test
    fun countriesProvincesAndPhoneExtensions() = runBlocking {
        assertTrue("United Kingdom" in GetCountries(repository)(counter))
        assertTrue("Ontario" in GetProvinces(repository)("Canada", counter))
        // Countries are looked up by their English name, not by a code.
        assertEquals("+353", GetPhoneExtension(repository)("Ireland", counter))
    }
}
