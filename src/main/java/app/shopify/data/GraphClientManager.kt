package app.shopify.data

import android.content.Context
import app.norsanor.domain.NorsaNorCoreManager
import app.norsanor.domain.repository.DataStoreManager
import app.norsanor.storelabcore.util.ApiEnvironment
import com.shopify.buy3.GraphClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import okhttp3.OkHttpClient

/**
 * The Storefront client of the current client's shop. [NorsaNorCoreManager] stores the shop domain
 * and storefront token of the client that it loads in the data store; a client is built for each
 * new pair and shared in [applicationScope]. Its requests go through [ApiEnvironment.interceptor].
 */
class GraphClientManager(
    context: Context,
    dataStoreManager: DataStoreManager,
    applicationScope: CoroutineScope,
    norsaNorCoreManager: NorsaNorCoreManager
) {
    private val okHttpClient = OkHttpClient.Builder().addInterceptor(ApiEnvironment.interceptor).build()

    private val graphClient: Flow<GraphClient> =
        combine(dataStoreManager.getShopDomain(), dataStoreManager.getStorefrontAccessToken(), ::Pair)
            .filter { (domain, token) -> domain.isNotBlank() && token.isNotBlank() }
            .distinctUntilChanged()
            .map { (domain, token) -> GraphClient.build(domain, token) { httpClient = okHttpClient } }
            .shareIn(applicationScope, SharingStarted.Eagerly, replay = 1)

    /** The current client; the first one comes once a shop is known. */
    fun getGraphClient(): Flow<GraphClient> = graphClient
}
