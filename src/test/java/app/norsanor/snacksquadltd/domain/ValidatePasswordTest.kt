/*
 * Checks that ValidatePassword fails with the short message below eight characters, fails with the
 * mix message when letters or digits are missing, and passes otherwise.
 */
package app.norsanor.snacksquadltd.domain

import app.norsanor.core.FakeResourceProvider
import app.norsanor.domain.util.ValidationResult
import app.norsanor.resources.R
import org.junit.Assert.assertEquals
import org.junit.Test

class ValidatePasswordTest {

    private val validate = ValidatePassword(
        FakeResourceProvider(
            mapOf(
                R.string.passwords_need_to_be_atleast_8_characters_long to "short",
                R.string.passwords_need_to_contain_atleast_one_letter_and_digit to "mix"
            )
        )
    )

    @Test
    fun passwordNeedsEightCharactersWithALetterAndADigit() {
        // Length is judged first: abc1 has both a letter and a digit, yet it is refused as short.
        assertEquals(ValidationResult(false, "short"), validate("abc1"))
        assertEquals(ValidationResult(false, "mix"), validate("12345678"))
        assertEquals(ValidationResult(false, "mix"), validate("password"))
        assertEquals(ValidationResult(true), validate("password1"))
    }
}
