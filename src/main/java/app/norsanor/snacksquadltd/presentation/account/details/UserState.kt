package app.norsanor.snacksquadltd.presentation.account.details

/**
 * The account details form. The dialog (isDialogVisible, with dialogTitle as its title and
 * dialogMessage as its text) reports an update or a failed deletion; isDeleted ends the screen.
 */
data class UserState(
    val id: String? = null,
    val firstName: String = "",
    val lastName: String = "",
    val email: String = "",
    val phone: String = "",
    val firstNameError: String = "",
    val lastNameError: String = "",
    val emailError: String = "",
    val phoneError: String = "",
    val isLoading: Boolean = false,
    val isDeleted: Boolean = false,
    val isDialogVisible: Boolean = false,
    val dialogTitle: String = "",
    val dialogMessage: String = "",
)

sealed class UserUpdateEvent {
    data class EmailChanged(val email: String) : UserUpdateEvent()
    data class FirstNameChanged(val firstName: String) : UserUpdateEvent()
    data class LastNameChanged(val lastName: String) : UserUpdateEvent()
    data class PhoneChanged(val phone: String) : UserUpdateEvent()
    data object Submit : UserUpdateEvent()
    data object Delete : UserUpdateEvent()
}
