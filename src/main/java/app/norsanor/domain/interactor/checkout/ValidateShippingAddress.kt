/*
 * Checks a checkout shipping address field by field and reports only the first problem found as a
 * localized message through the optional UiMessageManager. It returns nothing, so a caller cannot
 * tell from the result whether the address passed, and without a message manager the check has no
 * visible effect.
 */
package app.norsanor.domain.interactor.checkout

import app.norsanor.core.ResourceProvider
import app.norsanor.domain.model.shopify.ShippingAddress
import app.norsanor.domain.util.UiMessage
import app.norsanor.domain.util.UiMessageManager
import app.norsanor.resources.R
import javax.inject.Inject

class ValidateShippingAddress @Inject constructor(
    private val resourceProvider: ResourceProvider
) {
    suspend operator fun invoke(
        shippingAddress: ShippingAddress?,
        uiMessageManager: UiMessageManager? = null
    ) {
        // Branches are tried top to bottom, so an address missing both city and last name emits
        // only the city message. The user is prompted in this order: address line, city, country,
        // post code, first name, last name.
        when {
            shippingAddress == null ->
                uiMessageManager?.emitMessage(
                    UiMessage(
                        resourceProvider.getString(R.string.please_fill_in_form)
                    )
                )
            // isEmpty rather than isBlank is used, so a field holding only spaces passes.
            shippingAddress.address1.isEmpty() ->
                uiMessageManager?.emitMessage(
                    UiMessage(
                        resourceProvider.getString(R.string.please_fill_in_address)
                    )
                )
            shippingAddress.city.isEmpty() ->
                uiMessageManager?.emitMessage(
                    UiMessage(
                        resourceProvider.getString(R.string.please_fill_in_city)
                    )
                )
            shippingAddress.country.isEmpty() ->
                uiMessageManager?.emitMessage(
                    UiMessage(
                        resourceProvider.getString(R.string.please_fill_in_country)
                    )
                )
            shippingAddress.postCode.isEmpty() ->
                uiMessageManager?.emitMessage(
                    UiMessage(
                        resourceProvider.getString(R.string.please_fill_in_post_code)
                    )
                )
            shippingAddress.firstName.isEmpty() ->
                uiMessageManager?.emitMessage(
                    UiMessage(
                        resourceProvider.getString(R.string.please_fill_in_first_name)
                    )
                )
            shippingAddress.lastName.isEmpty() ->
                uiMessageManager?.emitMessage(UiMessage(resourceProvider.getString(R.string.please_fill_in_last_name)))
        }
    }
}
