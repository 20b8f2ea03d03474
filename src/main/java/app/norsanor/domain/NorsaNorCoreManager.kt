package app.norsanor.domain

import app.norsanor.core.Resource
import app.norsanor.core.ResourceProvider
import app.norsanor.core.logToSentry
import app.norsanor.domain.repository.DataStoreManager
import app.norsanor.resources.R
import app.norsanor.storelabcore.Platform
import app.norsanor.storelabcore.ShopifyIntegrationsLoader
import app.norsanor.storelabcore.norsanor.mapper.toClient
import app.norsanor.storelabcore.norsanor.mapper.toFeatureFlags
import app.norsanor.storelabcore.norsanor.model.ClientDto
import app.norsanor.storelabcore.util.ApiEnvironment
import io.ktor.client.HttpClient
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * Loads the record of the stored client from the client API and publishes the client's
 * [Platform]: its integrations, built by [ShopifyIntegrationsLoader] on one shared engine, and its
 * feature flags. A new client id loads a new platform.
 */
class NorsaNorCoreManager(
    scope: CoroutineScope,
    private val ioDispatcher: CoroutineDispatcher,
    private val dataStoreManager: DataStoreManager,
    private val resourceProvider: ResourceProvider
) {
    /** The engine of every integration's HTTP client; under [ApiEnvironment.LOCAL] it goes to the local server. */
    val engine: HttpClientEngine = OkHttp.create { addInterceptor(ApiEnvironment.interceptor) }

    private val _platform = MutableStateFlow<Platform?>(null)

    /** The stored client's platform; null while none is stored, while it loads, or when loading failed. */
    val platform: StateFlow<Platform?> = _platform.asStateFlow()

    private val client = HttpClient(engine) { expectSuccess = true }
    private val json = Json { ignoreUnknownKeys = true }
    private val dataServiceUrl = resourceProvider.getString(R.string.data_service_url)

    init {
        // A client API on this machine makes it the local server of every outside service, unless
        // one is set already.
        val url = dataServiceUrl.toHttpUrlOrNull()
        if (ApiEnvironment.localServer == null && url?.host in LOOPBACK_HOSTS) ApiEnvironment.localServer = url
        scope.launch(ioDispatcher) {
            dataStoreManager.getClientId().distinctUntilChanged().collectLatest { clientId ->
                _platform.value = null
                if (clientId.isNotBlank()) _platform.value = loadPlatform(clientId).data
            }
        }
    }

    /**
     * Fetches the client record and builds its platform; stores the shop domain and storefront
     * token that the Storefront client is built with. An unknown client id and any other failure
     * give an Error with a message to show.
     */
    suspend fun loadPlatform(clientId: String): Resource<Platform> = withContext(ioDispatcher) {
        try {
            val body = client.get(dataServiceUrl + resourceProvider.getString(R.string.data_service_endpoint) + "clients/$clientId") {
                header(HttpHeaders.Authorization, "Bearer ${resourceProvider.getString(R.string.data_service_token)}")
            }.bodyAsText()
            val clientDto = json.decodeFromString<ClientDto>(body)
            val integrations = json.parseToJsonElement(body).jsonObject["app_settings"]?.jsonObject?.get("integrations")
            dataStoreManager.setShopDomain(clientDto.shopifyDomain)
            dataStoreManager.setStorefrontAccessToken(clientDto.storefrontAccessToken)
            val platform = ShopifyIntegrationsLoader(clientDto.toClient(), clientDto.accessToken, engine, ApiEnvironment.current)
                .getShopifyIntegrations(integrations as? JsonObject ?: JsonObject(emptyMap()))
            Resource.Success(platform.copy(featureFlags = clientDto.toFeatureFlags()))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            logToSentry(e)
            val unknownClient = (e as? ClientRequestException)?.response?.status == HttpStatusCode.NotFound
            Resource.Error(resourceProvider.getString(if (unknownClient) R.string.no_shopify_client_provided else R.string.error_getting_shop_details))
        }
    }

    private companion object {
        val LOOPBACK_HOSTS = setOf("127.0.0.1", "localhost", "::1")
    }
}
