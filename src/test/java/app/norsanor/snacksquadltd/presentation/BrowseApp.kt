package app.norsanor.snacksquadltd.presentation

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.norsanor.cart.CartViewModel
import app.norsanor.core.di.Analytics
import app.norsanor.data.di.NorsaNorModule
import app.norsanor.datastore.DataStoreModule
import app.norsanor.domain.interactor.cart.AddToCart
import app.norsanor.domain.interactor.cart.DeleteCartItem
import app.norsanor.domain.interactor.cart.GetCart
import app.norsanor.domain.interactor.cart.UpdateCartItemQuantity
import app.norsanor.domain.interactor.cart.UpdateCartVariant
import app.norsanor.domain.interactor.products.AppendReviews
import app.norsanor.domain.interactor.products.GetInfiniteOptions
import app.norsanor.domain.interactor.products.GetProductRecommendationsByOrder
import app.norsanor.domain.interactor.products.GetProductRecommendationsByRecentlyViewed
import app.norsanor.domain.interactor.products.GetProductRecommendationsByWishlist
import app.norsanor.domain.interactor.products.GetRecentlyViewedProducts
import app.norsanor.domain.interactor.products.GetVariantBySelectedOptions
import app.norsanor.domain.interactor.products.SubscribeToProduct
import app.norsanor.domain.interactor.shop.GetCollections
import app.norsanor.domain.interactor.shop.UpdateSearchHistory
import app.norsanor.domain.interactor.wishlist.ToggleWishlist
import app.norsanor.domain.util.toBase64
import app.norsanor.homepage.HomeViewModel
import app.norsanor.homepage.blogs.BlogsViewModel
import app.norsanor.homepage.featured_collection.FeaturedCollectionViewModel
import app.norsanor.homepage.product_recommendations.ProductRecommendationsViewModel
import app.norsanor.product_list.QuickAddToCartViewModel
import app.norsanor.productdetail.ProductDetailViewModel
import app.norsanor.productdetail.recommendations.RecommendedProductsViewModel
import app.norsanor.room.PersistenceModule
import app.norsanor.shop.components.SearchViewModel
import app.norsanor.snacksquadltd.di.AppModule
import app.norsanor.snacksquadltd.di.NetworkModule
import app.norsanor.snacksquadltd.domain.GetCollection
import app.norsanor.snacksquadltd.domain.GetCollectionFilters
import app.norsanor.snacksquadltd.domain.GetCollectionProducts
import app.norsanor.snacksquadltd.presentation.collection.CollectionViewModel
import app.norsanor.snacksquadltd.presentation.collection.filters.FilterViewModel
import app.norsanor.wishlist.WishlistViewModel
import app.shopify.data.di.ShopifyModule
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.robolectric.Robolectric

/**
 * The browsing and buying ViewModels of [app], each built as the Dagger component's SwitchingProvider
 * builds it; [show] hands them out to every `hiltViewModel()` of a screen, with the navigation
 * arguments given (Base64, as the routes carry them).
 */
class BrowseApp(val app: StandInApp = StandInApp()) {
    private val context = app.context
    private val dataStore = app.dataStore
    private val core = app.core
    private val io = Dispatchers.IO
    private val default = Dispatchers.Default
    private val resources = AppModule.provideResourceProvider(context)
    private val graph = ShopifyModule.provideGraphClientManager(CoroutineScope(io), context, dataStore, core)
    private val database = PersistenceModule.provideAppDatabase(context)
    private val clients = NorsaNorModule.provideClientRepository(
        NorsaNorModule.provideClientApi(NorsaNorModule.provideRetrofit(context, NetworkModule.getOkHttpClient())), resources
    )
    private val analytics = NorsaNorModule.provideAnalyticsRepository(
        Analytics.provideNorsaNorAnalytics(context), DataStoreModule.provideSessionManager(context), dataStore, context
    )
    val savedProducts = NorsaNorModule.provideSaveProductsRepository(
        PersistenceModule.provideWishlistItemDao(database), PersistenceModule.provideRecentlyViewedProductDao(database)
    )
    private val subscriptions = NorsaNorModule.provideSubscriptionRepository(PersistenceModule.provideSubscriptionDao(database))
    private val products = ShopifyModule.provideProductsRepository(graph, dataStore)
    private val collections = ShopifyModule.provideCollectionRepository(dataStore, graph)
    private val carts = app.carts
    private val filtersUseCase = AppModule.provideFiltersUseCase()

