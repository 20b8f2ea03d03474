/*
 * Groups four optional integration settings, each decoded from JSON under its own snake_case key.
 */
package app.norsanor.domain.model.norsanor.client

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so a JSON object missing any key still decodes.
 */
@Serializable
data class Integrations(
    @SerialName("terms_and_conditions_checkbox")
    val termsAndConditions: TermsAndConditions? = null,
    @SerialName("route_protection_and_tracking")
    val routeProtection: RouteProtection? = null,
    @SerialName("flexify")
    val flexify: Flexify? = null,
    @SerialName("zapiet_store_pickup_and_delivery")
    val zapietDto: ZapietKeysDto? = null,
)
