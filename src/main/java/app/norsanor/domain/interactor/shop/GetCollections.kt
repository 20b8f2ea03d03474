/*
 * Loads the shop collections for the client id held in the data store. It marks a load in progress
 * on the given counter and returns the data on success, or null when no data came back. On an
 * error it can also report a UI message.
 */
package app.norsanor.domain.interactor.shop

import app.norsanor.core.Resource
import app.norsanor.core.ResourceProvider
import app.norsanor.domain.model.norsanor.ShopCollections
import app.norsanor.domain.repository.ClientRepository
import app.norsanor.domain.repository.DataStoreManager
import app.norsanor.domain.util.ObservableLoadingCounter
import app.norsanor.domain.util.UiMessage
import app.norsanor.domain.util.UiMessageManager
import app.norsanor.resources.R
import javax.inject.Inject
import kotlinx.coroutines.flow.first

class GetCollections @Inject constructor(
    private val dataStoreManager: DataStoreManager,
    private val clientRepository: ClientRepository,
    private val resourceProvider: ResourceProvider
) {

    suspend operator fun invoke(
        counter: ObservableLoadingCounter,
        uiMessageManager: UiMessageManager? = null
    ): ShopCollections? {
        counter.addLoader()

        // Takes only the first value the client id flow emits, so the call suspends until one is
        // available.
        val clientId = dataStoreManager.getClientId().first()

        when (val response = clientRepository.getShopCollections(clientId)) {
            is Resource.Success -> {
                // The Success and Error branches both remove the loader added above, keeping the
                // counter balanced.
                counter.removeLoader()
                return response.data
            }

            is Resource.Error -> {
                counter.removeLoader()
                // Uses the generic something-went-wrong string when the error has no message, and
                // emits nothing when no manager was passed.
                uiMessageManager?.emitMessage(
                    UiMessage(
                        response.message
                            ?: resourceProvider.getString(R.string.something_went_wrong)
                    )
                )
            }

            is Resource.Loading -> Unit
        }

        // Callers get null here rather than an exception.
        return null
    }
}
