package app.norsanor.storelabcore

import app.norsanor.storelabcore.norsanor.model.Client

/**
 * A getter, so each read builds a new Platform. Every integration is absent and every client field
 * is blank or zero.
 */
val emptyPlatform: Platform
    get() = Platform(null, null, null,
        checkoutIntegrations = listOf(),
        reviewsIntegration = null, variantOptionsIntegration = null,
        filtersIntegration = null,
        client = Client(description = "", shopifyId = 0L, logo = "",
            primaryColor = "", currency = "", country = "", locale = "", name = "", shopifyAccessToken = "", portalLink = ""),
        flexifyIntegration = null
    )
