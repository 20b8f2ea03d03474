/*
 * Drives the account screen. It exposes a read-only state that getCustomerDetails fills from the
 * customer-details use case on the IO dispatcher. It also mirrors a sign-in flag from the data
 * store and offers a sign-out action. Every write goes through _state.update, which applies each
 * change atomically to the latest state.
 */
package app.norsanor.snacksquadltd.presentation.account

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.norsanor.core.Resource
import app.norsanor.core.ResourceProvider
import app.norsanor.core.di.IoDispatcher
import app.norsanor.domain.NorsaNorCoreManager
import app.norsanor.domain.repository.AccountRepository
import app.norsanor.domain.repository.DataStoreManager
import app.norsanor.snacksquadltd.domain.GetCustomerDetails

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.WhileSubscribed
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class AccountViewModel @Inject constructor(
    private val dataStore: DataStoreManager,
    private val repository: AccountRepository,
    private val getCustomer: GetCustomerDetails,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
    private val resourceProvider: ResourceProvider,
    val norsaNorCore: NorsaNorCoreManager,
) : ViewModel() {

    private val _state = MutableStateFlow(AccountState())
    val state: StateFlow<AccountState> = _state.asStateFlow()

    /**
     * Reads false until the data store first emits. WhileSubscribed(5.seconds) keeps the upstream
     * running five seconds after the last collector leaves, so short gaps such as configuration
     * changes don't restart it.
     */
    val isLoggedIn = dataStore
        .getIsSignedIn()
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5.seconds),
            initialValue = false,
        )

    fun getCustomerDetails() {
        viewModelScope.launch(ioDispatcher) {
            val response = getCustomer()
            // The use case is invoked once, so only one branch runs per call; a Loading result
            // sets isLoading and nothing in this call clears it.
            when (response) {
                is Resource.Loading -> {
                    _state.update {
                        it.copy(
                            isLoading = true,
                        )
                    }
                }

                is Resource.Success -> {
                    // A success whose data is null leaves the state untouched, including isLoading
                    // and any earlier error text.
                    response.data?.let { customer ->
                        _state.update {
                            it.copy(
                                isLoading = false,
                                customer = customer,
                            )
                        }
                    }
                }

                is Resource.Error -> {
                    // Uses the result's own message when present, otherwise the localized fallback
                    // string.
                    val errorMessage = response.message ?: resourceProvider.getString(
                        app.norsanor.resources.R.string.error_getting_customer_details
                    )
                    _state.update {
                        it.copy(
                            error = errorMessage,
                            isLoading = false,
                        )
                    }
                }

                // The use case gives no result at all: the state is left as it is.
                null -> Unit
            }
        }
    }

    fun signOut() {
        viewModelScope.launch(ioDispatcher) {
            // The data-store sign-out finishes before the repository call, and an exception here
            // skips the second step.
            dataStore.signOut()
            repository.signOutCustomer()
        }
    }
}
