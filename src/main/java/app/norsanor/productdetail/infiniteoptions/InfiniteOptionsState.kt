/*
 * Holds a product's variant options, the value the user picked for each cart label, and a
 * validation error signal, each exposed to readers as a read-only StateFlow. Callers load the
 * options with updateOptions and record each pick with updateOption. Calling
 * validateVariantSelection then checks the picks against the options and writes the error flow
 * that the UI collects.
 */
package app.norsanor.productdetail.infiniteoptions

import app.norsanor.storelabcore.variantOptions.model.VariantOption
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class InfiniteOptionsState {
    private val _options = MutableStateFlow<List<VariantOption>>(emptyList())
    val options = _options.asStateFlow()

    private val _optionsState = MutableStateFlow<Map<String, VariantOption.OptionItem.OptionValue>>(emptyMap())
    val optionsState = _optionsState.asStateFlow()

    private val _error = MutableStateFlow(Error())
    val error = _error.asStateFlow()

    internal fun updateOptions(options: List<VariantOption>) {
        _options.value = options
    }

    internal fun updateOption(
        cartLabel: String,
        selectedOptionValue: VariantOption.OptionItem.OptionValue
    ) {
        // A new map is built on each update so the flow gets a different instance; putting a value
        // a label already holds gives an equal map, and no new emission.
        val newMap = _optionsState.value.toMutableMap().apply {
            put(cartLabel, selectedOptionValue)
        }
        _optionsState.value = newMap
    }

    internal fun validateVariantSelection(): Boolean {
        for (option in _options.value) {
            for ((index, item) in option.variantOptionItems.withIndex()) {
                // An item with no cartLabel is looked up under the empty key. The index is the
                // item's position within its own option, not across all options: a missing
                // required first item in the second option gives scrollToIndex 0.
                if (item.required && !_optionsState.value.containsKey(item.cartLabel.orEmpty())) {
                    _error.value = Error(showError = true, scrollToIndex = index)
                    return false
                }
            }
        }
        // The error is cleared only after every required item has a value; the first missing one
        // returns early.
        _error.value = Error()
        return true
    }

    data class Error(
        val showError: Boolean = false,
        val scrollToIndex: Int? = null,
        // A fresh id keeps otherwise equal errors from being dropped by the StateFlow
        val id: Long = UUID.randomUUID().mostSignificantBits
    )
}
