/*
 * Id-only record of a product the user viewed recently.
 */
package app.norsanor.domain.model.local

data class RecentlyViewed(val productId: String)
