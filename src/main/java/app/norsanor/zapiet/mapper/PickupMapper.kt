/*
 * Turns Zapiet pickup payloads into pickup domain types. A location keeps its address and picker
 * flags but has no calendar yet. A calendar becomes a date range, its closed dates and each open
 * weekday's hours.
 */
package app.norsanor.zapiet.mapper

import app.norsanor.zapiet.network.dto.LocationsDto
import app.norsanor.zapiet.network.dto.PickupCalendarDto
import app.norsanor.zapiet.network.dto.ValueDto
import app.norsanor.zapiet.network.dto.ZapietDaysOfWeekDto
import app.norsanor.zapiet.pickup.PickupDateTime
import app.norsanor.zapiet.pickup.PickupHours
import app.norsanor.zapiet.pickup.PickupLocation
import app.norsanor.zapiet.pickup.Weekday
import app.norsanor.zapiet.util.toDisabledDates
import java.time.LocalDate
import java.time.LocalTime

fun LocationsDto.toPickupLocation(): PickupLocation {
    return PickupLocation(
        id = id,
        companyName = companyName,
        addressLine1 = addressLine1,
        addressLine2 = addressLine2,
        city = city,
        postCode = postalCode,
        region = region,
        country = country,
        datePickerEnabled = datePickerEnabled,
        timePickerEnabled = timePickerEnabled,
        pickupDateTime = null
    )
}

/** Like the delivery calendar, a missing min date is today and a missing max date three months on. */
fun PickupCalendarDto.toPickupDateTime(): PickupDateTime {
    // Any other value must be an ISO yyyy-MM-dd string, or parse throws DateTimeParseException to
    // the caller.
    val minDate = if (minDate.isNullOrEmpty()) LocalDate.now() else LocalDate.parse(minDate)
    // The fallback counts from the resolved min date, so a min date given alone still gets a
    // three-month window.
    val maxDate = if (maxDate.isNullOrEmpty()) minDate.plusMonths(3) else LocalDate.parse(maxDate)
    return PickupDateTime(
        dateRange = minDate..maxDate,
        disableDates = disabled.toDisabledDates(minDate, maxDate),
        weekdayTimeRanges = daysOfWeek.toPickupHours()
    )
}

/**
 * Closed days are dropped. The first time is the opening and the second the closing, so a day with
 * one entry has a null close, and any later entries are ignored.
 */
private fun ZapietDaysOfWeekDto.toPickupHours(): Map<Weekday, PickupHours> =
    mapOf(
        Weekday.MONDAY to monday,
        Weekday.TUESDAY to tuesday,
        Weekday.WEDNESDAY to wednesday,
        Weekday.THURSDAY to thursday,
        Weekday.FRIDAY to friday,
        Weekday.SATURDAY to saturday,
        Weekday.SUNDAY to sunday,
    ).filterValues { it.isNotEmpty() }
        .mapValues { (_, hours) -> PickupHours(hours.first().toLocalTime(), hours.getOrNull(1)?.toLocalTime()) }

private fun ValueDto.toLocalTime(): LocalTime = LocalTime.of(hour, minute)
