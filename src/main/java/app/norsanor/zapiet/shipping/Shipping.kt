/*
 * Holds the customer's shipping-date choice for checkout and publishes it as a `StateFlow` of
 * `ShippingModel`. Callers must first pass credentials through `invoke`, then call `initialise`.
 * `initialise` fetches the allowed dates, works out the selectable range and the disabled days,
 * and replaces the model. After that, events and the save methods change single fields through
 * `copy`. `validateShipping`, `zapietShippingId` and `shippingAttributes` read the selected
 * date back out of the current model.
 */
package app.norsanor.zapiet.shipping

import app.norsanor.zapiet.ValidationResult
import app.norsanor.zapiet.model.Address
import app.norsanor.zapiet.model.Contact
import app.norsanor.zapiet.network.Resource
import app.norsanor.zapiet.network.ZapietApi
import app.norsanor.zapiet.network.onRequest
import app.norsanor.zapiet.util.toDisabledDates

import java.time.LocalDate
import java.util.stream.Collectors

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class Shipping @Inject constructor(private val api: ZapietApi) {
    
    /**
     * Set only by `invoke`; calling `initialise` before `invoke` throws
     * `UninitializedPropertyAccessException`.
     */
    private lateinit var apiKey: String
    private lateinit var shopDomain: String

    /**
     * Becomes true only after a successful fetch that returned non-null data; an error or null
     * data leaves it false.
     */
    private var shippingEnabled = false

    fun isShippingEnabled(): Boolean = shippingEnabled
    
    private val _shippingModel: MutableStateFlow<ShippingModel> = MutableStateFlow(ShippingModel())

    val shippingModel: StateFlow<ShippingModel> = _shippingModel.asStateFlow()
    
    operator fun invoke(apiKey: String, shopDomain: String) {
        this.apiKey = apiKey
        this.shopDomain = shopDomain
    }
    
    suspend fun initialise() {
        val shippingDates = onRequest { api.getShippingDates(shopDomain, apiKey) }
        when (shippingDates) {
            is Resource.Loading -> {

            }
            is Resource.Error -> println(shippingDates.message)
            is Resource.Success -> {
                shippingDates.data?.let {
                    // A missing min date falls back to today; a missing max date falls back to min
                    // plus three months, so with no bounds the range is today through today plus
                    // three months.
                    val minDate = if (!it.minDate.isNullOrEmpty()) LocalDate.parse(it.minDate) else LocalDate.now()
                    val maxDate = if (!it.maxDate.isNullOrEmpty()) LocalDate.parse(it.maxDate) else minDate.plusMonths(3)
                    val disabledDates = it.disabled.toDisabledDates(minDate, maxDate)
                    // Get first non-disabled date
                    val initialShowDate = if (disabledDates.contains(minDate)) {
                        // `datesUntil` excludes its end, so `plusDays(1)` keeps `maxDate` in the
                        // search; `first` throws `NoSuchElementException` if every day is
                        // disabled.
                        minDate.datesUntil(maxDate.plusDays(1)).collect(Collectors.toList()).first { !disabledDates.contains(it) }
                    } else minDate

                    // Builds a fresh model, so any previously selected date, address or contact is
                    // discarded.
                    _shippingModel.value = ShippingModel(
                        deliveryDates = initialShowDate.rangeTo(maxDate),
                        disabledDates = disabledDates
                    )
                    shippingEnabled = true
                }
            }
        }
    }

    fun setShippingDate(shippingDate: LocalDate) {
        _shippingModel.update {
            it.copy(selectedShippingDate = shippingDate)
        }
    }

    val zapietShippingId: String get() {
        // With no date selected, the string template inserts the text "null".
        return "M=S&D=${shippingModel.value.selectedShippingDate}"
    }

    val shippingAttributes: Map<String, String> get() {
        return mapOf(
            "Shipping-Date" to shippingModel.value.selectedShippingDate.toString(),
            "Checkout-Method" to "shipping"
        )
    }

    fun shippingEvent(event: ShippingEvent) {
        when(event) {
            is ShippingEvent.DateChanged -> {
                setShippingDate(event.date)
            }
        }
    }

    fun validateShipping(): ValidationResult {
        // Validation checks only that a date was chosen, not that it lies in the range or avoids
        // the disabled dates.
        if(shippingModel.value.selectedShippingDate == null) {
            return ValidationResult(isValid = false, errorMessage = "Please select shipping date")
        }
        return ValidationResult(isValid = true)
    }

    fun saveAddress(address: Address) {
        _shippingModel.update {
            it.copy(address = address)
        }
    }

    fun saveContact(contact: Contact) {
        _shippingModel.update {
            it.copy(contact = contact)
        }
    }
}
