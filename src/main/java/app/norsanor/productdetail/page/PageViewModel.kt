/*
 * Fetches one store page on the IO dispatcher as soon as the view model is created, and exposes
 * the outcome as a read-only PageState flow that PageScreen collects. The page handle arrives
 * Base64-encoded in the saved state under "handle". The repository result's data and message go
 * into the state together in a single assignment.
 */
package app.norsanor.productdetail.page

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.norsanor.core.di.IoDispatcher
import app.norsanor.domain.model.shopify.Page
import app.norsanor.domain.repository.PageRepository
import app.norsanor.domain.util.fromBase64
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** A store page, or the message of its failed load. */
data class PageState(val page: Page? = null, val error: String? = null)

/** Loads the store page whose handle the navigation argument "handle" names (Base64). */
@HiltViewModel
class PageViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val pageRepository: PageRepository,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
) : ViewModel() {

    /**
     * Starts with neither page nor error, which PageScreen shows as loading.
     */
    private val _state = MutableStateFlow(PageState())
    val state: StateFlow<PageState> = _state.asStateFlow()

    init {
        // When the argument is missing or fromBase64 yields null, nothing is launched and the
        // state keeps its initial value.
        savedStateHandle.get<String>("handle")?.fromBase64()?.let { handle ->
            viewModelScope.launch(ioDispatcher) {
                val result = pageRepository.getPage(handle)
                // Replacing the whole state in one write means page and error always come from the
                // same result.
                _state.value = PageState(result.data, result.message)
            }
        }
    }
}
