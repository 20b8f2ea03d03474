/*
 * Describes one pickup location: its address fields, whether date and time pickers are enabled,
 * and an optional pickup time.
 */
package app.norsanor.zapiet.pickup

data class PickupLocation(
    val id: Int,
    val companyName: String,
    val addressLine1: String,
    val addressLine2: String?,
    val city: String,
    val postCode: String,
    val region: String?,
    val country: String,
    val datePickerEnabled: Boolean,
    val timePickerEnabled: Boolean,
    val pickupDateTime: PickupDateTime?
)
