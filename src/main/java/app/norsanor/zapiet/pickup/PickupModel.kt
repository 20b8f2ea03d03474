package app.norsanor.zapiet.pickup

import app.norsanor.zapiet.model.Contact
import java.time.LocalDate
import java.time.LocalTime

/** One store-pickup selection; [locations] is null until loaded. */
data class PickupModel(
    val locations: List<PickupLocation>? = null,
    val selectedLocation: PickupLocation? = null,
    val selectedDate: LocalDate? = null,
    val selectedTime: LocalTime? = null,
    val contact: Contact = Contact(),
)

/** A location's pickup calendar: the dates offered, those closed, and the hours per weekday. */
data class PickupDateTime(
    val dateRange: ClosedRange<LocalDate>,
    val disableDates: List<LocalDate>,
    val weekdayTimeRanges: Map<Weekday, PickupHours>,
)

/** Opening and closing time of one weekday. */
data class PickupHours(
    val minHours: LocalTime?,
    val maxHours: LocalTime?,
)
