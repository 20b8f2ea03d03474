/*
 * Holds one store-pickup checkout selection in a state flow and fills it from the Zapiet API.
 * invoke loads the shop's pickup locations; choosing a location loads its calendar, and the date,
 * time and contact events fill in the rest. validatePickup gates the selection before checkout,
 * and zapietPickupId and pickupAttributes turn it into the order's line-item value and attributes.
 */
package app.norsanor.zapiet.pickup

import app.norsanor.zapiet.ValidationResult
import app.norsanor.zapiet.common.ContactEvent
import app.norsanor.zapiet.mapper.toPickupDateTime
import app.norsanor.zapiet.mapper.toPickupLocation
import app.norsanor.zapiet.network.Resource
import app.norsanor.zapiet.network.ZapietApi
import app.norsanor.zapiet.network.onRequest
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class Pickup @Inject constructor(private val api: ZapietApi) {

    private lateinit var apiKey: String
    private lateinit var shopDomain: String

    private val _pickupModel = MutableStateFlow(PickupModel())
    val pickupModel: StateFlow<PickupModel> = _pickupModel.asStateFlow()

    /** Replaces the selection with the shop's pickup locations; a failed request leaves none. */
    suspend operator fun invoke(apiKey: String, shopDomain: String) {
        this.apiKey = apiKey
        this.shopDomain = shopDomain
        val resource = onRequest { api.getPickupLocations(shopDomain, apiKey) }
        if (resource is Resource.Error) println(resource.message)
        _pickupModel.value = PickupModel(locations = resource.data?.locations?.map { it.toPickupLocation() })
    }

    fun isPickupEnabled(): Boolean = !pickupModel.value.locations.isNullOrEmpty()

    /** "M=P&L=<location id>&D=<date>T<time>"; missing parts read "null". */
    val zapietPickupId: String
        get() = pickupModel.value.run { "M=P&L=${selectedLocation?.id}&D=${selectedDate}T$selectedTime" }

    val pickupAttributes: Map<String, String>
        get() = pickupModel.value.run {
            mapOf(
                "Pickup-Location-Id" to selectedLocation?.id.toString(),
                "Pickup-Date" to selectedDate.toString(),
                "Pickup-Time" to (selectedTime?.toString() ?: ""),
                "Checkout-Method" to "pickup"
            )
        }

    /** A new location clears the chosen date and time; its calendar comes with it when it loads. */
    suspend fun handlePickUpEvent(event: PickupEvent) {
        when (event) {
            is PickupEvent.LocationChanged -> {
                val location = pickupModel.value.locations?.find { it.id == event.locationId } ?: return
                val calendar = onRequest { api.getPickupCalendar(location.id.toString(), apiKey, shopDomain) }
                if (calendar is Resource.Error) println(calendar.message)
                _pickupModel.update {
                    it.copy(
                        selectedLocation = location.copy(pickupDateTime = calendar.data?.toPickupDateTime()),
                        selectedDate = null,
                        selectedTime = null
                    )
                }
            }
            is PickupEvent.DateChanged -> _pickupModel.update { it.copy(selectedDate = event.date) }
            is PickupEvent.TimeChanged -> _pickupModel.update { it.copy(selectedTime = event.time) }
        }
    }

    fun handleContactEvent(event: ContactEvent) {
        _pickupModel.update {
            it.copy(
                contact = when (event) {
                    is ContactEvent.FirstNameChanged -> it.contact.copy(firstName = event.firstName)
                    is ContactEvent.LastNameChanged -> it.contact.copy(lastName = event.lastName)
                    is ContactEvent.CompanyChanged -> it.contact.copy(company = event.company)
                    is ContactEvent.PhoneChanged -> it.contact.copy(phone = event.phone)
                }
            )
        }
    }

    /** A location is required, and a date and time wherever the location lets them be chosen. */
    fun validatePickup(): ValidationResult {
        val model = pickupModel.value
        val location = model.selectedLocation
            ?: return ValidationResult(isValid = false, errorMessage = "Please select pickup location")
        if (location.datePickerEnabled && model.selectedDate == null) {
            return ValidationResult(isValid = false, errorMessage = "Please select pickup date")
        }
        if (location.timePickerEnabled && model.selectedTime == null) {
            return ValidationResult(isValid = false, errorMessage = "Please select pickup time")
        }
        return ValidationResult(true)
    }
}
