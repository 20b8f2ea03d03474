/*
 * Fetches a client's layout and shop data from ClientApi and turns each JSON response into a
 * domain model with the ClientMappers extension functions. Every method wraps its call in
 * clientApiRequest with an error string from the ResourceProvider. Shop collections has its own
 * message, and the rest share something_went_wrong. Mapping runs inside the wrapped block, so
 * parsing exceptions arise in the same block as request failures.
 */
package app.norsanor.data.repository

import app.norsanor.core.Resource
import app.norsanor.core.ResourceProvider
import app.norsanor.data.api.ClientApi
import app.norsanor.data.api.SubscriptionRequest
import app.norsanor.data.mappers.toDesign
import app.norsanor.data.mappers.toHomepage
import app.norsanor.data.mappers.toProductPage
import app.norsanor.data.mappers.toShopCollections
import app.norsanor.domain.model.norsanor.ProductPage
import app.norsanor.domain.model.norsanor.ShopCollections
import app.norsanor.domain.model.norsanor.design.Design
import app.norsanor.domain.model.norsanor.homepage.Homepage
import app.norsanor.domain.repository.ClientRepository
import app.norsanor.resources.R

class ClientRepositoryImpl(
    private val api: ClientApi,
    private val resourceProvider: ResourceProvider
) : ClientRepository {

    override suspend fun getShopCollections(clientId: String): Resource<ShopCollections> =
        clientApiRequest(resourceProvider.getString(R.string.error_getting_shop_details)) {
            // The string argument is resolved before the request starts.
            api.getShopCollections(clientId).toShopCollections()
        }

    override suspend fun getProductPage(clientId: String): Resource<ProductPage> =
        clientApiRequest(resourceProvider.getString(R.string.something_went_wrong)) {
            api.getProductPage(clientId).toProductPage()
        }

    override suspend fun getHomepage(clientId: String): Resource<Homepage> =
        clientApiRequest(resourceProvider.getString(R.string.something_went_wrong)) {
            // toHomepage can throw SerializationException for a missing required field, or
            // IllegalArgumentException for an unmatched enum name such as height.
            api.getHomepage(clientId).toHomepage()
        }

    override suspend fun getDesign(clientId: String): Resource<Design> =
        clientApiRequest(resourceProvider.getString(R.string.something_went_wrong)) {
            // toDesign needs theme, colours, palette and buttons, so a partial design response
            // fails here rather than yielding defaults.
            api.getDesign(clientId).toDesign()
        }

    override suspend fun subscribeToProduct(
        clientId: String,
        playerID: String,
        productId: String,
        variantId: String,
        productTitle: String,
        productImage: String
    ): Resource<Unit> = clientApiRequest(resourceProvider.getString(R.string.something_went_wrong)) {
        // clientId is passed apart from the body. The other five Strings fill SubscriptionRequest
        // by position, so swapping two of them would still compile.
        api.subscribeToProduct(clientId, SubscriptionRequest(playerID, productId, variantId, productTitle, productImage))
    }
}
