/*
 * Reads store info from the repository and returns the list of ship-to countries, never null. The
 * loading counter is raised before the call and lowered on error or success, and errors are sent
 * to the optional message manager.
 */
package app.norsanor.domain.interactor.checkout

import app.norsanor.core.Resource
import app.norsanor.core.ResourceProvider
import app.norsanor.domain.repository.ShopifyRepository
import app.norsanor.domain.util.ObservableLoadingCounter
import app.norsanor.domain.util.UiMessage
import app.norsanor.domain.util.UiMessageManager
import app.norsanor.resources.R
import javax.inject.Inject

class GetShipsToCountries @Inject constructor(
    private val repository: ShopifyRepository,
    private val resourceProvider: ResourceProvider
) {
    suspend operator fun invoke(
        counter: ObservableLoadingCounter,
        uiMessageManager: UiMessageManager? = null
    ): List<String> {
        // There is no input to check, so every call raises the counter before querying the
        // repository.
        counter.addLoader()
        return when (val result = repository.getStoreInfo()) {
            is Resource.Loading -> {
                emptyList()
            }
            is Resource.Error -> {
                counter.removeLoader()
                uiMessageManager?.emitMessage(
                    UiMessage(
                        message = result.message
                            ?: resourceProvider.getString(R.string.something_went_wrong)
                    )
                )
                emptyList()
            }
            is Resource.Success -> {
                counter.removeLoader()
                // Null data or a null list becomes an empty list, so this cannot be told apart
                // from the error result by value alone.
                result.data?.shipsToCountries.orEmpty()
            }
        }
    }
}
