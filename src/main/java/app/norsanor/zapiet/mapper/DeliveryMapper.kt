/*
 * Converts delivery DTOs from the network into domain objects. A calendar's date range is settled
 * first, because the disabled-date lookup and the search for a start date both depend on it. After
 * that, times and weekday slots are built.
 */
package app.norsanor.zapiet.mapper

import app.norsanor.zapiet.delivery.DeliveryLocation
import app.norsanor.zapiet.delivery.DeliveryLocationCalendar
import app.norsanor.zapiet.network.dto.DeliveryCalendarDto
import app.norsanor.zapiet.network.dto.LocalDeliveryLocationsDto
import app.norsanor.zapiet.network.dto.Slot
import app.norsanor.zapiet.pickup.Weekday
import app.norsanor.zapiet.util.toDisabledDates

import java.time.LocalDate
import java.time.LocalTime
import java.util.stream.Collectors

/**
 * Copies each field one to one, with no checks or defaults.
 */
fun LocalDeliveryLocationsDto.toDeliveryLocation(): DeliveryLocation {
    return DeliveryLocation(
        id = this.id,
        addressLine1 = this.addressLine1,
        addressLine2 = this.addressLine2,
        city = this.city,
        companyName = this.companyName,
        country = this.country,
        postalCode = this.postalCode
    )
}

fun DeliveryCalendarDto.toLocationCalendar(): DeliveryLocationCalendar {
    // An absent or empty minimum falls back to today. Otherwise the string is parsed as an ISO
    // date, and a malformed value throws.
    val minDate: LocalDate = if (this.minDate.isNullOrEmpty()) {
        LocalDate.now()
    } else {
        LocalDate.parse(this.minDate)
    }
    // Without a maximum date, the range ends three months after minDate.
    val maxDate: LocalDate = if (this.maxDate.isNullOrEmpty()) {
        minDate.plusMonths(3)
    } else {
        LocalDate.parse(this.maxDate)
    }

    val disabledDates: List<LocalDate> =
        this.disabled.toDisabledDates(minDate, maxDate)

    // When the earliest date is disabled, start from the first enabled date in the range
    val currentDate = if (disabledDates.contains(minDate)) {
        // datesUntil excludes its end, so plusDays(1) keeps maxDate in the search. If every date
        // is disabled, first throws NoSuchElementException.
        minDate
            .datesUntil(maxDate.plusDays(1))
            .collect(Collectors.toList())
            .first { !disabledDates.contains(it) }
    } else minDate

    // Each time list gives its first element as the hour and its last as the minute; an empty list
    // throws.
    return DeliveryLocationCalendar(
        datePickerEnabled = this.datePickerEnabled,
        timePickerEnabled = this.timePickerEnabled,
        minDate = currentDate,
        maxDate = maxDate,
        maxTime = LocalTime.of(this.maxTime.first().toInt(), this.maxTime.last().toInt()),
        minTime = LocalTime.of(this.minTime.first().toInt(), this.minTime.last().toInt()),
        disabled = disabledDates,
        timeSlots = this.slots.convertToWeekdayTimeRanges()
    )
}

/**
 * Unknown or differently cased day names are skipped, and a null list yields an empty map. The
 * sets drop duplicate ranges.
 */
private fun List<Slot>?.convertToWeekdayTimeRanges(): Map<Weekday, Set<String>> {
    val result = mutableMapOf<Weekday, MutableSet<String>>()
    this?.forEach { timeSlot: Slot ->
        val timeRange = "${timeSlot.availableFrom} - ${timeSlot.availableUntil}"
        when (timeSlot.dayOfWeek) {
            "monday" -> result.getOrPut(Weekday.MONDAY) { mutableSetOf() }.add(timeRange)
            "tuesday" -> result.getOrPut(Weekday.TUESDAY) { mutableSetOf() }.add(timeRange)
            "wednesday" -> result.getOrPut(Weekday.WEDNESDAY) { mutableSetOf() }.add(timeRange)
            "thursday" -> result.getOrPut(Weekday.THURSDAY) { mutableSetOf() }.add(timeRange)
            "friday" -> result.getOrPut(Weekday.FRIDAY) { mutableSetOf() }.add(timeRange)
            "saturday" -> result.getOrPut(Weekday.SATURDAY) { mutableSetOf() }.add(timeRange)
            "sunday" -> result.getOrPut(Weekday.SUNDAY) { mutableSetOf() }.add(timeRange)
        }
    }
    return result
}
