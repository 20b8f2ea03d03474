package app.norsanor.domain.interactor.checkout

import app.norsanor.core.Resource
import app.norsanor.core.di.IoDispatcher
import app.norsanor.domain.model.shopify.Checkout
import app.norsanor.domain.repository.AnalyticsRepository
import app.norsanor.domain.repository.CheckoutRepository
import app.norsanor.domain.repository.DataStoreManager
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// We've migrated to checkout-sheet-kit
@Deprecated(
    message = "Since we've migrated to CheckoutSheetKit, we don't need this interactor anymore",
    replaceWith = ReplaceWith("CheckoutSheetKit")
)
class CheckoutStatusPoll @Inject constructor(
    private val repository: CheckoutRepository,
    private val dataStoreManager: DataStoreManager,
    private val analytics: AnalyticsRepository,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher
) {

    private var checkout: Checkout? = null

    private var job: Job? = null

    /**
     * Suspends until a poll succeeds or cancel() is called. A null or empty id skips polling and
     * returns whatever checkout an earlier call stored.
     */
    suspend fun start(checkoutId: String?): Checkout? = withContext(ioDispatcher) {
        if (checkoutId.isNullOrEmpty()) {
            return@withContext checkout
        }

        // A checkout that an earlier call stored is not this one's.
        checkout = null

        // Launched in the caller's scope, so cancelling the caller stops it too. The loop ends only
        // on Success; any other result is retried after another 45 s wait.
        job = launch {
            // Poll the checkout status periodically until it is fetched successfully
            while (true) {
                delay(45000L) // Wait for the specified interval
                when (val resource = repository.pollForCompletedOrder(checkoutId = checkoutId)) {
                    is Resource.Success -> {
                        // A Success with null data still ends the poll, with no checkout.
                        checkout = resource.data ?: return@launch
                        return@launch
                    }

                    else -> Unit
                }
            }
        }

        // Joining keeps the caller suspended until the loop finishes or is cancelled.
        job?.join()

        // Only a checkout with an order counts as a completed purchase: the stored cart id and
        // count are reset and the purchase is logged.
        if (checkout?.order != null) {
            dataStoreManager.setCartId("")
            dataStoreManager.setCartCount(0)

            with(analytics) {
                logPurchaseEvent(checkout!!)
            }
        }
        checkout
    }

    fun cancel() {
        job?.cancel()
    }
}
