/*
 * Holds one local-delivery checkout selection in a single state flow and fills it from the Zapiet
 * API. Callers first invoke the object with an API key and shop domain. They then send events that
 * set the postcode, date and time slot, or that trigger an eligibility check. The check looks up a
 * delivery location for the postcode and, when one is found, loads that location's calendar into
 * the shared model. Before checkout, validateDelivery gates the selection, and the id and
 * attribute builders turn location, date and slot into strings for the order.
 */
package app.norsanor.zapiet.delivery

import app.norsanor.zapiet.ValidationResult
import app.norsanor.zapiet.mapper.toDeliveryLocation
import app.norsanor.zapiet.mapper.toLocationCalendar
import app.norsanor.zapiet.model.Address
import app.norsanor.zapiet.model.Contact
import app.norsanor.zapiet.network.CartItem
import app.norsanor.zapiet.network.LocalDeliveryRequest
import app.norsanor.zapiet.network.Resource
import app.norsanor.zapiet.network.ZapietApi
import app.norsanor.zapiet.network.onRequest
import java.time.LocalDate
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

internal class LocalDelivery @Inject constructor(
    private val api: ZapietApi
) {
    /**
     * Set only by invoke; because they are lateinit, any API request made before invoke throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var apiKey: String
    private lateinit var shopDomain: String
    private var shoppingCart: List<CartItem> = emptyList()
    private var localDeliveryEnabled = false

    fun isLocalDeliveryEnabled(): Boolean = localDeliveryEnabled

    /**
     * Must run before any event that reaches the API. It also replaces the model with a fresh
     * DeliveryModel, so a repeated setup discards earlier choices.
     */
    operator fun invoke(apiKey: String, shopDomain: String, shoppingCart: List<CartItem> = emptyList()) {
        this.apiKey = apiKey
        this.shopDomain = shopDomain
        this.shoppingCart = shoppingCart
        localDeliveryEnabled = true
        _deliveryModel.value = DeliveryModel()
    }

    /**
     * Every change goes through update with copy, which applies atomically, so concurrent edits to
     * different fields don't overwrite one another.
     */
    private val _deliveryModel = MutableStateFlow(DeliveryModel())
    val deliveryModel: StateFlow<DeliveryModel> = _deliveryModel.asStateFlow()

    private suspend fun checkIsLocalDeliveryAvailable(
        shoppingCart: List<CartItem> = emptyList()
    ) {
        val postCode = deliveryModel.value.postCode
        val request = LocalDeliveryRequest(
            postCode = postCode,
            shoppingCart = shoppingCart
        )
        // onRequest wraps the call in a Resource; Loading leaves the model untouched, and Error
        // drops an earlier check's location and eligibility, as they belong to another postcode.
        val resource = onRequest {
            api.getDeliveryLocations(shopDomain, apiKey, request)
        }
        when (resource) {
            is Resource.Loading -> return
            is Resource.Error -> {
                println(resource.message)
                _deliveryModel.update {
                    it.copy(
                        location = null,
                        isEligible = false,
                        showMessage = false
                    )
                }
                return
            }
            is Resource.Success -> {
                // An empty or missing first address line counts as no location for this postcode,
                // so any earlier location is cleared.
                if (resource.data?.addressLine1.isNullOrEmpty()) {
                    _deliveryModel.update {
                        it.copy(
                            location = null
                        )
                    }
                } else {
                    val location = resource.data?.toDeliveryLocation()
                    // The calendar is fetched and stored before the location is written, so
                    // observers can briefly see the new calendar next to the previous location.
                    getLocationDeliveryCalendar(
                        location?.id.toString()
                    )

                    _deliveryModel.update {
                        it.copy(
                            location = location
                        )
                    }
                }
            }
        }
        // Reached only on Success: eligible when a location was found for the postcode.
        _deliveryModel.update {
            it.copy(
                isEligible = it.location != null,
                showMessage = true
            )
        }
    }


    /**
     * With location id 7, selected date D and slot S, the result is "M=D&L=7&D=DTS"; null parts
     * appear as the text "null" through string concatenation.
     */
    val localDeliveryId: String get() {
        val locationId = deliveryModel.value.location?.id
        val selectedDate = deliveryModel.value.selectedDate
        val selectedTimeSlot = deliveryModel.value.selectedTimeSlot

        return ("M=D&" +
                "L=" + locationId + "&" +
                "D=" + selectedDate + "T" + selectedTimeSlot)
    }

    /**
     * Gives the same selection as key-value pairs; a missing slot becomes an empty string, while a
     * missing id or date becomes "null".
     */
    val localDeliveryAttributes: Map<String, String> get() {
        val deliveryModel = deliveryModel.value
        return mapOf(
            "Delivery-Location-Id" to deliveryModel.location?.id.toString(),
            "Delivery-Date" to deliveryModel.selectedDate.toString(),
            "Delivery-Time" to (deliveryModel.selectedTimeSlot ?: ""),
            "Checkout-Method" to "delivery"
        )
    }

    private suspend fun getLocationDeliveryCalendar(
        locationId: String
    ) {
        val resource = onRequest {
            api.getDeliveryCalendar(locationId, apiKey, shopDomain)
        }
        // An error is printed and drops the previous location's calendar.
        when (resource) {
            is Resource.Loading -> {}
            is Resource.Error -> {
                println(resource.message)
                _deliveryModel.update {
                    it.copy(
                        deliveryCalendar = DeliveryLocationCalendar()
                    )
                }
            }
            is Resource.Success -> {
                resource.data?.let {
                    val calendar = it.toLocationCalendar()
                    _deliveryModel.update {
                        it.copy(
                            deliveryCalendar = calendar
                        )
                    }
                }
            }
        }
    }

    private fun updatePostCode(postCode: String) {
        _deliveryModel.update {
            it.copy(
                postCode = postCode
            )
        }
    }

    private fun updateSelectedDate(date: LocalDate) {
        _deliveryModel.update {
            it.copy(
                selectedDate = date,
            )
        }
    }

    private fun updateTimeSlot(timeSlot: String) {
        _deliveryModel.update {
            it.copy(
                selectedTimeSlot = timeSlot
            )
        }
    }

    fun saveAddress(address: Address) {
        _deliveryModel.update {
            it.copy(
                address = address
            )
        }
    }

    fun saveContact(contact: Contact) {
        _deliveryModel.update {
            it.copy(
                contact = contact
            )
        }
    }

    /**
     * CheckEligibility sends its request with the cart given to invoke.
     */
    suspend fun localDeliveryEvent(event: LocalDeliveryEvent) {
        when (event) {
            is LocalDeliveryEvent.DateChanged -> updateSelectedDate(event.date)
            is LocalDeliveryEvent.TimeSlotChanged -> updateTimeSlot(event.timeSlot)
            is LocalDeliveryEvent.PostCodeChanged -> updatePostCode(event.postCode)
            LocalDeliveryEvent.CheckEligibility -> checkIsLocalDeliveryAvailable(shoppingCart)
        }

    }

    /**
     * Checks run in a fixed order and return the first failure: eligibility, then date, then time
     * slot.
     */
    fun validateDelivery(): ValidationResult {
        val deliveryModel = deliveryModel.value
        if (!deliveryModel.isEligible) {
            return ValidationResult(
                isValid = false,
                errorMessage = "Please check if you're eligible"
            )
        }
        if (deliveryModel.selectedDate == null) {
            return ValidationResult(
                isValid = false,
                errorMessage = "Please select delivery date"
            )
        }

        // A time slot is required only when the loaded calendar offers slots; with no slots, a
        // date alone passes.
        if (deliveryModel.deliveryCalendar.timeSlots.isNotEmpty() &&
            deliveryModel.selectedTimeSlot.isNullOrEmpty()
        ) {
            return ValidationResult(
                isValid = false,
                errorMessage = "Please select time slot"
            )
        }
        return ValidationResult(true)
    }
}
