/*
 * Wires SubscribeToProduct to the real data store, the client repository on the app's Retrofit and
 * a Room-backed subscription repository, then drives it against a local server. A successful
 * request must store the product and variant ids as a subscription, which deleteByProductVariantId
 * then removes. A refused one must return false, put the server's message in the UiMessageManager
 * and store nothing.
 */
package app.norsanor.data.repository

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.norsanor.data.di.NorsaNorModule
import app.norsanor.datastore.DataStoreModule
import app.norsanor.domain.interactor.products.SubscribeToProduct
import app.norsanor.domain.model.local.Subscription
import app.norsanor.domain.model.shopify.Money
import app.norsanor.domain.model.shopify.Product
import app.norsanor.domain.model.shopify.ProductVariant
import app.norsanor.domain.util.ObservableLoadingCounter
import app.norsanor.domain.util.UiMessageManager
import app.norsanor.room.PersistenceModule
import app.norsanor.snacksquadltd.di.AppModule
import app.norsanor.snacksquadltd.di.NetworkModule
import app.norsanor.storelabcore.util.ApiEnvironment
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.StandInServer

/** Back-in-stock subscriptions: asked of the client API, then kept in Room until deleted. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SubscriptionRepositoryImplTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val subscriptions = NorsaNorModule.provideSubscriptionRepository(
        PersistenceModule.provideSubscriptionDao(PersistenceModule.provideAppDatabase(context))
    )
    private val dataStore = DataStoreModule.provideDataStoreManager(context)
    private val subscribeToProduct = SubscribeToProduct(
        dataStore,
        NorsaNorModule.provideClientRepository(
            NorsaNorModule.provideClientApi(NorsaNorModule.provideRetrofit(context, NetworkModule.getOkHttpClient())),
            AppModule.provideResourceProvider(context)
        ),
        subscriptions
    )

    @Test
    fun subscriptionStoredThenDeletedAndRefusalShown() = runBlocking {
        ApiEnvironment.localServer = StandInServer(0).start().url.toHttpUrl()
        // SubscribeToProduct is given this data store, so these values are in place before its
        // first call.
        dataStore.setClientId("snacksquadltd")
        dataStore.setOneSignalPlayerId("player-1")
        val beanie = Product("gid://shopify/Product/7003", "Wool Beanie")
        val rust = ProductVariant("gid://shopify/ProductVariant/41021", "Rust", Money("22.00", "GBP"))

        // Returns true on success; subscriptions are keyed by variant id, as the lookup below
        // shows.
        assertTrue(subscribeToProduct(beanie, rust, UiMessageManager(), ObservableLoadingCounter()))
        // Subscription holds the product id and the variant id, in that order.
        assertEquals(Subscription(beanie.id, rust.id), subscriptions.getSubscription(rust.id).first())
        subscriptions.deleteByProductVariantId(rust.id)
        // After deletion the lookup emits null rather than nothing.
        assertNull(subscriptions.getSubscription(rust.id).first())

        val messages = UiMessageManager()
        // An unknown product with no variant: the null variant is accepted, and the call reports
        // the failure through its Boolean and the message manager.
        assertFalse(subscribeToProduct(Product("gid://shopify/Product/9999", "Gone"), null, messages, ObservableLoadingCounter()))
        assertEquals("Product not found", messages.message.first()!!.message)
        assertNull(subscriptions.getSubscription("").first())
    }
}
