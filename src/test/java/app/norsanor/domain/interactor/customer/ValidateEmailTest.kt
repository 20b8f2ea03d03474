/*
 * Checks that ValidateEmail fails blank and malformed addresses with the matching resource string,
 * and passes a well-formed address with no message.
 */
package app.norsanor.domain.interactor.customer

import app.norsanor.core.FakeResourceProvider
import app.norsanor.domain.util.ValidationResult
import app.norsanor.resources.R
import org.junit.Assert.assertEquals
import org.junit.Test

class ValidateEmailTest {

    private val validate = ValidateEmail(
        FakeResourceProvider(
            mapOf(R.string.email_cannot_be_blank to "blank", R.string.please_enter_a_valid_email_address to "invalid")
        )
    )

    @Test
    fun blankAndMalformedAddressesAreRefusedWithTheirMessage() {
        // Whitespace alone counts as blank, so the blank message is given rather than the invalid
        // one.
        assertEquals(ValidationResult(false, "blank"), validate("  "))
        assertEquals(ValidationResult(false, "invalid"), validate("jane@"))
        assertEquals(ValidationResult(true), validate("jane@example.com"))
    }
}
