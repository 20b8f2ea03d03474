/*
 * Holds a client's store identity and access tokens as built by toClient. Only logo and
 * customerEmail may be null.
 */
package app.norsanor.storelabcore.norsanor.model

data class Client(
    val logo: String? = null,
    val name: String,
    val clientId: String,
    val accessToken: String,
    val currency: String,
    val customerEmail: String? = null,
    val locale: String,
    val owner: String,
    val shopifyDomain: String,
    val shopifyId: Long,
    val storefrontAccessToken: String
)
