package app.norsanor.zapiet.delivery

import java.time.LocalDate

sealed class LocalDeliveryEvent {
    data class DateChanged(val date: LocalDate) : LocalDeliveryEvent()
    data class TimeSlotChanged(val timeSlot: String) : LocalDeliveryEvent()
    data class PostCodeChanged(val postCode: String) : LocalDeliveryEvent()
    /** Looks up the delivery location for the entered postcode. */
    data object CheckEligibility : LocalDeliveryEvent()
}
