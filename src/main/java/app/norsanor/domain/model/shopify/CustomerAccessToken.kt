/*
 * A customer access token with its expiry kept as text.
 */
package app.norsanor.domain.model.shopify

data class CustomerAccessToken(val accessToken: String, val expiresAt: String)
