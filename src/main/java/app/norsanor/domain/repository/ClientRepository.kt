package app.norsanor.domain.repository

import app.norsanor.core.Resource
import app.norsanor.domain.model.norsanor.ProductPage
import app.norsanor.domain.model.norsanor.ShopCollections
import app.norsanor.domain.model.norsanor.design.Design
import app.norsanor.domain.model.norsanor.homepage.Homepage

/** What the client API holds for one client besides its record: layouts and back-in-stock requests. */
interface ClientRepository {
    suspend fun getShopCollections(clientId: String): Resource<ShopCollections>

    suspend fun getProductPage(clientId: String): Resource<ProductPage>

    suspend fun getHomepage(clientId: String): Resource<Homepage>

    suspend fun getDesign(clientId: String): Resource<Design>

    /** Asks for a push to [playerID] when the product (or its variant) is back in stock. */
    suspend fun subscribeToProduct(
        clientId: String,
        playerID: String,
        productId: String,
        variantId: String,
        productTitle: String,
        productImage: String
    ): Resource<Unit>
}
