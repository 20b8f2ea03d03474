package app.norsanor.snacksquadltd.presentation.collection.filters

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.norsanor.core.di.IoDispatcher
import app.norsanor.domain.model.shopify.Filter
import app.norsanor.domain.repository.DataStoreManager
import app.norsanor.domain.util.fromBase64
import app.norsanor.snacksquadltd.domain.FiltersUseCase
import app.norsanor.snacksquadltd.domain.GetCollectionFilters
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * The filters of the collection or search named by the navigation arguments (Base64 "collectionId"
 * or "searchQuery"). Selections go to the shared [FiltersUseCase], which the product grid follows;
 * each selection loads the filters again, so the option counts follow it too.
 */
@HiltViewModel
class FilterViewModel @Inject constructor(
    private val getCollectionFilters: GetCollectionFilters,
    private val filtersUseCase: FiltersUseCase,
    savedStateHandle: SavedStateHandle,
    dataStoreManager: DataStoreManager,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
) : ViewModel() {

    private val collectionId = savedStateHandle.get<String>("collectionId")?.fromBase64()
    private val searchQuery = savedStateHandle.get<String>("searchQuery")?.fromBase64()

    /** Null while loading; empty when the collection offers no filters. */
    private val _filters = MutableStateFlow<List<Filter>?>(null)
    val filters: StateFlow<List<Filter>?> = _filters.asStateFlow()

    /** Filter id to the chosen option values; a slider holds one "min:max" range. */
    val selectedFilters: StateFlow<Map<String, Set<String>>> = filtersUseCase.selectedFilters

    /** Labels the price range. */
    val currencySymbol: StateFlow<String> = dataStoreManager.getStoreCurrencySymbol()
        .stateIn(viewModelScope, SharingStarted.Eagerly, "")

    init {
        viewModelScope.launch(ioDispatcher) {
            filtersUseCase.selectedFilters.collectLatest { selected ->
                _filters.value = getCollectionFilters(collectionId, searchQuery, selected).orEmpty()
            }
        }
    }

    fun onOptionChecked(filterId: String, option: String, checked: Boolean) {
        if (checked) filtersUseCase.add(filterId, option) else filtersUseCase.remove(filterId, option)
    }

    fun onRangeChanged(filterId: String, min: Float, max: Float) {
        filtersUseCase.addSlider(filterId, "${min.toInt()}:${max.toInt()}")
    }

    fun resetRange(filterId: String) {
        selectedFilters.value[filterId]?.forEach { filtersUseCase.remove(filterId, it) }
    }

    fun clearAll() {
        filtersUseCase.clear()
    }
}
