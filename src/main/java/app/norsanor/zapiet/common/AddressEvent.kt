/*
 * Has six cases, one for each of the two address lines, city, province, country and postcode, and
 * each carries that field's new value as a string. Because the class is sealed, a when over it can
 * be exhaustive.
 */
package app.norsanor.zapiet.common

/** One edited field of an address form. */
sealed class AddressEvent {
    data class Address1Changed(val address1: String) : AddressEvent()
    data class Address2Changed(val address2: String) : AddressEvent()
    data class CityChanged(val city: String) : AddressEvent()
    data class ProvinceChanged(val province: String) : AddressEvent()
    data class CountryChanged(val country: String) : AddressEvent()
    data class PostCodeChanged(val postCode: String) : AddressEvent()
}
