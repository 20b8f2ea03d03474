/*
 * Drives the country and language screen: loads the countries the store sells to (Storefront
 * localization) with the flags of the bundled country list and the stored choices, keeps the
 * user's picks in state, and stores them on save.
 */
package app.norsanor.snacksquadltd.presentation.settings.country.language.currency

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.norsanor.core.di.IoDispatcher
import app.norsanor.domain.model.norsanor.Countries
import app.norsanor.domain.model.shopify.localization.AvailableCountry
import app.norsanor.domain.model.shopify.localization.Localisation
import app.norsanor.domain.repository.CountriesRepository
import app.norsanor.domain.repository.DataStoreManager
import app.norsanor.domain.repository.ShopifyRepository

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class LanguageAndCountryViewModel @Inject constructor(
    private val shopifyRepository: ShopifyRepository,
    private val countriesRepository: CountriesRepository,
    private val dataStoreManager: DataStoreManager,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
) : ViewModel() {

    private val _localisationState = MutableStateFlow(LocalisationState())
    val localisationState: StateFlow<LocalisationState> = _localisationState.asStateFlow()

    init {
        viewModelScope.launch(ioDispatcher) {
            val localisation = shopifyRepository.getLocalisation().data
            val countries = countriesRepository.getCountries()
            _localisationState.update {
                it.copy(
                    localisation = localisation,
                    countries = countries,
                    country = dataStoreManager.getStoreCountry().first(),
                    language = dataStoreManager.getStoreLanguage().first(),
                    currencySymbol = dataStoreManager.getStoreCurrencySymbol().first(),
                    currencyName = dataStoreManager.getStoreCurrencyName().first(),
                )
            }
        }
    }

    /** Picks [country] and its currency; [save] stores them. */
    fun updateCountryAndCurrency(country: AvailableCountry) {
        _localisationState.update {
            it.copy(
                country = country.isoCode,
                currencyCode = country.currency.isoCode,
                currencySymbol = country.currency.symbol,
                currencyName = country.currency.name,
            )
        }
    }

    fun updateLanguage(isoCode: String) {
        _localisationState.update { it.copy(language = isoCode) }
    }

    /** Stores the picked country, language and, when a country was picked, its currency. */
    fun save() {
        val state = localisationState.value
        viewModelScope.launch(ioDispatcher) {
            state.country?.let { dataStoreManager.updateUserUpdatedCountry(it) }
            state.language?.let { dataStoreManager.updateUserUpdatedLanguage(it) }
            state.currencyCode?.let { dataStoreManager.updateUserUpdatedCurrency(it) }
        }
    }
}

/** Country and language are ISO codes; currencyCode is set only by a new pick of country. */
data class LocalisationState(
    val country: String? = null,
    val language: String? = null,
    val currencyCode: String? = null,
    val currencySymbol: String = "",
    val currencyName: String = "",
    val localisation: Localisation? = null,
    val countries: List<Countries>? = null,
)
