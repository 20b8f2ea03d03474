package app.norsanor.homepage

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.norsanor.core.di.IoDispatcher
import app.norsanor.domain.NorsaNorCoreManager
import app.norsanor.domain.model.norsanor.design.Design
import app.norsanor.domain.model.norsanor.homepage.Homepage
import app.norsanor.domain.repository.ClientRepository
import app.norsanor.domain.repository.DataStoreManager
import app.norsanor.domain.repository.NetworkMonitor
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** The client's design and homepage; a failed load keeps what was shown and sets [error]. */
data class HomeState(
    val isLoading: Boolean = false,
    val error: String? = null,
    val design: Design? = null,
    val homepage: Homepage? = null,
)

/** Backs the home screen and its tab bar: the stored client's design and homepage, connectivity and cart count. */
@HiltViewModel
class HomeViewModel @Inject constructor(
    networkMonitor: NetworkMonitor,
    val norsaNorCore: NorsaNorCoreManager,
    private val clientRepository: ClientRepository,
    private val dataStoreManager: DataStoreManager,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
) : ViewModel() {

    private val _state = MutableStateFlow(HomeState())
    val state: StateFlow<HomeState> = _state.asStateFlow()

    /** Starts as online, so the first refresh is not held back. */
    val isOffline: StateFlow<Boolean> = networkMonitor.isOnline.map { !it }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    val cartTotalItems: StateFlow<Int> = dataStoreManager.getCartCount()
        .stateIn(viewModelScope, SharingStarted.Eagerly, 0)

    /** Loads the stored client's design and homepage again. */
    fun refresh() {
        viewModelScope.launch(ioDispatcher) {
            _state.update { it.copy(isLoading = true, error = null) }
            val clientId = dataStoreManager.getClientId().first()
            val design = clientRepository.getDesign(clientId)
            val homepage = clientRepository.getHomepage(clientId)
            _state.update {
                it.copy(
                    isLoading = false,
                    error = design.message ?: homepage.message,
                    design = design.data ?: it.design,
                    homepage = homepage.data ?: it.homepage,
                )
            }
        }
    }
}
