/*
 * Serializable country record; phoneExtension defaults to an empty string but may be null, while
 * provinces has no default and must be supplied.
 */
package app.norsanor.domain.model.norsanor

import kotlinx.serialization.Serializable

@Serializable
data class Countries(
    val code: String,
    val flag: String,
    val name: String,
    val phoneExtension: String? = "",
    val provinces: List<String>,
)
