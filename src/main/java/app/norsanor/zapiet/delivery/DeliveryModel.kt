package app.norsanor.zapiet.delivery

import app.norsanor.zapiet.model.Address
import app.norsanor.zapiet.model.Contact
import app.norsanor.zapiet.pickup.Weekday
import java.time.LocalDate
import java.time.LocalTime

/**
 * One local-delivery selection. [showMessage] turns true once a postcode has been checked, and
 * [isEligible] tells whether a location delivers to it.
 */
data class DeliveryModel(
    val postCode: String = "",
    val location: DeliveryLocation? = null,
    val deliveryCalendar: DeliveryLocationCalendar = DeliveryLocationCalendar(),
    val selectedDate: LocalDate? = null,
    val selectedTimeSlot: String? = null,
    val isEligible: Boolean = false,
    val showMessage: Boolean = false,
    val address: Address = Address(),
    val contact: Contact = Contact(),
)

data class DeliveryLocation(
    val id: Int?,
    val addressLine1: String?,
    val addressLine2: String?,
    val city: String?,
    val companyName: String?,
    val country: String?,
    val postalCode: String?,
)

/** The dates and time slots that a delivery location offers; slots are "from - until" texts. */
data class DeliveryLocationCalendar(
    val datePickerEnabled: Boolean = false,
    val timePickerEnabled: Boolean = false,
    val minDate: LocalDate = LocalDate.now(),
    val maxDate: LocalDate = LocalDate.now(),
    val minTime: LocalTime? = null,
    val maxTime: LocalTime? = null,
    val disabled: List<LocalDate> = emptyList(),
    val timeSlots: Map<Weekday, Set<String>> = emptyMap(),
)
