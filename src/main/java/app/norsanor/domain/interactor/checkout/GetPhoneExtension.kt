/*
 * Looks up a country's phone extension by exact name in the repository's country list, counting
 * the load on the shared counter.
 */
package app.norsanor.domain.interactor.checkout

import app.norsanor.domain.repository.CountriesRepository
import app.norsanor.domain.util.ObservableLoadingCounter
import javax.inject.Inject

class GetPhoneExtension @Inject constructor(
    private val repository: CountriesRepository
) {
    suspend operator fun invoke(country: String, counter: ObservableLoadingCounter): String {
        counter.addLoader()
        val countries = repository.getCountries()
        counter.removeLoader()
        // Throws NoSuchElementException if no country has exactly this name.
        val phoneExtension = countries.first { it.name == country }.phoneExtension
        // A country without an extension yields an empty string.
        return phoneExtension ?: ""
    }

}
