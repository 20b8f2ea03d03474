/*
 * Loads the country list from CountriesRepository and returns only the names, raising the shared
 * loading counter just around the repository call.
 */
package app.norsanor.domain.interactor.checkout

import app.norsanor.domain.repository.CountriesRepository
import app.norsanor.domain.util.ObservableLoadingCounter
import javax.inject.Inject

class GetCountries @Inject constructor(
    private val repository: CountriesRepository
) {
    suspend operator fun invoke(counter: ObservableLoadingCounter): List<String> {
        counter.addLoader()
        val countries = repository.getCountries()
        counter.removeLoader()
        return countries.map { it.name }
    }

}
