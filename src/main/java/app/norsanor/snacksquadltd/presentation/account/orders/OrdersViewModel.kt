/*
 * Loads the signed-in customer's orders once, with the stored access token, and words each
 * order's fulfilment status for the list.
 */
package app.norsanor.snacksquadltd.presentation.account.orders

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.norsanor.core.ResourceProvider
import app.norsanor.core.di.IoDispatcher
import app.norsanor.domain.model.shopify.Order
import app.norsanor.domain.model.shopify.Order.FulfillmentStatus
import app.norsanor.domain.repository.CustomerRepository
import app.norsanor.domain.repository.DataStoreManager
import app.norsanor.resources.R

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The orders ViewModel: its state starts as loading, the init block fills it once, and
 * getOrderStatus turns each order into display text.
 */
@HiltViewModel
class OrdersViewModel @Inject constructor(
    private val dataStore: DataStoreManager,
    private val customer: CustomerRepository,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
    private val resourceProvider: ResourceProvider,
) : ViewModel() {

    /**
     * Starts with isLoading true, so the screen shows progress until the single load in init
     * finishes.
     */
    private val _state = MutableStateFlow(OrdersState(isLoading = true))
    val state: StateFlow<OrdersState> = _state.asStateFlow()

    init {
        viewModelScope.launch(ioDispatcher) {
            // first() takes the token stored at that moment and stops collecting, so later token
            // changes do not reload the orders. When the result's data is null, orEmpty below
            // makes it an empty list, which the screen shows as no orders.
            val orders = customer.getCustomerOrders(dataStore.getAccessToken().first()).data
            _state.update { it.copy(isLoading = false, orders = orders.orEmpty()) }
        }
    }

    /** A cancelled order reads as cancelled with its reason; any other by its fulfilment status. */
    fun getOrderStatus(order: Order): OrderStatus {
        // A cancel reason wins over any fulfilment status. For example, a fulfilled order that has
        // a reason still shows as cancelled, with the reason text itself as the description.
        if (order.cancelReason != null) {
            return OrderStatus(resourceProvider.getString(R.string.order_cancelled), order.cancelReason)
        }
        // Each branch pairs a title resource with a description resource. Most in-progress
        // statuses share the processing title and differ only in their description.
        val (status, description) = when (order.fulfillmentStatus) {
            FulfillmentStatus.FULFILLED -> R.string.order_completed to R.string.all_order_items_fulfilled
            // RESTOCKED shows under the cancelled title even though no cancel reason is set.
            FulfillmentStatus.RESTOCKED -> R.string.order_cancelled to R.string.all_items_in_order_are_restocked
            FulfillmentStatus.IN_PROGRESS -> R.string.order_processing to R.string.request_for_fulfillment_sent
            FulfillmentStatus.ON_HOLD -> R.string.order_processing to R.string.unfulfiled_items_in_order_are_in_hold
            FulfillmentStatus.PARTIALLY_FULFILLED -> R.string.order_processing to R.string.some_items_in_order_partially_fulfilled
            FulfillmentStatus.PENDING_FULFILLMENT -> R.string.order_processing to R.string.some_items_in_order_pending_fulfillment
            FulfillmentStatus.SCHEDULED -> R.string.order_processing to R.string.all_unfulfilled_items_are_scheduled_for_later_fulfillment
            FulfillmentStatus.OPEN, FulfillmentStatus.UNFULFILLED -> R.string.order_processing to R.string.order_is_being_processed
            // UNKNOWN returns early with an empty description, because it has no description
            // resource to look up.
            FulfillmentStatus.UNKNOWN -> return OrderStatus(resourceProvider.getString(R.string.unknown_status), "")
        }
        return OrderStatus(resourceProvider.getString(status), resourceProvider.getString(description))
    }
}
