/*
 * Pickup.handlePickUpEvent applies these; a new location reloads its calendar and clears the date
 * and time.
 */
package app.norsanor.zapiet.pickup

import java.time.LocalDate
import java.time.LocalTime

sealed class PickupEvent {
    data class LocationChanged(val locationId: Int) : PickupEvent()
    data class DateChanged(val date: LocalDate) : PickupEvent()
    data class TimeChanged(val time: LocalTime) : PickupEvent()
}
