/*
 * Runs CheckoutStatusPoll on a virtual clock shared by its own dispatcher and the caller's, so
 * advanceTimeBy moves both. The repository and analytics fakes forward every member they don't
 * override to a proxy that returns Unit. They override only the poll and the purchase log, and
 * count each call.
 */
package app.norsanor.domain.interactor.checkout

import app.norsanor.core.Resource
import app.norsanor.domain.model.shopify.Checkout
import app.norsanor.domain.model.shopify.Money
import app.norsanor.domain.model.shopify.Order
import app.norsanor.domain.repository.AnalyticsRepository
import app.norsanor.domain.repository.CheckoutRepository
import app.norsanor.domain.repository.DataStoreManager
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.TestCoroutineScheduler
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The order poll on virtual time: its repository answers [answer] to each poll, and the purchases
 * logged are counted.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class CheckoutStatusPollTest {
    private var polls = 0
    private var purchases = 0
    private var answer: Resource<Checkout> = Resource.Error("not paid yet")
    private val scheduler = TestCoroutineScheduler()
    private val caller = CoroutineScope(StandardTestDispatcher(scheduler))

    /** The rest of an interface, answering Unit to each call. */
    private inline fun <reified T> rest(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> Unit } as T

    private val poll = CheckoutStatusPoll(
        object : CheckoutRepository by rest() {
            override suspend fun pollForCompletedOrder(checkoutId: String) = answer.also { polls++ }
        },
        rest<DataStoreManager>(),
        object : AnalyticsRepository by rest() {
            override suspend fun logPurchaseEvent(checkout: Checkout) { purchases++ }
        },
        StandardTestDispatcher(scheduler)
    )

    @Test
    fun pollStopsWithItsCaller() {
        val job = caller.launch { poll.start("c1") }
        // 46 seconds of virtual time allow exactly one poll, as the assertion shows, and
        // cancelling the caller's job must stop any more in the next 200 seconds.
        scheduler.advanceTimeBy(46_000)
        job.cancel()
        scheduler.advanceTimeBy(200_000)
        assertEquals(1, polls)
    }

    @Test
    fun pollCancelledAfterAPurchaseLogsNoOther() {
        val money = Money("10.00", "GBP")
        val order = Order("o1", 1001, money, null, money, null, Order.FulfillmentStatus.FULFILLED, "2026-01-01", null)
        // A successful answer carrying an order, so the poll for c1 logs one purchase.
        answer = Resource.Success(Checkout("c1", null, null, null, null, null, "", order, true, null, null, null, null, null, null, null, null, null, null, null, null))
        caller.launch { poll.start("c1") }
        scheduler.advanceTimeBy(46_000)
        answer = Resource.Error("not paid yet")
        // A second poll starts while the answer is an error again; after cancel() no further
        // purchase may be logged, so the count stays at one.
        caller.launch { poll.start("c2") }
        scheduler.advanceTimeBy(46_000)
        poll.cancel()
        // runCurrent runs what is due at the current virtual time, letting the cancellation take
        // effect before the count is read.
        scheduler.runCurrent()
        assertEquals(1, purchases)
    }
}
