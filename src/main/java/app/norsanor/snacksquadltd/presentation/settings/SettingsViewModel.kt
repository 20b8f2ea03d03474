/*
 * Drives the settings screen: loads the shop's policy links from the Storefront API, and leaves
 * the store by clearing every stored setting and restarting the app.
 */
package app.norsanor.snacksquadltd.presentation.settings

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.norsanor.core.ResourceProvider
import app.norsanor.core.di.DefaultDispatcher
import app.norsanor.core.di.IoDispatcher
import app.norsanor.domain.model.shopify.Shop
import app.norsanor.domain.repository.DataStoreManager
import app.norsanor.domain.repository.ShopifyRepository
import app.norsanor.snacksquadltd.util.restartApp

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** [resourceProvider] is part of the constructor that the DI component calls; nothing here reads it. */
@HiltViewModel
class SettingsViewModel @Inject constructor(
    private val shopifyRepository: ShopifyRepository,
    private val dataStoreManager: DataStoreManager,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
    @DefaultDispatcher private val defaultDispatcher: CoroutineDispatcher,
    resourceProvider: ResourceProvider,
) : ViewModel() {

    private val _state = MutableStateFlow(SettingsState())
    val state: StateFlow<SettingsState> = _state.asStateFlow()

    init {
        viewModelScope.launch(ioDispatcher) {
            val shop = shopifyRepository.getStoreInfo().data
            _state.update { it.copy(shop = shop) }
        }
    }

    /** Forgets the store (client id, session, cart, locale) and restarts into the first-run screen. */
    fun exitStore(context: Context) {
        viewModelScope.launch {
            withContext(defaultDispatcher) { dataStoreManager.clearData() }
            restartApp(context, "")
        }
    }
}

/** The shop whose policy links the screen opens; null until loaded or when loading failed. */
data class SettingsState(val shop: Shop? = null)
