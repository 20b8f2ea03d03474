/*
 * Pairs terms text with a link; neither field may be missing when decoded.
 */
package app.norsanor.domain.model.norsanor.client

import kotlinx.serialization.Serializable

@Serializable
data class TermsAndConditions(
    val text: String,
    val link: String
)
