/*
 * Supplies a Platform with every integration absent or empty and a placeholder Client of blank
 * strings and zero; the getter builds a new instance on each read.
 */
package app.norsanor.storelabcore

import app.norsanor.storelabcore.norsanor.model.Client

val emptyPlatform: Platform
    get() = Platform(null, null, null,
        checkoutIntegrations = listOf(),
        variantOptionsIntegration = null,
        filtersIntegration = null,
        client = Client(clientId = "", shopifyId = 0L, logo = "",
            accessToken = "", currency = "", owner = "", locale = "", name = "", storefrontAccessToken = "", shopifyDomain = ""),
        flexifyIntegration = null
    )
