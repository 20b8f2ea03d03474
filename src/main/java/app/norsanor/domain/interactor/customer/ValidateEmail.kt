/*
 * Checks an email string and returns a ValidationResult, with a localized error message from the
 * resource provider when it fails.
 */
package app.norsanor.domain.interactor.customer

import androidx.core.util.PatternsCompat
import app.norsanor.core.ResourceProvider
import app.norsanor.domain.util.ValidationResult
import app.norsanor.resources.R
import javax.inject.Inject

class ValidateEmail @Inject constructor(
    private val resourceProvider: ResourceProvider
){
    operator fun invoke(email: String): ValidationResult {
        // Blank or whitespace-only input is rejected before the pattern check, so it gets its own
        // message.
        if(email.isBlank()) {
            return ValidationResult(
                successful = false,
                errorMessage = resourceProvider.getString(R.string.email_cannot_be_blank)
            )
        }
        // matches() requires the whole string to fit the pattern, not just a part of it.
        if(!PatternsCompat.EMAIL_ADDRESS.matcher(email).matches()) {
            return ValidationResult(
                successful = false,
                errorMessage = resourceProvider.getString(R.string.please_enter_a_valid_email_address)
            )
        }

        return ValidationResult(true)
    }
}
