/*
 * Holds the shop tab's ShopState in one MutableStateFlow that three coroutines, started at
 * construction, write into. One mirrors the loading counter into isLoading, one mirrors the stored
 * search history, and one fetches the collection tree once. UI events either rewrite the state
 * directly, as when a section is expanded, or write to storage off the main thread, as when
 * searches are recorded or cleared. The history observer carries those storage writes back into
 * the state. Every write goes through update and copies only its own field, so the writers do not
 * overwrite one another.
 */
package app.norsanor.shop.components

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.norsanor.core.di.DefaultDispatcher
import app.norsanor.core.di.IoDispatcher
import app.norsanor.domain.interactor.shop.GetCollections
import app.norsanor.domain.interactor.shop.UpdateSearchHistory
import app.norsanor.domain.repository.DataStoreManager
import app.norsanor.domain.util.ObservableLoadingCounter
import app.norsanor.shop.ShopState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Backs the shop tab: loads the client's collection tree, keeps sections open or closed, and records searches. */
@HiltViewModel
class SearchViewModel @Inject constructor(
    private val getCollections: GetCollections,
    private val updateSearchHistory: UpdateSearchHistory,
    private val dataStoreManager: DataStoreManager,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
    @DefaultDispatcher private val defaultDispatcher: CoroutineDispatcher,
) : ViewModel() {

    /**
     * Handed to getCollections so that the progress of that call reaches isLoading through the
     * counter's observable.
     */
    private val loadingState = ObservableLoadingCounter()

    /**
     * Private and mutable here; the UI sees only the read-only view below.
     */
    private val _state = MutableStateFlow(ShopState())
    val state: StateFlow<ShopState> = _state.asStateFlow()

    init {
        viewModelScope.launch(defaultDispatcher) {
            // Each emission copies only isLoading into the current state.
            loadingState.observable.collect { loading -> _state.update { it.copy(isLoading = loading) } }
        }
        viewModelScope.launch(ioDispatcher) {
            // Runs for the life of the ViewModel. Writes made by search and clearSearchHistory
            // reach searchHistory through this collector, not by being set directly.
            dataStoreManager.getSearchHistory().collect { history ->
                _state.update { it.copy(searchHistory = history.toList()) }
            }
        }
        viewModelScope.launch(ioDispatcher) {
            // A null result leaves collections as it was, empty at start, and nothing retries the
            // load.
            getCollections(loadingState)?.let { shop -> _state.update { it.copy(collections = shop.collections) } }
        }
    }

    /** Opens or closes the section at [index] of the collections. */
    fun onExpandClick(index: Int, isExpanded: Boolean) {
        // Rebuilds the list with only the item at index changed, so an index outside the list
        // changes nothing. Example: index 2 and isExpanded true on four sections copies item 2
        // with expanded = true and keeps the other three as they are.
        _state.update { state ->
            state.copy(collections = state.collections.mapIndexed { i, item -> if (i == index) item.copy(expanded = isExpanded) else item })
        }
    }

    fun search(query: String) {
        // Only records the query; the new history then shows up through the collector in init.
        viewModelScope.launch(ioDispatcher) { updateSearchHistory(query) }
    }

    fun clearSearchHistory() {
        // Stores an empty set, and the history collector then empties searchHistory.
        viewModelScope.launch(ioDispatcher) { dataStoreManager.setSearchHistory(emptySet()) }
    }
}
