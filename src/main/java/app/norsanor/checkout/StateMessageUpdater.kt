/*
 * Replaces the message held in the checkout view model's state with the given UI message.
 */
package app.norsanor.checkout

import app.norsanor.domain.util.UiMessage
import kotlinx.coroutines.flow.update

internal class StateMessageUpdater(private val viewModel: CheckOutViewModel) {

    suspend fun update(message: UiMessage) {
        viewModel._state.update { it.copy(message = message) }
    }
}