    private val getCart get() = GetCart(dataStore, carts)
    private val appendReviews get() = AppendReviews(core)
    private val toggleWishlist get() = ToggleWishlist(savedProducts, analytics)
    private val getCollection get() = GetCollection(collections)
    private val getVariant get() = GetVariantBySelectedOptions(products)
    private val subscribeToProduct get() = SubscribeToProduct(dataStore, clients, subscriptions)

    private fun factory(handle: () -> SavedStateHandle) = viewModelFactory {
        initializer { HomeViewModel(NetworkModule.bindsNetworkMonitor(context), core, clients, dataStore, io) }
        initializer { BlogsViewModel(handle(), core, ShopifyModule.provideBlogsRepository(graph, dataStore), io) }
        initializer {
            FeaturedCollectionViewModel(collections, appendReviews, dataStore, getCart, savedProducts, toggleWishlist, core, io, default)
        }
        initializer {
            ProductRecommendationsViewModel(
                GetProductRecommendationsByOrder(dataStore, app.customers, products, appendReviews),
                GetProductRecommendationsByWishlist(savedProducts, products, appendReviews),
                GetRecentlyViewedProducts(savedProducts, products, appendReviews),
                GetProductRecommendationsByRecentlyViewed(savedProducts, products, appendReviews),
                core, dataStore, getCart, savedProducts, toggleWishlist, io, default
            )
        }
        initializer {
            QuickAddToCartViewModel(
                GetInfiniteOptions(core), AddToCart(carts, dataStore, analytics, resources), UpdateCartItemQuantity(dataStore, carts),
                subscribeToProduct, subscriptions, io, default
            )
        }
        initializer {
            SearchViewModel(GetCollections(dataStore, clients, resources), UpdateSearchHistory(dataStore, analytics), dataStore, io, default)
        }
        initializer {
            CollectionViewModel(
                getCollection, GetCollectionProducts(core, products, appendReviews), filtersUseCase, core, handle(),
                savedProducts, toggleWishlist, getCart, dataStore, io, default
            )
        }
        initializer { FilterViewModel(GetCollectionFilters(core, getCollection), filtersUseCase, handle(), dataStore, io) }
        initializer {
            ProductDetailViewModel(
                savedProducts, subscriptions, clients, products, dataStore, AddToCart(carts, dataStore, analytics, resources),
                analytics, GetInfiniteOptions(core), getVariant, subscribeToProduct, core, toggleWishlist, getCart, handle(), io, default
            )
        }
        initializer { RecommendedProductsViewModel(io, collections, products, appendReviews) }
        initializer {
            CartViewModel(
                getCart, core, analytics, UpdateCartItemQuantity(dataStore, carts), UpdateCartVariant(getVariant, carts, dataStore),
                DeleteCartItem(carts, dataStore, analytics), toggleWishlist, dataStore, io, default, context
            )
        }
        initializer { WishlistViewModel(savedProducts, analytics, toggleWishlist, io) }
    }

    /** Shows [content] with its ViewModels from this graph; [arguments] are the route's arguments, before encoding. */
    fun show(vararg arguments: Pair<String, String>, content: @Composable () -> Unit) {
        val owner = object : ViewModelStoreOwner, HasDefaultViewModelProviderFactory {
            override val viewModelStore = ViewModelStore()
            override val defaultViewModelProviderFactory =
                factory { SavedStateHandle(arguments.associate { (key, value) -> key to value.toBase64() }) }
        }
        Robolectric.buildActivity(BrowseActivity::class.java).setup().get().setContent {
            CompositionLocalProvider(LocalViewModelStoreOwner provides owner, content = content)
        }
    }
}

/**
 * An activity that Hilt's ViewModel factory (which `hiltViewModel()` uses) accepts, naming no
 * ViewModel of its own: the factory then hands every request to the owner's factory.
 */
class BrowseActivity : ComponentActivity(), GeneratedComponentManager<Any> {
    override fun generatedComponent(): Any = object : HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, GeneratedComponent {
        override fun getViewModelKeys(): Map<Class<*>, Boolean> = emptyMap()
        override fun getViewModelComponentBuilder() = object : ViewModelComponentBuilder {
            override fun savedStateHandle(handle: SavedStateHandle) = this
            override fun viewModelLifecycle(viewModelLifecycle: ViewModelLifecycle) = this
            override fun build(): ViewModelComponent = error("No ViewModel comes from Hilt here")
        }
    }
}
