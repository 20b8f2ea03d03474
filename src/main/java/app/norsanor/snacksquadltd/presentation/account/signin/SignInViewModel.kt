/*
 * Runs the sign-in screen: it holds the typed email and password, checks them, signs the customer
 * in or asks for a password reset, and reports results through a feedback dialog. The UI sends
 * input through onEvent and watches state. Both network calls run in viewModelScope on the IO
 * dispatcher. Each call's single Resource result is turned into a state change, so every result
 * reaches the screen only through this one StateFlow.
 */
package app.norsanor.snacksquadltd.presentation.account.signin

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.norsanor.core.Resource
import app.norsanor.core.ResourceProvider
import app.norsanor.core.di.IoDispatcher
import app.norsanor.domain.NorsaNorCoreManager
import app.norsanor.domain.interactor.customer.ValidateEmail
import app.norsanor.domain.repository.AccountRepository
import app.norsanor.domain.repository.AnalyticsRepository
import app.norsanor.domain.repository.CustomerRepository
import app.norsanor.domain.repository.DataStoreManager
import app.norsanor.domain.util.ValidationResult
import app.norsanor.resources.R

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Hilt supplies every constructor argument; norsaNorCore is the only one exposed publicly.
 */
@HiltViewModel
class SignInViewModel @Inject constructor(
    private val validateEmail: ValidateEmail,
    private val dataStore: DataStoreManager,
    private val accountRepository: AccountRepository,
    private val customerRepository: CustomerRepository,
    private val analyticsRepository: AnalyticsRepository,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
    private val resourceProvider: ResourceProvider,
    val norsaNorCore: NorsaNorCoreManager
) : ViewModel() {

    /**
     * Only this class writes the state, always through update; observers get the read-only view
     * below.
     */
    private val _state = MutableStateFlow(SignInState())
    val state: StateFlow<SignInState> = _state.asStateFlow()

    fun onEvent(event: SignInEvent) {
        when (event) {
            is SignInEvent.EmailChanged -> {
                _state.update { it.copy(email = event.email.trim()) }
            }
            is SignInEvent.PasswordChanged -> {
                // Kept as typed: spaces are part of the password that gets sent.
                _state.update { it.copy(password = event.password) }
            }
            is SignInEvent.Submit -> {
                // Nothing is sent unless both checks pass, and by then the checks have already
                // written any error text into state.
                if (isValidSignInForm()) {
                    signIn()
                }
            }
        }
    }

    private fun signIn() {
        // MutableStateFlow.update is atomic, so state can be changed from this background
        // dispatcher.
        viewModelScope.launch(ioDispatcher) {
            when (val response = customerRepository.signInCustomer(
                email = state.value.email,
                password = state.value.password
            )) {
                is Resource.Error -> {
                    // A null server message falls back to a generic localized text, so the dialog
                    // never shows an empty body.
                    _state.update {
                        it.copy(
                            isLoading = false,
                            isDialogFBVisible = true,
                            dialogFBMessage = response.message
                                ?: resourceProvider.getString(R.string.could_not_sign_in),
                            dialogFBTitle = resourceProvider.getString(R.string.log_in)
                        )
                    }
                }
                is Resource.Loading -> {
                    _state.update { it.copy(isLoading = true) }
                }
                is Resource.Success -> {
                    // If a success carries no token, nothing in state changes.
                    response.data?.let { token ->
                        dataStore.setAccessTokenAndTokenExpiry(
                            accessToken = token.accessToken,
                            expiry = token.expiresAt
                        )
                        // The token and the signed-in flag are stored before isLoggedIn flips, so
                        // a screen reacting to the login finds them saved. The login is logged to
                        // analytics after the state change.
                        dataStore.setIsSignedIn(true)
                        _state.update { it.copy(isLoading = false, isLoggedIn = true) }
                        analyticsRepository.logLoginEvent()
                    }
                }
            }
        }
    }

    /**
     * Only the email is checked here. The password plays no part in a reset.
     */
    fun resetPassword() {
        if (validateEmail()) {
            viewModelScope.launch(ioDispatcher) {
                // first() takes the current client id from the stored flow, suspending until it
                // has a value.
                when (val response = accountRepository.resetCustomerPassword(
                    clientId = dataStore.getClientId().first(),
                    email = state.value.email
                )) {
                    is Resource.Error -> {
                        _state.update {
                            it.copy(
                                isResetLoading = false,
                                isDialogFBVisible = true,
                                dialogFBMessage = response.message
                                    ?: resourceProvider.getString(R.string.error_resetting_password),
                                dialogFBTitle = resourceProvider.getString(R.string.reset_password)
                            )
                        }
                    }
                    is Resource.Loading -> {
                        _state.update { it.copy(isResetLoading = true) }
                    }
                    is Resource.Success -> {
                        // The server's success text reuses the same dialog under the reset title.
                        // A null message leaves state unchanged.
                        response.data?.let { msg ->
                            _state.update {
                                it.copy(
                                    isResetLoading = false,
                                    isDialogFBVisible = true,
                                    dialogFBMessage = msg,
                                    dialogFBTitle = resourceProvider.getString(R.string.reset_password)
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    private fun isValidSignInForm(): Boolean {
        // && short-circuits: with a bad email the password is not checked, so passwordError keeps
        // its old value.
        return validateEmail() && validatePassword()
    }

    private fun validateEmail(): Boolean {
        // The explicit invoke calls the injected interactor; a bare validateEmail() call in this
        // class resolves to this private method instead.
        val emailResult = validateEmail.invoke(state.value.email)
        _state.update {
            it.copy(
                emailError = emailResult.errorMessage.orEmpty()
            )
        }

        // On success errorMessage is null, which clears an earlier email error.
        return emailResult.successful
    }

    private fun validatePassword(): Boolean {
        // Only an empty password fails, so "   " passes and is sent with its spaces.
        val passwordResult = if (state.value.password.isEmpty()) {
            ValidationResult(
                successful = false,
                errorMessage = resourceProvider.getString(R.string.password_cannot_be_blank)
            )
        } else {
            ValidationResult(successful = true)
        }

        _state.update {
            it.copy(
                passwordError = passwordResult.errorMessage.orEmpty()
            )
        }

        return passwordResult.successful
    }

    fun closeDialog() {
        // Hiding the dialog also clears the entered password
        _state.update {
            // The email is left in place, so the user only has to retype the password.
            it.copy(
                isDialogFBVisible = false,
                password = ""
            )
        }
    }
}
