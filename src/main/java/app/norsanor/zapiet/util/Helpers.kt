/*
 * Expands a list of AnyValue rules into concrete dates to disable within an inclusive start-to-end
 * range. Numbers name weekdays, strings and three-int lists name single dates, and a boolean
 * switches the result to its complement. The loop collects dates first, and only afterwards does
 * the include flag decide whether they are returned as they are or inverted over the range.
 */
package app.norsanor.zapiet.util

import app.norsanor.zapiet.network.dto.AnyValue
import java.time.LocalDate
import java.time.format.DateTimeParseException

/**
 * Dates from strings and lists are kept even when they fall outside the range, and the same date
 * may appear more than once.
 */
fun List<AnyValue>.toDisabledDates(startDate: LocalDate, endDate: LocalDate): List<LocalDate> {
    val disabledDates = mutableListOf<LocalDate>()
    // The last BooleanValue in the list decides, wherever it sits.
    var include = false
    val selectedDates = mutableListOf<LocalDate>()
    forEach { anyValue ->
        when (anyValue) {
            is AnyValue.DoubleValue -> {
                // Interpret double value as a day of the week (Sunday=1 ... Saturday=7)
                val dayOfWeek = anyValue.value
                var date = startDate
                // Both ends are inclusive, and if startDate is after endDate no weekday dates are
                // added.
                while (date <= endDate) {
                    // DayOfWeek runs from Monday=1 to Sunday=7, so modulo 7 gives Sunday=0 and
                    // Saturday=6. A rule of 2 therefore hits Mondays, because 1 == 2 - 1.
                    if ((date.dayOfWeek.value % 7).toDouble() == dayOfWeek - 1) {
                        disabledDates.add(date)
                    }
                    date = date.plusDays(1)
                }
            }
            is AnyValue.IntValue -> {
                // Interpret int value as a day of the week (Sunday=1 ... Saturday=7)
                val dayOfWeek = anyValue.value
                var date = startDate
                while (date <= endDate) {
                    if (date.dayOfWeek.value % 7 == dayOfWeek - 1) {
                        disabledDates.add(date)
                    }
                    date = date.plusDays(1)
                }
            }
            is AnyValue.StringValue -> {
                try {
                    // Expects ISO yyyy-MM-dd text. On failure the message is printed and the entry
                    // is skipped.
                    val parsedDate = LocalDate.parse(anyValue.value)
                    disabledDates.add(parsedDate)
                } catch (e: DateTimeParseException) {
                    println("Unable to convert date: ${e.message}")
                }
            }
            is AnyValue.IntListValue -> {
                // The month is stored zero-based, so [y, 0, d] means January. A list with fewer
                // than three elements, or an invalid day, throws.
                val localDate = LocalDate.of(anyValue.value[0], anyValue.value[1] + 1, anyValue.value[2])
                disabledDates.add(localDate)
            }
            is AnyValue.BooleanValue -> {
                // When true, the collected dates are the only enabled ones
                include = anyValue.value
            }
        }
    }
    if (include) {
        selectedDates.addAll(disabledDates)
        disabledDates.clear()
        var date = startDate
        while (date <= endDate) {
            // Every day of the range that is not among the collected dates becomes disabled, so
            // collected dates outside the range drop out. contains scans the whole list for each
            // day.
            if (!selectedDates.contains(date)) {
                disabledDates.add(date)
            }
            date = date.plusDays(1)
        }
    }
    return disabledDates
}
