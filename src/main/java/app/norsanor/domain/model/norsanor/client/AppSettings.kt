/*
 * Serializable settings record where every field has a default, so decoding accepts input that
 * omits any of them.
 */
package app.norsanor.domain.model.norsanor.client

import kotlinx.serialization.Serializable

@Serializable
data class AppSettings(
    val init: String = "",
    val integrations: Integrations? = null,
    val splashscreen: Splashscreen? = null
)
