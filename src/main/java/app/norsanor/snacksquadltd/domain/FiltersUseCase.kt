/*
 * Keeps the selected filters as a StateFlow map from filter id to chosen options. Every change
 * assigns a new map so collectors see it, and invoke empties the selection when the collection or
 * query changes.
 */
package app.norsanor.snacksquadltd.domain

import androidx.compose.runtime.mutableStateOf

import kotlinx.coroutines.flow.MutableStateFlow

class FiltersUseCase {

    val selectedFilters = MutableStateFlow<Map<String, Set<String>>>(mapOf())
    private val collectionId = mutableStateOf("")
    private val searchQuery = mutableStateOf("")

    operator fun invoke(collectionId: String?, searchQuery: String?) {
        // A changed collectionId takes precedence: when it applies, the query is stored without
        // being compared. A null argument never triggers a reset.
        if (collectionId != null && this.collectionId.value != collectionId) {
            this.collectionId.value = collectionId
            if (searchQuery != null) this.searchQuery.value = searchQuery
            selectedFilters.value = mapOf()
        } else if (searchQuery != null && this.searchQuery.value != searchQuery) {
            this.searchQuery.value = searchQuery
            selectedFilters.value = mapOf()
        }
    }

    /**
     * Copies the existing set before adding, e.g. {color=[red]} plus (color, blue) becomes
     * {color=[red, blue]}.
     */
    fun add(filterId: String, filterOption: String) {
        val updatedOptions =
            (selectedFilters.value[filterId] ?: setOf()).toMutableSet().apply {
                add(filterOption)
            }
        val newFiltersMap = mapOf(filterId to updatedOptions)
        selectedFilters.value += newFiltersMap
    }

    /**
     * Replaces any earlier value for this slider with the single range string.
     */
    fun addSlider(filterId: String, range: String) {
        val newFiltersMap =
            mapOf(
                filterId to setOf(range),
            )
        selectedFilters.value += newFiltersMap
    }

    /**
     * An absent option changes nothing, and removing the last option leaves the id mapped to an
     * empty set.
     */
    fun remove(filterId: String, filterOption: String) {
        val updatedOptions =
            (selectedFilters.value[filterId] ?: setOf()).toMutableSet()
        if (updatedOptions.contains(filterOption)) {
            updatedOptions.remove(filterOption)
            val newFiltersMap = mapOf(filterId to updatedOptions)
            selectedFilters.value += newFiltersMap
        }
    }

    fun clear() {
        selectedFilters.value = mutableMapOf()
    }
}
