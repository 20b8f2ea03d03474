/*
 * Emits a shipping validation's error message through the view model's message manager; a valid
 * result emits nothing.
 */
package app.norsanor.checkout

import app.norsanor.domain.util.UiMessage
import app.norsanor.zapiet.ValidationResult

internal class ZapietShippingValidator(
    private val viewModel: CheckOutViewModel,
    private val result: ValidationResult,
) {

    suspend fun validate() {
        if (!result.isValid()) viewModel.uiMessageManager.emitMessage(UiMessage(result.errorMessage))
    }
}
