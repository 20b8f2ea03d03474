package app.norsanor.domain.repository

import app.norsanor.core.Resource
import app.norsanor.domain.model.shopify.Shop
import app.norsanor.domain.model.shopify.localization.Localisation

interface ShopifyRepository {
    suspend fun getStoreInfo(): Resource<Shop>

    /** The countries the store sells to, with their languages and currencies. */
    suspend fun getLocalisation(): Resource<Localisation>
}
