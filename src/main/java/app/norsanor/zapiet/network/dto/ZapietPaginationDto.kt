/*
 * Current and last page numbers, read from the snake_case current_page and last_page keys.
 */
package app.norsanor.zapiet.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ZapietPaginationDto(
    @SerialName("current_page") val currentPage: Int,
    @SerialName("last_page") val lastPage: Int,
)
