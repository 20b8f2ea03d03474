/*
 * Validates a phone number string. Blank input is rejected first, then anything the Android PHONE
 * pattern does not match in full, each with its own localized message.
 */
package app.norsanor.snacksquadltd.domain

import android.util.Patterns

import app.norsanor.core.ResourceProvider
import app.norsanor.domain.util.ValidationResult
import app.norsanor.resources.R

import javax.inject.Inject

class ValidatePhone @Inject constructor(
    private val resourceProvider: ResourceProvider
) {
    operator fun invoke(phone: String): ValidationResult {
        if (phone.isBlank()) {
            return ValidationResult(
                successful = false,
                errorMessage = resourceProvider.getString(R.string.phone_number_cannot_be_blank)
                                   )
        }
        // matches() requires the whole string to fit the pattern, not just a substring of it, so
        // extra text around a number makes it fail.
        if (!Patterns.PHONE.matcher(phone).matches()) {
            return ValidationResult(
                successful = false,
                errorMessage = resourceProvider.getString(R.string.enter_a_valid_phone_number)
                                   )
        }
        return ValidationResult(successful = true)
    }
}
