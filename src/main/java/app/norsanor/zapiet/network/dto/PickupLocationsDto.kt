/*
 * One page of pickup locations; the list and pagination may both be null.
 */
package app.norsanor.zapiet.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class PickupLocationsDto(
    val locations: List<LocationsDto>?,
    val pagination: ZapietPaginationDto?,
)
