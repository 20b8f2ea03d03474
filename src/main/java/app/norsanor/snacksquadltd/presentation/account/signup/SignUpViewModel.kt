/*
 * Drives the sign-up form: field events land in SignUpState, and Submit runs every validator,
 * writes their messages to the error fields, and only when all pass creates the customer. The
 * outcome is reported through one dialog: success (with a prompt to sign in) or the error.
 */
package app.norsanor.snacksquadltd.presentation.account.signup

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.norsanor.core.Resource
import app.norsanor.core.ResourceProvider
import app.norsanor.core.di.IoDispatcher
import app.norsanor.domain.interactor.customer.ValidateEmail
import app.norsanor.domain.repository.AnalyticsRepository
import app.norsanor.domain.repository.CustomerRepository
import app.norsanor.resources.R
import app.norsanor.snacksquadltd.domain.ValidateConfirmPassword
import app.norsanor.snacksquadltd.domain.ValidateName
import app.norsanor.snacksquadltd.domain.ValidatePassword

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Holds SignUpState as its only state. The screen sends SignUpEvents to onEvent and reads state;
 * closeDialog is the only other public call.
 */
@HiltViewModel
class SignUpViewModel @Inject constructor(
    private val resourceProvider: ResourceProvider,
    private val validateEmail: ValidateEmail,
    private val validateName: ValidateName,
    private val validatePassword: ValidatePassword,
    private val validateConfirmPassword: ValidateConfirmPassword,
    private val customerRepository: CustomerRepository,
    private val analyticsRepository: AnalyticsRepository,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
) : ViewModel() {

    /**
     * The private mutable flow behind the read-only state. Every change goes through update, which
     * applies atomically, so edits from the IO coroutine and the UI do not overwrite each other.
     */
    private val _state = MutableStateFlow(SignUpState())
    val state: StateFlow<SignUpState> = _state.asStateFlow()

    /**
     * Field events only store the text; validation runs on Submit alone. An error message
     * therefore stays until the next Submit, even after the field is corrected.
     */
    fun onEvent(event: SignUpEvent) {
        // Email is trimmed as it is typed, so the stored and submitted address carries no
        // surrounding spaces. The other fields, passwords included, are kept exactly as entered.
        when (event) {
            is SignUpEvent.FirstNameChanged -> _state.update { it.copy(firstName = event.firstName) }
            is SignUpEvent.LastNameChanged -> _state.update { it.copy(lastName = event.lastName) }
            is SignUpEvent.EmailChanged -> _state.update { it.copy(email = event.email.trim()) }
            is SignUpEvent.PasswordChanged -> _state.update { it.copy(password = event.password) }
            is SignUpEvent.ConfirmPasswordChanged -> _state.update { it.copy(confirmPassword = event.confirmPassword) }
            // A failed validation only leaves the error messages in state: nothing is sent and no
            // dialog opens.
            SignUpEvent.Submit -> if (isValidSignUpForm()) signUp()
        }
    }

    /**
     * Hides the dialog but keeps success and dialogMessage, so the screen can still tell how it
     * ended.
     */
    fun closeDialog() {
        _state.update { it.copy(showDialog = false) }
    }

    /** Runs every validator, so each invalid field shows its message after one Submit. */
    private fun isValidSignUpForm(): Boolean {
        // Reads one snapshot so that every validator sees the same field values.
        val state = state.value
        // The list order fixes the indexes read below: 0 first name, 1 last name, 2 email, 3
        // password, 4 confirm password. Reordering the list would put messages on the wrong
        // fields.
        val results = listOf(
            validateName(state.firstName),
            validateName(state.lastName),
            validateEmail(state.email),
            validatePassword(state.password),
            validateConfirmPassword(state.password, state.confirmPassword),
        )
        // A result with no message becomes an empty string through orEmpty, which clears that
        // field's earlier error.
        _state.update {
            it.copy(
                firstNameError = results[0].errorMessage.orEmpty(),
                lastNameError = results[1].errorMessage.orEmpty(),
                emailError = results[2].errorMessage.orEmpty(),
                passwordError = results[3].errorMessage.orEmpty(),
                confirmPasswordError = results[4].errorMessage.orEmpty(),
            )
        }
        // For example, if only the confirmation mismatches, four results pass and one fails, so
        // this returns false and signUp is not called.
        return results.all { it.successful }
    }

    private fun signUp() {
        // The network call runs on the IO dispatcher. The state it sends is read when the
        // coroutine starts, not when Submit was pressed.
        viewModelScope.launch(ioDispatcher) {
            val state = state.value
            val response = customerRepository.signUpCustomer(state.firstName, state.lastName, state.email, state.password)
            // The sign-up event is logged only on success, and before the dialog state is set.
            if (response is Resource.Success) analyticsRepository.logSignUpEvent()
            _state.update {
                it.copy(
                    showDialog = true,
                    success = response is Resource.Success,
                    dialogMessage = if (response is Resource.Success) {
                        resourceProvider.getString(R.string.user_created_please_login)
                    } else {
                        // On failure, the dialog shows the repository's message when there is one,
                        // otherwise the generic sign-up error string.
                        response.message ?: resourceProvider.getString(R.string.something_went_wrong_at_sign_up)
                    }
                )
            }
        }
    }
}

/** The sign-up form; [dialogMessage] is the dialog's text, and [success] tells how it ends. */
data class SignUpState(
    val firstName: String = "",
    val lastName: String = "",
    val email: String = "",
    val password: String = "",
    val confirmPassword: String = "",
    val firstNameError: String = "",
    val lastNameError: String = "",
    val emailError: String = "",
    val passwordError: String = "",
    val confirmPasswordError: String = "",
    val showDialog: Boolean = false,
    val dialogMessage: String = "",
    val success: Boolean = false,
)

/**
 * The events the sign-up screen sends to onEvent: one per field, plus Submit.
 */
sealed class SignUpEvent {
    data class FirstNameChanged(val firstName: String) : SignUpEvent()
    data class LastNameChanged(val lastName: String) : SignUpEvent()
    data class EmailChanged(val email: String) : SignUpEvent()
    data class PasswordChanged(val password: String) : SignUpEvent()
    data class ConfirmPasswordChanged(val confirmPassword: String) : SignUpEvent()
    data object Submit : SignUpEvent()
}
