package app.norsanor.zapiet.shipping

import app.norsanor.zapiet.model.Address
import app.norsanor.zapiet.model.Contact
import java.time.LocalDate

/** A dated-shipping selection; [deliveryDates] is the range offered, null until it is loaded. */
data class ShippingModel(
    val deliveryDates: ClosedRange<LocalDate>? = null,
    val disabledDates: List<LocalDate> = emptyList(),
    val selectedShippingDate: LocalDate? = null,
    val address: Address = Address(),
    val contact: Contact = Contact(),
)
