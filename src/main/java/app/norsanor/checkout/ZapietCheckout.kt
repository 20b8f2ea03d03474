/*
 * Joins the checkout form to Zapiet: the form's address and contact as Zapiet keeps them and back,
 * and the entry points that CheckOutViewModel calls to add a method's attributes to the checkout
 * and to report a failed validation.
 */
package app.norsanor.checkout

import app.norsanor.domain.model.shopify.ShippingAddress
import app.norsanor.zapiet.ValidationResult
import app.norsanor.zapiet.delivery.DeliveryModel
import app.norsanor.zapiet.model.Address
import app.norsanor.zapiet.model.Contact
import app.norsanor.zapiet.pickup.PickupModel
import app.norsanor.zapiet.shipping.ShippingModel

fun ShippingAddress.toAddress(): Address = Address(address1, address2, city, province, country, postCode)

fun ShippingAddress.toContact(): Contact = Contact(firstName, lastName, company, phone)

fun ShippingModel.toShippingAddress(): ShippingAddress = shippingAddress(address, contact)

fun DeliveryModel.toShippingAddress(): ShippingAddress = shippingAddress(address, contact)

/** The chosen pickup location's address, with the name and phone of the person who collects. */
fun PickupModel.toShippingAddress(): ShippingAddress = shippingAddress(
    Address(
        selectedLocation?.addressLine1,
        selectedLocation?.addressLine2,
        selectedLocation?.city,
        selectedLocation?.region,
        selectedLocation?.country,
        selectedLocation?.postCode,
    ),
    contact
)

private fun shippingAddress(address: Address, contact: Contact) = ShippingAddress(
    company = contact.company.orEmpty(),
    firstName = contact.firstName.orEmpty(),
    lastName = contact.lastName.orEmpty(),
    phone = contact.phone.orEmpty(),
    postCode = address.postCode.orEmpty(),
    province = address.province.orEmpty(),
    address1 = address.address1.orEmpty(),
    address2 = address.address2,
    city = address.city.orEmpty(),
    country = address.country.orEmpty(),
)

internal suspend fun zapietCustomAttributes(type: ShippingType, viewModel: CheckOutViewModel) =
    ZapietAttributesUpdater(viewModel, type).update()

internal suspend fun zapietPickupValidation(result: ValidationResult, viewModel: CheckOutViewModel) =
    ZapietPickupValidator(viewModel, result).validate()

internal suspend fun zapietDeliveryValidation(result: ValidationResult, viewModel: CheckOutViewModel) =
    ZapietDeliveryValidator(viewModel, result).validate()

internal suspend fun zapietShippingValidation(result: ValidationResult, viewModel: CheckOutViewModel) =
    ZapietShippingValidator(viewModel, result).validate()
