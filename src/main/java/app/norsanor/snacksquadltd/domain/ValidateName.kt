/*
 * Validates a name with two ordered checks, blankness first and then length. The first failure is
 * returned as a ValidationResult with a localized message.
 */
package app.norsanor.snacksquadltd.domain

import app.norsanor.core.ResourceProvider
import app.norsanor.domain.util.ValidationResult
import app.norsanor.resources.R

import javax.inject.Inject

class ValidateName @Inject constructor(
    private val resourceProvider: ResourceProvider
                                      ) {
    operator fun invoke(name: String): ValidationResult {
        if(name.isBlank()) {
            return ValidationResult(
                successful = false,
                errorMessage = resourceProvider.getString(R.string.name_cannot_be_blank)
                                   )
        }
        // Length counts whitespace too, so "  ab" (4 characters) passes while "ab" fails. This
        // check is reached only for non-blank names, so each input gets at most one message.
        if(name.length < 3) {
            return ValidationResult(
                successful = false,
                errorMessage = resourceProvider.getString(R.string.name_is_too_short)
                                   )
        }
        return ValidationResult(
            successful = true
                               )
    }
}
