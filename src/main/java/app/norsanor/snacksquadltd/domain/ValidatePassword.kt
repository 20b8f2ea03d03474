/*
 * Validates a password against two rules: at least 8 characters, and at least one letter plus one
 * digit. Length is checked first, and only the first failing rule is returned.
 */
package app.norsanor.snacksquadltd.domain

import app.norsanor.core.ResourceProvider
import app.norsanor.domain.util.ValidationResult
import app.norsanor.resources.R

import javax.inject.Inject

class ValidatePassword @Inject constructor(
    private val resourceProvider: ResourceProvider
) {
    operator fun invoke(password: String): ValidationResult {
        if(password.length < 8) {
            return ValidationResult(
                successful = false,
                errorMessage = resourceProvider.getString(R.string.passwords_need_to_be_atleast_8_characters_long)
            )
        }
        // Both kinds of character must appear somewhere, so "abcdefgh" fails and "abcdefg1"
        // passes. Unicode letters and digits count, not only ASCII ones.
        val containsLettersAndDigits = password.any { it.isDigit() } &&
                password.any { it.isLetter() }
        if(!containsLettersAndDigits) {
            return ValidationResult(
                successful = false,
                errorMessage = resourceProvider.getString(R.string.passwords_need_to_contain_atleast_one_letter_and_digit)
            )
        }

        return ValidationResult(
            successful = true
        )
    }
}
