/*
 * Checks that the confirmation entry equals the password with an exact, case-sensitive string
 * comparison. It returns a failed ValidationResult with a localized mismatch message, or a
 * successful one.
 */
package app.norsanor.snacksquadltd.domain

import app.norsanor.core.ResourceProvider
import app.norsanor.domain.util.ValidationResult
import app.norsanor.resources.R

import javax.inject.Inject

class ValidateConfirmPassword @Inject constructor(
    private val resourceProvider: ResourceProvider
) {
    operator fun invoke(password: String, confirmPassword: String): ValidationResult {
        // No trimming is done, so a trailing space makes the two strings differ.
        if (password != confirmPassword) {
            return ValidationResult(
                successful = false,
                errorMessage = resourceProvider.getString(R.string.passwords_dont_match)
                                   )
        }
        return ValidationResult(successful = true)
    }
}
