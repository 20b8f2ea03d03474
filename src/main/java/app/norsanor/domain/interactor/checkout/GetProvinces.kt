/*
 * Returns the provinces of the country whose name equals the given one, fetching the list from the
 * repository while the shared counter marks loading.
 */
package app.norsanor.domain.interactor.checkout

import app.norsanor.domain.repository.CountriesRepository
import app.norsanor.domain.util.ObservableLoadingCounter
import javax.inject.Inject

class GetProvinces @Inject constructor(
    private val repository: CountriesRepository
) {
    suspend operator fun invoke(country: String, counter: ObservableLoadingCounter): List<String> {
        counter.addLoader()
        val countries = repository.getCountries()
        counter.removeLoader()
        // Throws NoSuchElementException when no name matches.
        return countries.first {
            it.name == country
        }.provinces

    }

}
