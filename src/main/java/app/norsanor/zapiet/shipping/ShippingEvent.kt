/*
 * Sole shipping event type, carrying a newly selected shipping date.
 */
package app.norsanor.zapiet.shipping

import java.time.LocalDate

sealed class ShippingEvent {
    data class DateChanged(val date: LocalDate) : ShippingEvent()
}
