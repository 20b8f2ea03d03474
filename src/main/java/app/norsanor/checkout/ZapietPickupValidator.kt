/*
 * Emits a pickup validation's error message through the view model's message manager only when the
 * result is invalid.
 */
package app.norsanor.checkout

import app.norsanor.domain.util.UiMessage
import app.norsanor.zapiet.ValidationResult

internal class ZapietPickupValidator(
    private val viewModel: CheckOutViewModel,
    private val result: ValidationResult,
) {

    suspend fun validate() {
        if (!result.isValid()) viewModel.uiMessageManager.emitMessage(UiMessage(result.errorMessage))
    }
}
