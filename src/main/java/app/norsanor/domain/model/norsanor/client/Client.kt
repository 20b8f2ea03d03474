/*
 * Holds one client record decoded from JSON by kotlinx.serialization, where @SerialName maps keys
 * such as "_id" and "shopify_id" onto Kotlin property names.
 */
package app.norsanor.domain.model.norsanor.client

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Under default Json settings, decoding fails if a key without a default is absent, so appSettings
 * must appear even though it may be null, while customerEmail and logo may be left out.
 */
@Serializable
data class Client(
    @SerialName("_id")
    val clientId: String,
    @SerialName("access_token")
    val accessToken: String,
    @SerialName("app_settings")
    val appSettings: AppSettings?,
    @SerialName("created_at")
    val createdAt: String,
    val currency: String,
    @SerialName("customer_email")
    val customerEmail: String? = null,
    val locale: String,
    val logo: String? = null,
    val name: String,
    val owner: String,
    val setup: String,
    @SerialName("shopify_domain")
    val shopifyDomain: String,
    @SerialName("shopify_id")
    val shopifyId: Long,
    @SerialName("storefront_access_token")
    val storefrontAccessToken: String
)
