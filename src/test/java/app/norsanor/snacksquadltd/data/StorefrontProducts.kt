/*
 * Builds the product repository and AppendReviews on a data store preset with the test shop's
 * domain, Storefront token and language. It also offers firstTwoPages, which the paging source
 * tests use to load a refresh and then the append that follows it.
 */
package app.norsanor.snacksquadltd.data

import android.content.Context
import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadResult
import app.norsanor.data.di.NorsaNorModule
import app.norsanor.datastore.DataStoreModule
import app.norsanor.domain.interactor.products.AppendReviews
import app.norsanor.domain.model.shopify.Product
import app.norsanor.snacksquadltd.di.AppModule
import app.norsanor.storelabcore.SHOP
import app.norsanor.storelabcore.STOREFRONT_TOKEN
import app.shopify.data.GraphClientManager
import app.shopify.data.repository.ProductRepositoryImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/** The catalogue shop's Storefront product repository and AppendReviews (no platform), as the app builds them once a client is loaded. */
class StorefrontProducts(context: Context) {
    private val dataStore = DataStoreModule.provideDataStoreManager(context)
    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * The core manager shares the IO scope and the data store, and both the graph client and
     * AppendReviews are built on it.
     */
    private val core = NorsaNorModule.provideNorsaNorCoreManager(scope, Dispatchers.IO, dataStore, AppModule.provideResourceProvider(context))
    val repository = ProductRepositoryImpl(GraphClientManager(context, dataStore, scope, core), dataStore)
    val appendReviews = AppendReviews(core)

    init {
        // Blocks until the shop settings are written, so that the first load already sees them.
        runBlocking {
            dataStore.setShopDomain(SHOP)
            dataStore.setStorefrontAccessToken(STOREFRONT_TOKEN)
            dataStore.setStoreLanguage("en")
        }
    }
}

/** The first page of [source] and the page after it. */
suspend fun firstTwoPages(source: PagingSource<Int, Product>): Pair<LoadResult.Page<Int, Product>, LoadResult.Page<Int, Product>> {
    val first = source.load(PagingSource.LoadParams.Refresh(null, 20, false)) as LoadResult.Page
    // Appends with the key that the refresh returned; the !! fails the test if the first page was
    // also the last.
    return first to source.load(PagingSource.LoadParams.Append(first.nextKey!!, 10, false)) as LoadResult.Page
}
