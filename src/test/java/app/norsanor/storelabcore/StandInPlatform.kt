package app.norsanor.storelabcore

import app.norsanor.storelabcore.norsanor.model.Client
import app.norsanor.storelabcore.util.ApiEnvironment
import io.ktor.client.engine.okhttp.OkHttp
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import okhttp3.HttpUrl.Companion.toHttpUrl
import standin.StandInServer

/** The catalogue's shop domain and storefront token. */
const val SHOP = "harbour-and-pine.myshopify.com"
const val STOREFRONT_TOKEN = "standin-storefront-token"

/**
 * Builds a Platform from an integrations JSON object through [ShopifyIntegrationsLoader], with the
 * engine built as NorsaNorCoreManager builds it, every request going to an in-process stand-in.
 */
object StandInPlatform {
    private val server by lazy { StandInServer(0).start() }

    fun load(integrations: String, accessToken: String = "client-token"): Platform {
        ApiEnvironment.localServer = server.url.toHttpUrl()
        val client = Client(
            name = "Harbour & Pine", clientId = "harbour-and-pine", accessToken = accessToken, currency = "GBP",
            locale = "en", owner = "owner", shopifyDomain = SHOP, shopifyId = 60010001, storefrontAccessToken = STOREFRONT_TOKEN
        )
        val engine = OkHttp.create { addInterceptor(ApiEnvironment.interceptor) }
        // PRODUCTION: the filters API's own host, rerouted like every other host by the interceptor.
        return ShopifyIntegrationsLoader(client, accessToken, engine, ApiEnvironment.PRODUCTION)
            .getShopifyIntegrations(Json.parseToJsonElement(integrations).jsonObject)
    }
}
