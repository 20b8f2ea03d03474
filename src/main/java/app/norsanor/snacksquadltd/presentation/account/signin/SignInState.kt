package app.norsanor.snacksquadltd.presentation.account.signin

/**
 * The sign-in form. The dialog fields (isDialogFBVisible, dialogFBTitle as its title,
 * dialogFBMessage) report a failed sign-in or a password reset.
 */
data class SignInState(
    val email: String = "",
    val password: String = "",
    val emailError: String = "",
    val passwordError: String = "",
    val isLoading: Boolean = false,
    val isResetLoading: Boolean = false,
    val isLoggedIn: Boolean = false,
    val isDialogFBVisible: Boolean = false,
    val dialogFBMessage: String = "",
    val dialogFBTitle: String = "",
)

sealed class SignInEvent {
    data class EmailChanged(val email: String) : SignInEvent()
    data class PasswordChanged(val password: String) : SignInEvent()
    data object Submit : SignInEvent()
}
