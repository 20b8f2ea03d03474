package app.shopify.data

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.norsanor.data.di.NorsaNorModule_ProvideNorsaNorCoreManagerFactory
import app.norsanor.datastore.DataStoreModule_ProvideDataStoreManagerFactory
import app.norsanor.room.PersistenceModule_ProvideAppDatabaseFactory
import app.norsanor.room.PersistenceModule_ProvideCustomerDaoFactory
import app.norsanor.snacksquadltd.di.AppModule_ProvideResourceProviderFactory
import app.norsanor.storelabcore.SHOP
import app.norsanor.storelabcore.STOREFRONT_TOKEN
import app.norsanor.storelabcore.util.ApiEnvironment
import app.shopify.data.di.ShopifyModule_ProvideBlogsRepositoryFactory
import app.shopify.data.di.ShopifyModule_ProvideCartRepositoryFactory
import app.shopify.data.di.ShopifyModule_ProvideCheckoutRepoFactory
import app.shopify.data.di.ShopifyModule_ProvideCollectionRepositoryFactory
import app.shopify.data.di.ShopifyModule_ProvideCustomerRepositoryFactory
import app.shopify.data.di.ShopifyModule_ProvideGraphClientManagerFactory
import app.shopify.data.di.ShopifyModule_ProvidePageRepositoryFactory
import app.shopify.data.di.ShopifyModule_ProvideProductsRepositoryFactory
import app.shopify.data.di.ShopifyModule_ProvideShopifyRepositoryFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl.Companion.toHttpUrl
import standin.StandInServer

/** A variant's id as the Storefront gives it. */
fun variant(id: Int) = "gid://shopify/ProductVariant/$id"

/**
 * A fresh stand-in shop, and the Shopify repositories built as the Dagger component builds them
 * (a Robolectric application), on a data store that holds the shop's domain, the storefront
 * [token], country GB and language EN.
 */
class StandInShop(token: String = STOREFRONT_TOKEN) {
    /**
     * Created and started as the object is built, before the init block runs, because init reads
     * its url; tests stop it to make later calls fail.
     */
    val server = StandInServer(0).start()
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val dataStore = DataStoreModule_ProvideDataStoreManagerFactory.provideDataStoreManager(context)
    private val graph: GraphClientManager

    init {
        // localServer is assigned through ApiEnvironment itself, so every StandInShop shares it
        // and the latest one built wins, as with the wrong-token shop in ContentRepositoriesTest.
        ApiEnvironment.localServer = server.url.toHttpUrl()
        // runBlocking waits for every write to finish, so the graph client manager below is built
        // from a data store that already holds these values.
        runBlocking {
            dataStore.setClientId("")
            dataStore.setShopDomain(SHOP)
            dataStore.setStorefrontAccessToken(token)
            dataStore.updateUserUpdatedCountry("GB")
            dataStore.updateUserUpdatedLanguage("EN")
        }
        val scope = CoroutineScope(Dispatchers.IO)
        val resources = AppModule_ProvideResourceProviderFactory.provideResourceProvider(context)
        val core = NorsaNorModule_ProvideNorsaNorCoreManagerFactory.provideNorsaNorCoreManager(scope, Dispatchers.IO, dataStore, resources)
        graph = ShopifyModule_ProvideGraphClientManagerFactory.provideGraphClientManager(scope, context, dataStore, core)
    }

    /**
     * Only the cart repository needs the customer DAO, so the Room database is opened only when
     * cart is first read.
     */
    val cart by lazy {
        val customerDao = PersistenceModule_ProvideCustomerDaoFactory.provideCustomerDao(
            PersistenceModule_ProvideAppDatabaseFactory.provideAppDatabase(context)
        )
        ShopifyModule_ProvideCartRepositoryFactory.provideCartRepository(graph, dataStore, customerDao)
    }
    val checkout by lazy { ShopifyModule_ProvideCheckoutRepoFactory.provideCheckoutRepo(graph, dataStore) }
    val products by lazy { ShopifyModule_ProvideProductsRepositoryFactory.provideProductsRepository(graph, dataStore) }
    val customers by lazy { ShopifyModule_ProvideCustomerRepositoryFactory.provideCustomerRepository(dataStore, graph) }
    val collections by lazy { ShopifyModule_ProvideCollectionRepositoryFactory.provideCollectionRepository(dataStore, graph) }
    val blogs by lazy { ShopifyModule_ProvideBlogsRepositoryFactory.provideBlogsRepository(graph, dataStore) }
    val pages by lazy { ShopifyModule_ProvidePageRepositoryFactory.providePageRepository(graph, dataStore) }
    val shopify by lazy { ShopifyModule_ProvideShopifyRepositoryFactory.provideShopifyRepository(graph, dataStore) }
}
