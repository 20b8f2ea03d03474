/*
 * Holds and edits the signed-in customer's account details for a form screen, and can also delete
 * the account. On construction it starts following the stored customer and copies that customer
 * into UserState. After that, onEvent feeds typed values into the same state. Submit validates the
 * four fields and, only if all pass, sends them with the stored access token to the customer
 * repository. Delete sends the Base64-encoded id with the stored client id. Both network paths
 * report their results through the dialog fields of the shared state flow.
 */
package app.norsanor.snacksquadltd.presentation.account.details

import android.util.Base64
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.norsanor.core.Resource
import app.norsanor.core.ResourceProvider
import app.norsanor.core.di.IoDispatcher
import app.norsanor.domain.interactor.customer.ValidateEmail
import app.norsanor.domain.repository.AccountRepository
import app.norsanor.domain.repository.CustomerRepository
import app.norsanor.domain.repository.DataStoreManager
import app.norsanor.resources.R
import app.norsanor.snacksquadltd.domain.ValidateName
import app.norsanor.snacksquadltd.domain.ValidatePhone
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class UserViewModel @Inject constructor(
    private val resourceProvider: ResourceProvider,
    private val validateEmail: ValidateEmail,
    private val validateName: ValidateName,
    private val validatePhone: ValidatePhone,
    private val repository: AccountRepository,
    private val customerRepository: CustomerRepository,
    private val dataStoreManager: DataStoreManager,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher
) : ViewModel() {

    /**
     * Single source of truth for the screen. Every change goes through update, so concurrent
     * writers from the IO coroutines and the main thread each apply their copy atomically.
     */
    private val _state = MutableStateFlow(UserState())
    val state: StateFlow<UserState> = _state.asStateFlow()

    /**
     * Loading starts as soon as the ViewModel exists, so the form is filled before any user event
     * can arrive.
     */
    init {
        getCustomer()
    }

    fun onEvent(event: UserUpdateEvent) {
        when (event) {
            is UserUpdateEvent.EmailChanged -> {
                _state.update {
                    it.copy(email = event.email)
                }
            }
            is UserUpdateEvent.FirstNameChanged -> {
                _state.update {
                    it.copy(firstName = event.firstName)
                }
            }
            is UserUpdateEvent.LastNameChanged -> {
                _state.update {
                    it.copy(lastName = event.lastName)
                }
            }
            is UserUpdateEvent.PhoneChanged -> {
                _state.update {
                    it.copy(phone = event.phone)
                }
            }
            is UserUpdateEvent.Submit -> {
                updateUserDetails()
            }
            is UserUpdateEvent.Delete -> {
                deleteUserAccount()
            }
        }
    }

    /**
     * Snapshots the state before validating. Validation only rewrites the error fields, so the
     * captured name, email and phone still match what is sent.
     */
    private fun updateUserDetails() {
        val userState: UserState = state.value
        if (isValidUserUpdateForm()) {
            viewModelScope.launch(ioDispatcher) {
                val token = dataStoreManager.getAccessToken().first()
                // Called once, so the result is a single Resource rather than a stream. A Loading
                // result therefore sets isLoading without any later result in this call to clear
                // it.
                val response = customerRepository.updateCustomerDetails(
                    token = token,
                    firstName = userState.firstName,
                    lastName = userState.lastName,
                    email = userState.email,
                    phoneNumber = userState.phone
                )
                when (response) {
                    is Resource.Loading -> {
                        _state.update {
                            it.copy(isLoading = true)
                        }
                    }
                    is Resource.Success -> {
                        // A Success with null data changes nothing: no save, no dialog, and
                        // isLoading is left as it was.
                        response.data?.let { customer ->
                            repository.saveCustomerDetails(customer)
                            val message = resourceProvider.getString(R.string.successfully_updated_details)
                            _state.update {
                                it.copy(
                                    isLoading = false,
                                    isDialogVisible = true,
                                    dialogTitle = resourceProvider.getString(R.string.update),
                                    dialogMessage = message
                                )
                            }
                        }
                    }
                    is Resource.Error -> {
                        val message =
                            response.message ?: resourceProvider.getString(R.string.something_went_wrong_at_sign_up)
                        _state.update {
                            it.copy(
                                isLoading = false,
                                isDialogVisible = true,
                                dialogTitle = resourceProvider.getString(R.string.update),
                                dialogMessage = message
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * All four validators run before any decision, so every invalid field gets its message in the
     * same pass instead of stopping at the first failure. Example: a valid email with an empty
     * first name sets hasError, writes all four errorMessage values and returns false.
     */
    private fun isValidUserUpdateForm(): Boolean {
        val emailResult = validateEmail(state.value.email)
        val firstNameResult = validateName(state.value.firstName)
        val lastNameResult = validateName(state.value.lastName)
        val phoneResult = validatePhone(state.value.phone)

        val hasError = listOf(
            emailResult,
            firstNameResult,
            lastNameResult,
            phoneResult
        ).any { !it.successful }

        if (hasError) {
            _state.update {
                it.copy(
                    firstNameError = firstNameResult.errorMessage.orEmpty(),
                    lastNameError = lastNameResult.errorMessage.orEmpty(),
                    emailError = emailResult.errorMessage.orEmpty(),
                    phoneError = phoneResult.errorMessage.orEmpty()
                )
            }
            return false
        }
        // On success every error field is reset to an empty string, which clears messages left
        // over from an earlier failed submit.
        _state.update {
            it.copy(
                firstNameError = "",
                lastNameError = "",
                emailError = "",
                phoneError = ""
            )
        }
        return true
    }

    /**
     * Collection lasts for the ViewModel's lifetime. Each non-null emission overwrites id, names,
     * email and phone, replacing anything the user has typed but not yet submitted. Null emissions
     * are ignored and the current state is kept. Missing first name, last name or phone become
     * empty strings, so the text fields never hold null.
     */
    private fun getCustomer() {
        viewModelScope.launch(ioDispatcher) {
            repository.getCustomer().collectLatest {
                it?.let { customer ->
                    _state.update { state ->
                        state.copy(
                            id = customer.customerId,
                            firstName = customer.firstName ?: "",
                            lastName = customer.lastName ?: "",
                            email = customer.email ?: "",
                            phone = customer.mobile ?: ""
                        )
                    }
                }
            }
        }
    }

    /**
     * Nothing is shown when the id is null or empty; the coroutine just returns.
     */
    private fun deleteUserAccount() {
        viewModelScope.launch(ioDispatcher) {
            val clientId = dataStoreManager.getClientId().first()
            val id = encodeString(state.value.id) ?: return@launch
            when (val response = repository.deleteCustomer(clientId, id)) {
                is Resource.Success -> {
                    // signOut starts its own coroutine, so isDeleted is set without waiting for
                    // the sign-out steps to finish.
                    signOut()
                    _state.update { it.copy(isLoading = false, isDeleted = true) }
                }
                is Resource.Loading -> {
                    _state.update { it.copy(isLoading = true) }
                }
                is Resource.Error -> {
                    // The dialog reuses the same visibility flag as the update flow. A null error
                    // message gives an empty dialog text.
                    _state.update {
                        it.copy(isLoading = false, isDialogVisible = true,
                            dialogTitle = resourceProvider.getString(R.string.delete),
                            dialogMessage = response.message ?: "")
                    }
                }
            }
        }
    }

    // Base64-encodes the customer id; null when there is no id.
    private fun encodeString(s: String?): String? {
        if (s.isNullOrEmpty()) return null
        return Base64.encodeToString(s.toByteArray(), Base64.DEFAULT)
    }

    /**
     * The data store is signed out first, then the repository, one after the other in the same
     * coroutine.
     */
    private fun signOut() {
        viewModelScope.launch(ioDispatcher) {
            dataStoreManager.signOut()
            repository.signOutCustomer()
        }
    }

    /**
     * Only hides the dialog. The message and button text stay in state until the next result
     * replaces them.
     */
    fun closeDialog() {
        _state.update { state -> state.copy(isDialogVisible = false) }
    }
}
