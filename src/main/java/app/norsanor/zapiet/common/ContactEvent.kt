package app.norsanor.zapiet.common

/** One edited field of a contact form. */
sealed class ContactEvent {
    data class FirstNameChanged(val firstName: String) : ContactEvent()
    data class LastNameChanged(val lastName: String) : ContactEvent()
    data class CompanyChanged(val company: String) : ContactEvent()
    data class PhoneChanged(val phone: String) : ContactEvent()
}
