/*
 * Wires the app's object graph for Hilt. A root component is built once from an
 * ApplicationContextModule and holds lazily built, cached providers for the database, network
 * clients, repositories and validators. Child components for retained activity state, activities,
 * fragments, views, services and ViewModels reach back to it through parent references, and each
 * child comes from its own builder whose build() fails if the required Android object was never
 * supplied. An activity's ViewModel factory gets the set of 26 ViewModel class names plus a
 * ViewModel component builder. Each ViewModel component then maps those same names to switch-based
 * providers that construct the ViewModel from new interactors and shared singletons.
 */
package app.norsanor.snacksquadltd;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.shopify.data.GraphClientManager;
import app.shopify.data.di.ShopifyModule_ProvideBlogsRepositoryFactory;
import app.shopify.data.di.ShopifyModule_ProvideCartRepositoryFactory;
import app.shopify.data.di.ShopifyModule_ProvideCheckoutRepoFactory;
import app.shopify.data.di.ShopifyModule_ProvideCollectionRepositoryFactory;
import app.shopify.data.di.ShopifyModule_ProvideCustomerRepositoryFactory;
import app.shopify.data.di.ShopifyModule_ProvideGraphClientManagerFactory;
import app.shopify.data.di.ShopifyModule_ProvidePageRepositoryFactory;
import app.shopify.data.di.ShopifyModule_ProvideProductsRepositoryFactory;
import app.shopify.data.di.ShopifyModule_ProvideShopifyRepositoryFactory;
import app.shopify.route.RouteApi;
import app.shopify.route.RouteModule_ProvideRouteApiFactory;
import app.norsanor.cart.CartViewModel;
import app.norsanor.cart.CartViewModel_HiltModules;
import app.norsanor.checkout.CheckOutViewModel;
import app.norsanor.checkout.CheckOutViewModel_HiltModules;
import app.norsanor.core.ResourceProvider;
import app.norsanor.core.di.Analytics_ProvideNorsaNorAnalyticsFactory;
import app.norsanor.core.di.CoroutineDispatchersModule_ProvidesDefaultDispatcherFactory;
import app.norsanor.core.di.CoroutineDispatchersModule_ProvidesIoDispatcherFactory;
import app.norsanor.core.di.CoroutinesScopesModule_ProvidesCoroutineScopeFactory;
import app.norsanor.data.api.ClientApi;
import app.norsanor.data.api.CustomerApi;
import app.norsanor.data.di.NorsaNorModule_ProvideAccountRepositoryFactory;
import app.norsanor.data.di.NorsaNorModule_ProvideAnalyticsRepositoryFactory;
import app.norsanor.data.di.NorsaNorModule_ProvideClientApiFactory;
import app.norsanor.data.di.NorsaNorModule_ProvideClientRepositoryFactory;
import app.norsanor.data.di.NorsaNorModule_ProvideCountriesRepositoryFactory;
import app.norsanor.data.di.NorsaNorModule_ProvideCustomerApiFactory;
import app.norsanor.data.di.NorsaNorModule_ProvideNotificationRepositoryFactory;
import app.norsanor.data.di.NorsaNorModule_ProvideRetrofitFactory;
import app.norsanor.data.di.NorsaNorModule_ProvideSaveProductsRepositoryFactory;
import app.norsanor.data.di.NorsaNorModule_ProvideNorsaNorCoreManagerFactory;
import app.norsanor.data.di.NorsaNorModule_ProvideSubscriptionRepositoryFactory;
import app.norsanor.datastore.DataStoreModule_ProvideDataStoreManagerFactory;
import app.norsanor.datastore.DataStoreModule_ProvideSessionManagerFactory;
import app.norsanor.domain.NorsaNorCoreManager;
import app.norsanor.domain.interactor.cart.AddToCart;
import app.norsanor.domain.interactor.cart.DeleteCartItem;
import app.norsanor.domain.interactor.cart.GetCart;
import app.norsanor.domain.interactor.cart.UpdateCartItemQuantity;
import app.norsanor.domain.interactor.cart.UpdateCartVariant;
import app.norsanor.domain.interactor.checkout.AddAttributesToCheckout;
import app.norsanor.domain.interactor.checkout.AddEmailToCheckout;
import app.norsanor.domain.interactor.checkout.AddGiftCard;
import app.norsanor.domain.interactor.checkout.AddRouteToCheckOut;
import app.norsanor.domain.interactor.checkout.AddShippingAddressToCheckout;
import app.norsanor.domain.interactor.checkout.AddShippingToCheckout;
import app.norsanor.domain.interactor.checkout.AddZapietIdToLineItems;
import app.norsanor.domain.interactor.checkout.ApplyDiscountCode;
import app.norsanor.domain.interactor.checkout.CheckoutStatusPoll;
import app.norsanor.domain.interactor.checkout.CreateCheckout;
import app.norsanor.domain.interactor.checkout.DeleteRouteFromCheckOut;
import app.norsanor.domain.interactor.checkout.GetCountries;
import app.norsanor.domain.interactor.checkout.GetProvinces;
import app.norsanor.domain.interactor.checkout.GetRouteQuote;
import app.norsanor.domain.interactor.checkout.GetRouteVariant;
import app.norsanor.domain.interactor.checkout.GetShippingRates;
import app.norsanor.domain.interactor.checkout.RemoveDiscountCode;
import app.norsanor.domain.interactor.checkout.RemoveGiftCard;
import app.norsanor.domain.interactor.checkout.ValidateShippingAddress;
import app.norsanor.domain.interactor.customer.CreateCustomerAddress;
import app.norsanor.domain.interactor.customer.DeleteCustomerAddress;
import app.norsanor.domain.interactor.customer.GetCustomerAddresses;
import app.norsanor.domain.interactor.customer.UpdateCustomerAddress;
import app.norsanor.domain.interactor.customer.UpdateUserAddressToDefault;
import app.norsanor.domain.interactor.customer.ValidateEmail;
import app.norsanor.domain.interactor.products.AppendReviews;
import app.norsanor.domain.interactor.products.GetInfiniteOptions;
import app.norsanor.domain.interactor.products.GetProductRecommendationsByOrder;
import app.norsanor.domain.interactor.products.GetProductRecommendationsByRecentlyViewed;
import app.norsanor.domain.interactor.products.GetProductRecommendationsByWishlist;
import app.norsanor.domain.interactor.products.GetRecentlyViewedProducts;
import app.norsanor.domain.interactor.products.GetVariantBySelectedOptions;
import app.norsanor.domain.interactor.products.SubscribeToProduct;
import app.norsanor.domain.interactor.shop.GetCollections;
import app.norsanor.domain.interactor.shop.UpdateSearchHistory;
import app.norsanor.domain.interactor.wishlist.ToggleWishlist;
import app.norsanor.domain.repository.AccountRepository;
import app.norsanor.domain.repository.AnalyticsRepository;
import app.norsanor.domain.repository.BlogsRepository;
import app.norsanor.domain.repository.CartRepository;
import app.norsanor.domain.repository.CheckoutRepository;
import app.norsanor.domain.repository.ClientRepository;
import app.norsanor.domain.repository.CollectionRepository;
import app.norsanor.domain.repository.CountriesRepository;
import app.norsanor.domain.repository.CustomerRepository;
import app.norsanor.domain.repository.DataStoreManager;
import app.norsanor.domain.repository.NetworkMonitor;
import app.norsanor.domain.repository.NotificationRepository;
import app.norsanor.domain.repository.PageRepository;
import app.norsanor.domain.repository.ProductRepository;
import app.norsanor.domain.repository.SavedProductsRepository;
import app.norsanor.domain.repository.SessionManager;
import app.norsanor.domain.repository.ShopifyRepository;
import app.norsanor.domain.repository.SubscriptionRepository;
import app.norsanor.homepage.HomeViewModel;
import app.norsanor.homepage.HomeViewModel_HiltModules;
import app.norsanor.homepage.blogs.BlogsViewModel;
import app.norsanor.homepage.blogs.BlogsViewModel_HiltModules;
import app.norsanor.homepage.featured_collection.FeaturedCollectionViewModel;
import app.norsanor.homepage.featured_collection.FeaturedCollectionViewModel_HiltModules;
import app.norsanor.homepage.product_recommendations.ProductRecommendationsViewModel;
import app.norsanor.homepage.product_recommendations.ProductRecommendationsViewModel_HiltModules;
import app.norsanor.product_list.QuickAddToCartViewModel;
import app.norsanor.product_list.QuickAddToCartViewModel_HiltModules;
import app.norsanor.productdetail.ProductDetailViewModel;
import app.norsanor.productdetail.ProductDetailViewModel_HiltModules;
import app.norsanor.productdetail.page.PageViewModel;
import app.norsanor.productdetail.page.PageViewModel_HiltModules;
import app.norsanor.productdetail.recommendations.RecommendedProductsViewModel;
import app.norsanor.productdetail.recommendations.RecommendedProductsViewModel_HiltModules;
import app.norsanor.productdetail.reviews.ReviewsViewModel;
import app.norsanor.productdetail.reviews.ReviewsViewModel_HiltModules;
import app.norsanor.room.AppDatabase;
import app.norsanor.room.PersistenceModule_ProvideAppDatabaseFactory;
import app.norsanor.room.PersistenceModule_ProvideCustomerDaoFactory;
import app.norsanor.room.PersistenceModule_ProvideNotificationDaoFactory;
import app.norsanor.room.PersistenceModule_ProvideRecentlyViewedProductDaoFactory;
import app.norsanor.room.PersistenceModule_ProvideSubscriptionDaoFactory;
import app.norsanor.room.PersistenceModule_ProvideWishlistItemDaoFactory;
import app.norsanor.room.dao.CustomerDao;
import app.norsanor.room.dao.NotificationDao;
import app.norsanor.room.dao.RecentlyViewedDao;
import app.norsanor.room.dao.SubscriptionDao;
import app.norsanor.room.dao.WishlistDao;
import app.norsanor.shop.components.SearchViewModel;
import app.norsanor.shop.components.SearchViewModel_HiltModules;
import app.norsanor.snacksquadltd.di.AppModule_ProvideConfirmPasswordFactory;
import app.norsanor.snacksquadltd.di.AppModule_ProvideFiltersUseCaseFactory;
import app.norsanor.snacksquadltd.di.AppModule_ProvideResourceProviderFactory;
import app.norsanor.snacksquadltd.di.AppModule_ProvideValidateEmailFactory;
import app.norsanor.snacksquadltd.di.AppModule_ProvideValidatePasswordFactory;
import app.norsanor.snacksquadltd.di.AppModule_ProvideValidatePhoneFactory;
import app.norsanor.snacksquadltd.di.NetworkModule_BindsNetworkMonitorFactory;
import app.norsanor.snacksquadltd.di.NetworkModule_GetOkHttpClientFactory;
import app.norsanor.snacksquadltd.domain.FiltersUseCase;
import app.norsanor.snacksquadltd.domain.GetCollection;
import app.norsanor.snacksquadltd.domain.GetCollectionFilters;
import app.norsanor.snacksquadltd.domain.GetCollectionProducts;
import app.norsanor.snacksquadltd.domain.GetCustomerDetails;
import app.norsanor.snacksquadltd.domain.GetCustomerInfo;
import app.norsanor.snacksquadltd.domain.GetRewards;
import app.norsanor.snacksquadltd.domain.RedeemReward;
import app.norsanor.snacksquadltd.domain.ValidateConfirmPassword;
import app.norsanor.snacksquadltd.domain.ValidateName;
import app.norsanor.snacksquadltd.domain.ValidatePassword;
import app.norsanor.snacksquadltd.domain.ValidatePhone;
import app.norsanor.snacksquadltd.presentation.MainActivity;
import app.norsanor.snacksquadltd.presentation.MainViewModel;
import app.norsanor.snacksquadltd.presentation.MainViewModel_HiltModules;
import app.norsanor.snacksquadltd.presentation.account.AccountViewModel;
import app.norsanor.snacksquadltd.presentation.account.AccountViewModel_HiltModules;
import app.norsanor.snacksquadltd.presentation.account.details.UserViewModel;
import app.norsanor.snacksquadltd.presentation.account.details.UserViewModel_HiltModules;
import app.norsanor.snacksquadltd.presentation.account.notifications.NotificationViewModel;
import app.norsanor.snacksquadltd.presentation.account.notifications.NotificationViewModel_HiltModules;
import app.norsanor.snacksquadltd.presentation.account.orders.OrdersViewModel;
import app.norsanor.snacksquadltd.presentation.account.orders.OrdersViewModel_HiltModules;
import app.norsanor.snacksquadltd.presentation.account.rewards.RewardsViewModel;
import app.norsanor.snacksquadltd.presentation.account.rewards.RewardsViewModel_HiltModules;
import app.norsanor.snacksquadltd.presentation.account.signin.SignInViewModel;
import app.norsanor.snacksquadltd.presentation.account.signin.SignInViewModel_HiltModules;
import app.norsanor.snacksquadltd.presentation.account.signup.SignUpViewModel;
import app.norsanor.snacksquadltd.presentation.account.signup.SignUpViewModel_HiltModules;
import app.norsanor.snacksquadltd.presentation.collection.CollectionViewModel;
import app.norsanor.snacksquadltd.presentation.collection.CollectionViewModel_HiltModules;
import app.norsanor.snacksquadltd.presentation.collection.filters.FilterViewModel;
import app.norsanor.snacksquadltd.presentation.collection.filters.FilterViewModel_HiltModules;
import app.norsanor.snacksquadltd.presentation.settings.SettingsViewModel;
import app.norsanor.snacksquadltd.presentation.settings.SettingsViewModel_HiltModules;
import app.norsanor.snacksquadltd.presentation.settings.country.language.currency.LanguageAndCountryViewModel;
import app.norsanor.snacksquadltd.presentation.settings.country.language.currency.LanguageAndCountryViewModel_HiltModules;
import app.norsanor.snacksquadltd.presentation.welcome.WelcomeViewModel;
import app.norsanor.snacksquadltd.presentation.welcome.WelcomeViewModel_HiltModules;
import app.norsanor.storelabcore.analytics.AnalyticsWriter;
import app.norsanor.wishlist.WishlistViewModel;
import app.norsanor.wishlist.WishlistViewModel_HiltModules;
import app.norsanor.zapiet.Zapiet;
import app.norsanor.zapiet.ZapietModule_ProvideLocalDeliveryFactory;
import app.norsanor.zapiet.ZapietModule_ProvidePickupFactory;
import app.norsanor.zapiet.ZapietModule_ProvideShippingFactory;
import app.norsanor.zapiet.ZapietModule_ProvideZapietApiFactory;
import app.norsanor.zapiet.delivery.LocalDelivery;
import app.norsanor.zapiet.network.ZapietApi;
import app.norsanor.zapiet.pickup.Pickup;
import app.norsanor.zapiet.shipping.Shipping;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.Map;
import java.util.Set;

import kotlinx.coroutines.CoroutineScope;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Holds no state of its own. The only way in is builder(), and every component implementation
 * below is a private nested class reached, directly or through builders, from the SingletonCImpl
 * that build() returns.
 */
public final class DaggerNorsaNorApplication_HiltComponents_SingletonC {
  /**
   * Private, so the outer class is never instantiated and serves only to hold builder() and the
   * nested types.
   */
  private DaggerNorsaNorApplication_HiltComponents_SingletonC() {
  }

  /**
   * Returns a new Builder on each call, and nothing is shared between builders. Two builders each
   * taken through build() give two independent graphs, each with its own database, Retrofit,
   * GraphClientManager and other cached objects.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the one input the root graph needs. The module has no default and must be supplied
   * before build() is called.
   */
  public static final class Builder {
    /**
     * Stays null until applicationContextModule(...) is called, and build() checks for that.
     */
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    /**
     * Rejects null at once through Preconditions.checkNotNull, so a null module fails at the point
     * where it is passed in rather than later in build(). Calling this twice keeps the second
     * module.
     */
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * Only the module is checked here. The SingletonCImpl constructor assigns all 43 providers but
     * builds none of the objects behind them, so build() stays cheap, and the database and network
     * clients come into being on first request.
     */
    public NorsaNorApplication_HiltComponents.SingletonC build() {
      // Throws IllegalStateException naming ApplicationContextModule if the setter was never
      // called, before any component exists.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      // The module is stored in SingletonCImpl and read again every time a provider needs the
      // Context or the Application.
      return new SingletonCImpl(applicationContextModule);
    }
  }

  /**
   * Component for a View that sits inside a fragment. It keeps references to all four ancestor
   * components and adds no providers of its own.
   */
  private static final class ViewWithFragmentCImpl extends NorsaNorApplication_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    /**
     * Called only from ViewWithFragmentCBuilder.build(), after that builder has checked that a
     * View was given.
     */
    private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      // The parents are stored in the same order as the chain they form: singleton, retained,
      // activity, fragment.
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  /**
   * Component for one Fragment. It builds no objects itself: its ViewModel factory comes from the
   * hosting activity's component, and views inside the fragment get child components through
   * viewWithFragmentComponentBuilder().
   */
  private static final class FragmentCImpl extends NorsaNorApplication_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    /**
     * Passed as the parent when view-with-fragment builders are made, so those child components
     * point back at this exact fragment component.
     */
    private final FragmentCImpl fragmentCImpl = this;

    /**
     * Created only by FragmentCBuilder.build() after a non-null Fragment check. The three
     * ancestors are kept so that child components can be given the same chain.
     */
    private FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    /**
     * Delegates to the activity component, so a fragment's ViewModel factory uses the same 26 keys
     * and the same ViewModel wiring as its activity. Each call still yields a new factory object,
     * because the activity component creates one per call.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    /**
     * Returns a new builder on each call. It carries this fragment component as parent and needs a
     * View before build() will succeed.
     */
    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }
  }

  /**
   * Component for a View that is not tied to a fragment. It stores its three ancestors and adds no
   * providers.
   */
  private static final class ViewCImpl extends NorsaNorApplication_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    /**
     * Created only by ViewCBuilder.build(), which has already rejected a null View.
     */
    private ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }
  }

  /**
   * Component for one Activity. It hands Hilt the list of ViewModel classes this graph can build,
   * together with a builder for ViewModel components. It also creates fragment and view child
   * components that keep this activity component as their parent.
   */
  private static final class ActivityCImpl extends NorsaNorApplication_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Passed to fragment and view builders so that their components point back at this activity
     * component and share its ancestors.
     */
    private final ActivityCImpl activityCImpl = this;

    /**
     * Created only by ActivityCBuilder.build() once the Activity is known to be non-null. The
     * activity itself is not kept; only the two parent references are.
     */
    private ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    /**
     * The body is empty, so no fields of MainActivity are set through this method.
     */
    @Override
    public void injectMainActivity(MainActivity mainActivity) {
    }

    /**
     * Pairs the key set from getViewModelKeys() with a new ViewModelCBuilder bound to this
     * activity's parents. The builder is not built here. Each build() on it makes a new
     * ViewModelCImpl holding whatever SavedStateHandle was set last, so each ViewModel can get a
     * component of its own.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    /**
     * Builds a new immutable map on every call. Its keys are the fully qualified class names from
     * LazyClassKeyProvider, wrapped by LazyClassKeyMap so the map can be read with Class keys. A
     * new Hilt ViewModel must be added here and in ViewModelCImpl.getHiltViewModelMap under the
     * same name, or the two lists no longer describe the same set.
     */
    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      // ImmutableMap's builder throws at build() if the same name is put twice, so a duplicated
      // entry fails on the first call of this method instead of silently replacing another. The
      // expected size of 26 only pre-sizes the builder; it does not cap or check the count. Each
      // value is whatever that ViewModel's KeyModule.provide() returns.
      return LazyClassKeyMap.<Boolean>of(ImmutableMap.<String, Boolean>builderWithExpectedSize(26).put(LazyClassKeyProvider.app_norsanor_snacksquadltd_presentation_account_AccountViewModel, AccountViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.app_norsanor_homepage_blogs_BlogsViewModel, BlogsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.app_norsanor_cart_CartViewModel, CartViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.app_norsanor_checkout_CheckOutViewModel, CheckOutViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.app_norsanor_snacksquadltd_presentation_collection_CollectionViewModel, CollectionViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.app_norsanor_homepage_featured_collection_FeaturedCollectionViewModel, FeaturedCollectionViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.app_norsanor_snacksquadltd_presentation_collection_filters_FilterViewModel, FilterViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.app_norsanor_homepage_HomeViewModel, HomeViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.app_norsanor_snacksquadltd_presentation_settings_country_language_currency_LanguageAndCountryViewModel, LanguageAndCountryViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.app_norsanor_snacksquadltd_presentation_MainViewModel, MainViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.app_norsanor_snacksquadltd_presentation_account_notifications_NotificationViewModel, NotificationViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.app_norsanor_snacksquadltd_presentation_account_orders_OrdersViewModel, OrdersViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.app_norsanor_productdetail_page_PageViewModel, PageViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.app_norsanor_productdetail_ProductDetailViewModel, ProductDetailViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.app_norsanor_homepage_product_recommendations_ProductRecommendationsViewModel, ProductRecommendationsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.app_norsanor_product_list_QuickAddToCartViewModel, QuickAddToCartViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.app_norsanor_productdetail_recommendations_RecommendedProductsViewModel, RecommendedProductsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.app_norsanor_productdetail_reviews_ReviewsViewModel, ReviewsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.app_norsanor_snacksquadltd_presentation_account_rewards_RewardsViewModel, RewardsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.app_norsanor_shop_components_SearchViewModel, SearchViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.app_norsanor_snacksquadltd_presentation_settings_SettingsViewModel, SettingsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.app_norsanor_snacksquadltd_presentation_account_signin_SignInViewModel, SignInViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.app_norsanor_snacksquadltd_presentation_account_signup_SignUpViewModel, SignUpViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.app_norsanor_snacksquadltd_presentation_account_details_UserViewModel, UserViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.app_norsanor_snacksquadltd_presentation_welcome_WelcomeViewModel, WelcomeViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.app_norsanor_wishlist_WishlistViewModel, WishlistViewModel_HiltModules.KeyModule.provide()).build());
    }

    /**
     * Same kind of builder that getHiltInternalFactoryFactory passes along. A new one is made per
     * call, holding only the singleton and retained parents, because a ViewModel component never
     * depends on the activity.
     */
    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    /**
     * Fragment components get this activity and its two ancestors, so every fragment's chain ends
     * at the same singleton graph.
     */
    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * View components skip the fragment level and take this activity component as their nearest
     * parent.
     */
    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * Holds each ViewModel's fully qualified class name as a String, so getViewModelKeys builds
     * its map from names rather than Class objects.
     */
    private static final class LazyClassKeyProvider {
      /**
       * Each string must equal the class's getName() exactly. A misspelt name would leave that
       * ViewModel's key unmatched when the map is read with a Class.
       */
      static String app_norsanor_snacksquadltd_presentation_account_details_UserViewModel = "app.norsanor.snacksquadltd.presentation.account.details.UserViewModel";

      static String app_norsanor_snacksquadltd_presentation_account_orders_OrdersViewModel = "app.norsanor.snacksquadltd.presentation.account.orders.OrdersViewModel";

      static String app_norsanor_product_list_QuickAddToCartViewModel = "app.norsanor.product_list.QuickAddToCartViewModel";

      static String app_norsanor_wishlist_WishlistViewModel = "app.norsanor.wishlist.WishlistViewModel";

      static String app_norsanor_snacksquadltd_presentation_collection_CollectionViewModel = "app.norsanor.snacksquadltd.presentation.collection.CollectionViewModel";

      static String app_norsanor_snacksquadltd_presentation_settings_country_language_currency_LanguageAndCountryViewModel = "app.norsanor.snacksquadltd.presentation.settings.country.language.currency.LanguageAndCountryViewModel";

      static String app_norsanor_homepage_blogs_BlogsViewModel = "app.norsanor.homepage.blogs.BlogsViewModel";

      static String app_norsanor_shop_components_SearchViewModel = "app.norsanor.shop.components.SearchViewModel";

      static String app_norsanor_snacksquadltd_presentation_MainViewModel = "app.norsanor.snacksquadltd.presentation.MainViewModel";

      static String app_norsanor_snacksquadltd_presentation_welcome_WelcomeViewModel = "app.norsanor.snacksquadltd.presentation.welcome.WelcomeViewModel";

      static String app_norsanor_homepage_HomeViewModel = "app.norsanor.homepage.HomeViewModel";

      static String app_norsanor_homepage_product_recommendations_ProductRecommendationsViewModel = "app.norsanor.homepage.product_recommendations.ProductRecommendationsViewModel";

      static String app_norsanor_productdetail_page_PageViewModel = "app.norsanor.productdetail.page.PageViewModel";

      static String app_norsanor_productdetail_ProductDetailViewModel = "app.norsanor.productdetail.ProductDetailViewModel";

      static String app_norsanor_productdetail_recommendations_RecommendedProductsViewModel = "app.norsanor.productdetail.recommendations.RecommendedProductsViewModel";

      static String app_norsanor_productdetail_reviews_ReviewsViewModel = "app.norsanor.productdetail.reviews.ReviewsViewModel";

      static String app_norsanor_snacksquadltd_presentation_collection_filters_FilterViewModel = "app.norsanor.snacksquadltd.presentation.collection.filters.FilterViewModel";

      static String app_norsanor_checkout_CheckOutViewModel = "app.norsanor.checkout.CheckOutViewModel";

      static String app_norsanor_cart_CartViewModel = "app.norsanor.cart.CartViewModel";

      static String app_norsanor_snacksquadltd_presentation_account_signup_SignUpViewModel = "app.norsanor.snacksquadltd.presentation.account.signup.SignUpViewModel";

      static String app_norsanor_snacksquadltd_presentation_settings_SettingsViewModel = "app.norsanor.snacksquadltd.presentation.settings.SettingsViewModel";

      static String app_norsanor_snacksquadltd_presentation_account_notifications_NotificationViewModel = "app.norsanor.snacksquadltd.presentation.account.notifications.NotificationViewModel";

      static String app_norsanor_snacksquadltd_presentation_account_rewards_RewardsViewModel = "app.norsanor.snacksquadltd.presentation.account.rewards.RewardsViewModel";

      static String app_norsanor_homepage_featured_collection_FeaturedCollectionViewModel = "app.norsanor.homepage.featured_collection.FeaturedCollectionViewModel";

      static String app_norsanor_snacksquadltd_presentation_account_signin_SignInViewModel = "app.norsanor.snacksquadltd.presentation.account.signin.SignInViewModel";

      static String app_norsanor_snacksquadltd_presentation_account_AccountViewModel = "app.norsanor.snacksquadltd.presentation.account.AccountViewModel";

      AccountViewModel app_norsanor_snacksquadltd_presentation_account_AccountViewModel2;

      BlogsViewModel app_norsanor_homepage_blogs_BlogsViewModel2;

      CartViewModel app_norsanor_cart_CartViewModel2;

      CheckOutViewModel app_norsanor_checkout_CheckOutViewModel2;

      CollectionViewModel app_norsanor_snacksquadltd_presentation_collection_CollectionViewModel2;

      FeaturedCollectionViewModel app_norsanor_homepage_featured_collection_FeaturedCollectionViewModel2;

      FilterViewModel app_norsanor_snacksquadltd_presentation_collection_filters_FilterViewModel2;

      HomeViewModel app_norsanor_homepage_HomeViewModel2;

      LanguageAndCountryViewModel app_norsanor_snacksquadltd_presentation_settings_country_language_currency_LanguageAndCountryViewModel2;

      MainViewModel app_norsanor_snacksquadltd_presentation_MainViewModel2;

      NotificationViewModel app_norsanor_snacksquadltd_presentation_account_notifications_NotificationViewModel2;

      OrdersViewModel app_norsanor_snacksquadltd_presentation_account_orders_OrdersViewModel2;

      PageViewModel app_norsanor_productdetail_page_PageViewModel2;

      ProductDetailViewModel app_norsanor_productdetail_ProductDetailViewModel2;

      ProductRecommendationsViewModel app_norsanor_homepage_product_recommendations_ProductRecommendationsViewModel2;

      QuickAddToCartViewModel app_norsanor_product_list_QuickAddToCartViewModel2;

      RecommendedProductsViewModel app_norsanor_productdetail_recommendations_RecommendedProductsViewModel2;

      ReviewsViewModel app_norsanor_productdetail_reviews_ReviewsViewModel2;

      RewardsViewModel app_norsanor_snacksquadltd_presentation_account_rewards_RewardsViewModel2;

      SearchViewModel app_norsanor_shop_components_SearchViewModel2;

      SettingsViewModel app_norsanor_snacksquadltd_presentation_settings_SettingsViewModel2;

      SignInViewModel app_norsanor_snacksquadltd_presentation_account_signin_SignInViewModel2;

      SignUpViewModel app_norsanor_snacksquadltd_presentation_account_signup_SignUpViewModel2;

      UserViewModel app_norsanor_snacksquadltd_presentation_account_details_UserViewModel2;

      WelcomeViewModel app_norsanor_snacksquadltd_presentation_welcome_WelcomeViewModel2;

      WishlistViewModel app_norsanor_wishlist_WishlistViewModel2;
    }
  }

  /**
   * Component for a single ViewModel. It holds that ViewModel's SavedStateHandle and exposes one
   * provider per Hilt ViewModel through getHiltViewModelMap. Its private factory methods build a
   * new interactor on every call from the singleton graph's shared repositories.
   */
  private static final class ViewModelCImpl extends NorsaNorApplication_HiltComponents.ViewModelC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Read by the cases for BlogsViewModel, CollectionViewModel, FilterViewModel, MainViewModel,
     * PageViewModel, ProductDetailViewModel and ReviewsViewModel. The other nineteen ViewModels
     * are built without it.
     */
    private final SavedStateHandle savedStateHandle;

    /**
     * Handed to each SwitchingProvider so that its get() can call this component's private
     * interactor factories and read savedStateHandle.
     */
    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * Each of these 26 fields is filled in initialize() with a SwitchingProvider whose id matches
     * a case in SwitchingProvider.get(). None is wrapped in DoubleCheck, so every get() constructs
     * a new ViewModel.
     */
    private Provider<AccountViewModel> accountViewModelProvider;

    private Provider<BlogsViewModel> blogsViewModelProvider;

    private Provider<CartViewModel> cartViewModelProvider;

    private Provider<CheckOutViewModel> checkOutViewModelProvider;

    private Provider<CollectionViewModel> collectionViewModelProvider;

    private Provider<FeaturedCollectionViewModel> featuredCollectionViewModelProvider;

    private Provider<FilterViewModel> filterViewModelProvider;

    private Provider<HomeViewModel> homeViewModelProvider;

    private Provider<LanguageAndCountryViewModel> languageAndCountryViewModelProvider;

    private Provider<MainViewModel> mainViewModelProvider;

    private Provider<NotificationViewModel> notificationViewModelProvider;

    private Provider<OrdersViewModel> ordersViewModelProvider;

    private Provider<PageViewModel> pageViewModelProvider;

    private Provider<ProductDetailViewModel> productDetailViewModelProvider;

    private Provider<ProductRecommendationsViewModel> productRecommendationsViewModelProvider;

    private Provider<QuickAddToCartViewModel> quickAddToCartViewModelProvider;

    private Provider<RecommendedProductsViewModel> recommendedProductsViewModelProvider;

    private Provider<ReviewsViewModel> reviewsViewModelProvider;

    private Provider<RewardsViewModel> rewardsViewModelProvider;

    private Provider<SearchViewModel> searchViewModelProvider;

    private Provider<SettingsViewModel> settingsViewModelProvider;

    private Provider<SignInViewModel> signInViewModelProvider;

    private Provider<SignUpViewModel> signUpViewModelProvider;

    private Provider<UserViewModel> userViewModelProvider;

    private Provider<WelcomeViewModel> welcomeViewModelProvider;

    private Provider<WishlistViewModel> wishlistViewModelProvider;

    /**
     * savedStateHandle is stored before initialize() runs, and the providers read it only when
     * their get() is called. By then it is always set.
     */
    private ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.savedStateHandle = savedStateHandleParam;
      initialize(savedStateHandleParam, viewModelLifecycleParam);

    }

    /**
     * Like every factory method below, this returns a new instance per call, while the
     * repositories passed in are the singleton graph's cached ones. Used by AccountViewModel
     * directly and, through getCustomerInfo, by RewardsViewModel.
     */
    private GetCustomerDetails getCustomerDetails() {
      return new GetCustomerDetails(singletonCImpl.provideDataStoreManagerProvider.get(), singletonCImpl.provideAccountRepositoryProvider.get(), singletonCImpl.provideCustomerRepositoryProvider.get());
    }

    /**
     * Called directly by the Cart, CheckOut, Collection, FeaturedCollection, ProductDetail and
     * ProductRecommendations cases, and also inside createCheckout and getRouteQuote. So
     * CheckOutViewModel ends up with three separate GetCart objects: one passed directly, one
     * inside CreateCheckout and one inside GetRouteQuote.
     */
    private GetCart getCart() {
      return new GetCart(singletonCImpl.provideDataStoreManagerProvider.get(), singletonCImpl.provideCartRepositoryProvider.get());
    }

    /**
     * Used by CartViewModel and QuickAddToCartViewModel. Each gets its own copy built over the
     * same CartRepository and DataStoreManager.
     */
    private UpdateCartItemQuantity updateCartItemQuantity() {
      return new UpdateCartItemQuantity(singletonCImpl.provideDataStoreManagerProvider.get(), singletonCImpl.provideCartRepositoryProvider.get());
    }

    /**
     * Depends only on the product repository. One is built for ProductDetailViewModel directly,
     * and another inside each updateCartVariant call.
     */
    private GetVariantBySelectedOptions getVariantBySelectedOptions() {
      return new GetVariantBySelectedOptions(singletonCImpl.provideProductsRepositoryProvider.get());
    }

    /**
     * Calls getVariantBySelectedOptions() for a private instance rather than sharing one. Its
     * arguments run variant lookup, cart repository, then DataStoreManager, whereas
     * updateCartItemQuantity takes the DataStoreManager first, so the two constructors are not
     * interchangeable.
     */
    private UpdateCartVariant updateCartVariant() {
      return new UpdateCartVariant(getVariantBySelectedOptions(), singletonCImpl.provideCartRepositoryProvider.get(), singletonCImpl.provideDataStoreManagerProvider.get());
    }

    /**
     * Gets the shared analytics repository alongside the cart repository and data store, the same
     * AnalyticsRepository instance every other analytics user in the graph receives.
     */
    private DeleteCartItem deleteCartItem() {
      return new DeleteCartItem(singletonCImpl.provideCartRepositoryProvider.get(), singletonCImpl.provideDataStoreManagerProvider.get(), singletonCImpl.provideAnalyticsRepositoryProvider.get());
    }

    /**
     * Used by the Cart, Collection, FeaturedCollection, ProductDetail, ProductRecommendations and
     * Wishlist cases. Every instance wraps the one cached SavedProductsRepository, so changes made
     * through any of them go to the same wishlist and recently-viewed DAOs.
     */
    private ToggleWishlist toggleWishlist() {
      return new ToggleWishlist(singletonCImpl.provideSaveProductsRepositoryProvider.get(), singletonCImpl.provideAnalyticsRepositoryProvider.get());
    }

    /**
     * Builds its own GetCart by calling getCart(), separate from the GetCart that
     * CheckOutViewModel receives directly.
     */
    private CreateCheckout createCheckout() {
      return new CreateCheckout(singletonCImpl.provideCheckoutRepoProvider.get(), getCart(), singletonCImpl.provideAnalyticsRepositoryProvider.get(), singletonCImpl.provideResourceProvider.get());
    }

    /**
     * Called once for CheckOutViewModel directly and once inside each of the four address-changing
     * interactors below. Worked count: one checkout ViewModel holds five GetCustomerAddresses
     * objects, all over the same customer repository.
     */
    private GetCustomerAddresses getCustomerAddresses() {
      return new GetCustomerAddresses(singletonCImpl.provideCustomerRepositoryProvider.get(), singletonCImpl.provideDataStoreManagerProvider.get());
    }

    /**
     * Built once for CheckOutViewModel directly and again inside addZapietIdToLineItems, which
     * gives two instances per checkout ViewModel.
     */
    private AddShippingAddressToCheckout addShippingAddressToCheckout() {
      return new AddShippingAddressToCheckout(singletonCImpl.provideCheckoutRepoProvider.get(), singletonCImpl.provideResourceProvider.get());
    }

    /**
     * This method and the next three share one shape: the customer repository, the
     * DataStoreManager, a new GetCustomerAddresses and the ResourceProvider, in that argument
     * order.
     */
    private UpdateCustomerAddress updateCustomerAddress() {
      return new UpdateCustomerAddress(singletonCImpl.provideCustomerRepositoryProvider.get(), singletonCImpl.provideDataStoreManagerProvider.get(), getCustomerAddresses(), singletonCImpl.provideResourceProvider.get());
    }

    private CreateCustomerAddress createCustomerAddress() {
      return new CreateCustomerAddress(singletonCImpl.provideCustomerRepositoryProvider.get(), singletonCImpl.provideDataStoreManagerProvider.get(), getCustomerAddresses(), singletonCImpl.provideResourceProvider.get());
    }

    private DeleteCustomerAddress deleteCustomerAddress() {
      return new DeleteCustomerAddress(singletonCImpl.provideCustomerRepositoryProvider.get(), singletonCImpl.provideDataStoreManagerProvider.get(), getCustomerAddresses(), singletonCImpl.provideResourceProvider.get());
    }

    private UpdateUserAddressToDefault updateUserAddressToDefault() {
      return new UpdateUserAddressToDefault(singletonCImpl.provideCustomerRepositoryProvider.get(), singletonCImpl.provideDataStoreManagerProvider.get(), getCustomerAddresses(), singletonCImpl.provideResourceProvider.get());
    }

    /**
     * From here through removeDiscountCode, each checkout step takes only the cached
     * CheckoutRepository and ResourceProvider, so all of them receive the very same repository
     * object.
     */
    private GetShippingRates getShippingRates() {
      return new GetShippingRates(singletonCImpl.provideCheckoutRepoProvider.get(), singletonCImpl.provideResourceProvider.get());
    }

    private AddShippingToCheckout addShippingToCheckout() {
      return new AddShippingToCheckout(singletonCImpl.provideCheckoutRepoProvider.get(), singletonCImpl.provideResourceProvider.get());
    }

    private AddEmailToCheckout addEmailToCheckout() {
      return new AddEmailToCheckout(singletonCImpl.provideCheckoutRepoProvider.get(), singletonCImpl.provideResourceProvider.get());
    }

    private AddGiftCard addGiftCard() {
      return new AddGiftCard(singletonCImpl.provideCheckoutRepoProvider.get(), singletonCImpl.provideResourceProvider.get());
    }

    private RemoveGiftCard removeGiftCard() {
      return new RemoveGiftCard(singletonCImpl.provideCheckoutRepoProvider.get(), singletonCImpl.provideResourceProvider.get());
    }

    private ApplyDiscountCode applyDiscountCode() {
      return new ApplyDiscountCode(singletonCImpl.provideCheckoutRepoProvider.get(), singletonCImpl.provideResourceProvider.get());
    }

    private RemoveDiscountCode removeDiscountCode() {
      return new RemoveDiscountCode(singletonCImpl.provideCheckoutRepoProvider.get(), singletonCImpl.provideResourceProvider.get());
    }

    /**
     * The only interactor in this class that is handed a dispatcher. The IO dispatcher comes
     * straight from the module's method, not through a cached provider, and is passed with the
     * DataStoreManager and analytics repository.
     */
    private CheckoutStatusPoll checkoutStatusPoll() {
      return new CheckoutStatusPoll(singletonCImpl.provideCheckoutRepoProvider.get(), singletonCImpl.provideDataStoreManagerProvider.get(), singletonCImpl.provideAnalyticsRepositoryProvider.get(), CoroutineDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    /**
     * Takes the application Context, read from applicationContextModule on each call, instead of
     * the ResourceProvider that the neighbouring checkout steps use.
     */
    private AddAttributesToCheckout addAttributesToCheckout() {
      return new AddAttributesToCheckout(singletonCImpl.provideCheckoutRepoProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
    }

    /**
     * Reached only through getRouteQuote. CheckOutViewModel receives no GetRouteVariant of its
     * own.
     */
    private GetRouteVariant getRouteVariant() {
      return new GetRouteVariant(singletonCImpl.provideCheckoutRepoProvider.get(), singletonCImpl.provideResourceProvider.get());
    }

    /**
     * Combines the cached RouteApi with a private GetCart and GetRouteVariant. RouteApi's module
     * method takes no graph inputs, and its result is cached after the first get().
     */
    private GetRouteQuote getRouteQuote() {
      return new GetRouteQuote(singletonCImpl.provideRouteApiProvider.get(), getCart(), getRouteVariant());
    }

    /**
     * Adding and deleting the route item both work through the shared CheckoutRepository, so they
     * act on the same repository that CreateCheckout uses.
     */
    private AddRouteToCheckOut addRouteToCheckOut() {
      return new AddRouteToCheckOut(singletonCImpl.provideCheckoutRepoProvider.get(), singletonCImpl.provideResourceProvider.get());
    }

    private DeleteRouteFromCheckOut deleteRouteFromCheckOut() {
      return new DeleteRouteFromCheckOut(singletonCImpl.provideCheckoutRepoProvider.get(), singletonCImpl.provideResourceProvider.get());
    }

    /**
     * Given nothing but the ResourceProvider, so it receives no repository or network client.
     */
    private ValidateShippingAddress validateShippingAddress() {
      return new ValidateShippingAddress(singletonCImpl.provideResourceProvider.get());
    }

    /**
     * Wraps its own AddShippingAddressToCheckout, separate from the one CheckOutViewModel gets
     * directly, together with the shared CheckoutRepository.
     */
    private AddZapietIdToLineItems addZapietIdToLineItems() {
      return new AddZapietIdToLineItems(singletonCImpl.provideCheckoutRepoProvider.get(), addShippingAddressToCheckout(), singletonCImpl.provideResourceProvider.get());
    }

    /**
     * GetCountries and GetProvinces both wrap the cached CountriesRepository, which
     * LanguageAndCountryViewModel also receives directly.
     */
    private GetCountries getCountries() {
      return new GetCountries(singletonCImpl.provideCountriesRepositoryProvider.get());
    }

    private GetProvinces getProvinces() {
      return new GetProvinces(singletonCImpl.provideCountriesRepositoryProvider.get());
    }

    /**
     * Groups the three cached Zapiet services (pickup, shipping and local delivery), all built
     * over the one cached ZapietApi. Only CheckOutViewModel gets a Zapiet.
     */
    private Zapiet zapiet() {
      return new Zapiet(singletonCImpl.providePickupProvider.get(), singletonCImpl.provideShippingProvider.get(), singletonCImpl.provideLocalDeliveryProvider.get());
    }

    /**
     * Used by CollectionViewModel directly and inside getCollectionFilters for FilterViewModel, so
     * those two ViewModels never share a GetCollection.
     */
    private GetCollection getCollection() {
      return new GetCollection(singletonCImpl.provideCollectionRepositoryProvider.get());
    }

    /**
     * Wraps the shared NorsaNorCoreManager. The collection-product, recommendation and
     * recently-viewed interactors below each call this for a copy of their own.
     */
    private AppendReviews appendReviews() {
      return new AppendReviews(singletonCImpl.provideNorsaNorCoreManagerProvider.get());
    }

    /**
     * Gets the core manager, product repository and its own AppendReviews; only
     * CollectionViewModel uses it.
     */
    private GetCollectionProducts getCollectionProducts() {
      return new GetCollectionProducts(singletonCImpl.provideNorsaNorCoreManagerProvider.get(), singletonCImpl.provideProductsRepositoryProvider.get(), appendReviews());
    }

    /**
     * Nests a new GetCollection beside the shared core manager; only FilterViewModel uses it.
     */
    private GetCollectionFilters getCollectionFilters() {
      return new GetCollectionFilters(singletonCImpl.provideNorsaNorCoreManagerProvider.get(), getCollection());
    }

    /**
     * Used by ProductDetailViewModel and QuickAddToCartViewModel. Both get separate instances over
     * the same cart repository, data store, analytics repository and ResourceProvider.
     */
    private AddToCart addToCart() {
      return new AddToCart(singletonCImpl.provideCartRepositoryProvider.get(), singletonCImpl.provideDataStoreManagerProvider.get(), singletonCImpl.provideAnalyticsRepositoryProvider.get(), singletonCImpl.provideResourceProvider.get());
    }

    /**
     * Same shape as appendReviews: a new wrapper around the cached NorsaNorCoreManager on every
     * call. Used by ProductDetailViewModel and QuickAddToCartViewModel.
     */
    private GetInfiniteOptions getInfiniteOptions() {
      return new GetInfiniteOptions(singletonCImpl.provideNorsaNorCoreManagerProvider.get());
    }

    /**
     * Combines the DataStoreManager with both the client repository and the subscription
     * repository. ProductDetailViewModel and QuickAddToCartViewModel also receive that same
     * subscription repository directly.
     */
    private SubscribeToProduct subscribeToProduct() {
      return new SubscribeToProduct(singletonCImpl.provideDataStoreManagerProvider.get(), singletonCImpl.provideClientRepositoryProvider.get(), singletonCImpl.provideSubscriptionRepositoryProvider.get());
    }

    /**
     * Unlike the other three recommendation interactors, this one reads from the customer
     * repository and the DataStoreManager rather than from the saved-products repository.
     */
    private GetProductRecommendationsByOrder getProductRecommendationsByOrder() {
      return new GetProductRecommendationsByOrder(singletonCImpl.provideDataStoreManagerProvider.get(), singletonCImpl.provideCustomerRepositoryProvider.get(), singletonCImpl.provideProductsRepositoryProvider.get(), appendReviews());
    }

    private GetProductRecommendationsByWishlist getProductRecommendationsByWishlist() {
      return new GetProductRecommendationsByWishlist(singletonCImpl.provideSaveProductsRepositoryProvider.get(), singletonCImpl.provideProductsRepositoryProvider.get(), appendReviews());
    }

    /**
     * GetRecentlyViewedProducts, GetProductRecommendationsByRecentlyViewed and
     * GetProductRecommendationsByWishlist take identical inputs: the SavedProductsRepository, the
     * ProductRepository and a new AppendReviews.
     */
    private GetRecentlyViewedProducts getRecentlyViewedProducts() {
      return new GetRecentlyViewedProducts(singletonCImpl.provideSaveProductsRepositoryProvider.get(), singletonCImpl.provideProductsRepositoryProvider.get(), appendReviews());
    }

    private GetProductRecommendationsByRecentlyViewed getProductRecommendationsByRecentlyViewed(
        ) {
      return new GetProductRecommendationsByRecentlyViewed(singletonCImpl.provideSaveProductsRepositoryProvider.get(), singletonCImpl.provideProductsRepositoryProvider.get(), appendReviews());
    }

    /**
     * Nests a new GetCustomerDetails, so RewardsViewModel reads customer data through its own
     * instance rather than AccountViewModel's.
     */
    private GetCustomerInfo getCustomerInfo() {
      return new GetCustomerInfo(getCustomerDetails(), singletonCImpl.provideNorsaNorCoreManagerProvider.get(), singletonCImpl.provideResourceProvider.get());
    }

    /**
     * GetRewards and RedeemReward take the same two singletons, the core manager and the
     * ResourceProvider, and only RewardsViewModel uses them.
     */
    private GetRewards getRewards() {
      return new GetRewards(singletonCImpl.provideNorsaNorCoreManagerProvider.get(), singletonCImpl.provideResourceProvider.get());
    }

    private RedeemReward redeemReward() {
      return new RedeemReward(singletonCImpl.provideNorsaNorCoreManagerProvider.get(), singletonCImpl.provideResourceProvider.get());
    }

    /**
     * Only SearchViewModel uses this. Its client repository reaches the network through ClientApi
     * and so through the shared Retrofit.
     */
    private GetCollections getCollections() {
      return new GetCollections(singletonCImpl.provideDataStoreManagerProvider.get(), singletonCImpl.provideClientRepositoryProvider.get(), singletonCImpl.provideResourceProvider.get());
    }

    /**
     * Pairs the data store with the analytics repository; built only for SearchViewModel.
     */
    private UpdateSearchHistory updateSearchHistory() {
      return new UpdateSearchHistory(singletonCImpl.provideDataStoreManagerProvider.get(), singletonCImpl.provideAnalyticsRepositoryProvider.get());
    }

    /**
     * ValidateEmail, ValidatePassword, ValidateConfirmPassword and ValidatePhone are cached
     * singletons, but ValidateName is rebuilt here for every SignUpViewModel and UserViewModel.
     */
    private ValidateName validateName() {
      return new ValidateName(singletonCImpl.provideResourceProvider.get());
    }

    /**
     * Creates the 26 providers but builds no ViewModel. Ids 0 to 25 follow the alphabetical order
     * of the ViewModel class names and must match the cases in SwitchingProvider.get(). A provider
     * given an id with no case throws AssertionError on its first get().
     */
    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      // Example: accountViewModelProvider has id 0, so each of its get() calls runs case 0 and
      // returns a new AccountViewModel.
      this.accountViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.blogsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.cartViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.checkOutViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.collectionViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.featuredCollectionViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.filterViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.homeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.languageAndCountryViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.mainViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.notificationViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
      this.ordersViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11);
      this.pageViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12);
      this.productDetailViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 13);
      this.productRecommendationsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 14);
      this.quickAddToCartViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 15);
      this.recommendedProductsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 16);
      this.reviewsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 17);
      this.rewardsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 18);
      this.searchViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 19);
      this.settingsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 20);
      this.signInViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 21);
      this.signUpViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 22);
      this.userViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 23);
      this.welcomeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 24);
      // Wishlist is id 25, the highest in use. A further ViewModel would take id 26 and needs a
      // matching case, or its get() reaches the default branch.
      this.wishlistViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 25);
    }

    /**
     * Files each typed provider under its class name, cast to a raw Provider so it fits
     * Provider<ViewModel>. The name used for each entry must match the class its switch case
     * builds, because the unchecked cast keeps the compiler from catching a mismatch.
     */
    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      // Example lookup: a request for HomeViewModel finds homeViewModelProvider under
      // "app.norsanor.homepage.HomeViewModel". Its get() runs case 7 and builds HomeViewModel from
      // the network monitor, core manager, client repository, data store and IO dispatcher. As in
      // getViewModelKeys, a name put twice makes build() throw.
      return LazyClassKeyMap.<javax.inject.Provider<ViewModel>>of(ImmutableMap.<String, javax.inject.Provider<ViewModel>>builderWithExpectedSize(26).put(LazyClassKeyProvider.app_norsanor_snacksquadltd_presentation_account_AccountViewModel, ((Provider) accountViewModelProvider)).put(LazyClassKeyProvider.app_norsanor_homepage_blogs_BlogsViewModel, ((Provider) blogsViewModelProvider)).put(LazyClassKeyProvider.app_norsanor_cart_CartViewModel, ((Provider) cartViewModelProvider)).put(LazyClassKeyProvider.app_norsanor_checkout_CheckOutViewModel, ((Provider) checkOutViewModelProvider)).put(LazyClassKeyProvider.app_norsanor_snacksquadltd_presentation_collection_CollectionViewModel, ((Provider) collectionViewModelProvider)).put(LazyClassKeyProvider.app_norsanor_homepage_featured_collection_FeaturedCollectionViewModel, ((Provider) featuredCollectionViewModelProvider)).put(LazyClassKeyProvider.app_norsanor_snacksquadltd_presentation_collection_filters_FilterViewModel, ((Provider) filterViewModelProvider)).put(LazyClassKeyProvider.app_norsanor_homepage_HomeViewModel, ((Provider) homeViewModelProvider)).put(LazyClassKeyProvider.app_norsanor_snacksquadltd_presentation_settings_country_language_currency_LanguageAndCountryViewModel, ((Provider) languageAndCountryViewModelProvider)).put(LazyClassKeyProvider.app_norsanor_snacksquadltd_presentation_MainViewModel, ((Provider) mainViewModelProvider)).put(LazyClassKeyProvider.app_norsanor_snacksquadltd_presentation_account_notifications_NotificationViewModel, ((Provider) notificationViewModelProvider)).put(LazyClassKeyProvider.app_norsanor_snacksquadltd_presentation_account_orders_OrdersViewModel, ((Provider) ordersViewModelProvider)).put(LazyClassKeyProvider.app_norsanor_productdetail_page_PageViewModel, ((Provider) pageViewModelProvider)).put(LazyClassKeyProvider.app_norsanor_productdetail_ProductDetailViewModel, ((Provider) productDetailViewModelProvider)).put(LazyClassKeyProvider.app_norsanor_homepage_product_recommendations_ProductRecommendationsViewModel, ((Provider) productRecommendationsViewModelProvider)).put(LazyClassKeyProvider.app_norsanor_product_list_QuickAddToCartViewModel, ((Provider) quickAddToCartViewModelProvider)).put(LazyClassKeyProvider.app_norsanor_productdetail_recommendations_RecommendedProductsViewModel, ((Provider) recommendedProductsViewModelProvider)).put(LazyClassKeyProvider.app_norsanor_productdetail_reviews_ReviewsViewModel, ((Provider) reviewsViewModelProvider)).put(LazyClassKeyProvider.app_norsanor_snacksquadltd_presentation_account_rewards_RewardsViewModel, ((Provider) rewardsViewModelProvider)).put(LazyClassKeyProvider.app_norsanor_shop_components_SearchViewModel, ((Provider) searchViewModelProvider)).put(LazyClassKeyProvider.app_norsanor_snacksquadltd_presentation_settings_SettingsViewModel, ((Provider) settingsViewModelProvider)).put(LazyClassKeyProvider.app_norsanor_snacksquadltd_presentation_account_signin_SignInViewModel, ((Provider) signInViewModelProvider)).put(LazyClassKeyProvider.app_norsanor_snacksquadltd_presentation_account_signup_SignUpViewModel, ((Provider) signUpViewModelProvider)).put(LazyClassKeyProvider.app_norsanor_snacksquadltd_presentation_account_details_UserViewModel, ((Provider) userViewModelProvider)).put(LazyClassKeyProvider.app_norsanor_snacksquadltd_presentation_welcome_WelcomeViewModel, ((Provider) welcomeViewModelProvider)).put(LazyClassKeyProvider.app_norsanor_wishlist_WishlistViewModel, ((Provider) wishlistViewModelProvider)).build());
    }

    /**
     * No assisted factories are registered, so every ViewModel in the map above is built by its
     * provider alone.
     */
    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      return ImmutableMap.<Class<?>, Object>of();
    }

    /**
     * A second copy of the same 26 names, private to this component, used as the keys of
     * getHiltViewModelMap. It must stay in step with the copy in ActivityCImpl.
     */
    private static final class LazyClassKeyProvider {
      static String app_norsanor_snacksquadltd_presentation_account_details_UserViewModel = "app.norsanor.snacksquadltd.presentation.account.details.UserViewModel";

      static String app_norsanor_snacksquadltd_presentation_account_orders_OrdersViewModel = "app.norsanor.snacksquadltd.presentation.account.orders.OrdersViewModel";

      static String app_norsanor_product_list_QuickAddToCartViewModel = "app.norsanor.product_list.QuickAddToCartViewModel";

      static String app_norsanor_wishlist_WishlistViewModel = "app.norsanor.wishlist.WishlistViewModel";

      static String app_norsanor_snacksquadltd_presentation_collection_CollectionViewModel = "app.norsanor.snacksquadltd.presentation.collection.CollectionViewModel";

      static String app_norsanor_snacksquadltd_presentation_settings_country_language_currency_LanguageAndCountryViewModel = "app.norsanor.snacksquadltd.presentation.settings.country.language.currency.LanguageAndCountryViewModel";

      static String app_norsanor_homepage_blogs_BlogsViewModel = "app.norsanor.homepage.blogs.BlogsViewModel";

      static String app_norsanor_shop_components_SearchViewModel = "app.norsanor.shop.components.SearchViewModel";

      static String app_norsanor_snacksquadltd_presentation_MainViewModel = "app.norsanor.snacksquadltd.presentation.MainViewModel";

      static String app_norsanor_snacksquadltd_presentation_welcome_WelcomeViewModel = "app.norsanor.snacksquadltd.presentation.welcome.WelcomeViewModel";

      static String app_norsanor_homepage_HomeViewModel = "app.norsanor.homepage.HomeViewModel";

      static String app_norsanor_homepage_product_recommendations_ProductRecommendationsViewModel = "app.norsanor.homepage.product_recommendations.ProductRecommendationsViewModel";

      static String app_norsanor_productdetail_page_PageViewModel = "app.norsanor.productdetail.page.PageViewModel";

      static String app_norsanor_productdetail_ProductDetailViewModel = "app.norsanor.productdetail.ProductDetailViewModel";

      static String app_norsanor_productdetail_recommendations_RecommendedProductsViewModel = "app.norsanor.productdetail.recommendations.RecommendedProductsViewModel";

      static String app_norsanor_productdetail_reviews_ReviewsViewModel = "app.norsanor.productdetail.reviews.ReviewsViewModel";

      static String app_norsanor_snacksquadltd_presentation_collection_filters_FilterViewModel = "app.norsanor.snacksquadltd.presentation.collection.filters.FilterViewModel";

      static String app_norsanor_checkout_CheckOutViewModel = "app.norsanor.checkout.CheckOutViewModel";

      static String app_norsanor_cart_CartViewModel = "app.norsanor.cart.CartViewModel";

      static String app_norsanor_snacksquadltd_presentation_account_signup_SignUpViewModel = "app.norsanor.snacksquadltd.presentation.account.signup.SignUpViewModel";

      static String app_norsanor_snacksquadltd_presentation_settings_SettingsViewModel = "app.norsanor.snacksquadltd.presentation.settings.SettingsViewModel";

      static String app_norsanor_snacksquadltd_presentation_account_notifications_NotificationViewModel = "app.norsanor.snacksquadltd.presentation.account.notifications.NotificationViewModel";

      static String app_norsanor_snacksquadltd_presentation_account_rewards_RewardsViewModel = "app.norsanor.snacksquadltd.presentation.account.rewards.RewardsViewModel";

      static String app_norsanor_homepage_featured_collection_FeaturedCollectionViewModel = "app.norsanor.homepage.featured_collection.FeaturedCollectionViewModel";

      static String app_norsanor_snacksquadltd_presentation_account_signin_SignInViewModel = "app.norsanor.snacksquadltd.presentation.account.signin.SignInViewModel";

      static String app_norsanor_snacksquadltd_presentation_account_AccountViewModel = "app.norsanor.snacksquadltd.presentation.account.AccountViewModel";

      AccountViewModel app_norsanor_snacksquadltd_presentation_account_AccountViewModel2;

      BlogsViewModel app_norsanor_homepage_blogs_BlogsViewModel2;

      CartViewModel app_norsanor_cart_CartViewModel2;

      CheckOutViewModel app_norsanor_checkout_CheckOutViewModel2;

      CollectionViewModel app_norsanor_snacksquadltd_presentation_collection_CollectionViewModel2;

      FeaturedCollectionViewModel app_norsanor_homepage_featured_collection_FeaturedCollectionViewModel2;

      FilterViewModel app_norsanor_snacksquadltd_presentation_collection_filters_FilterViewModel2;

      HomeViewModel app_norsanor_homepage_HomeViewModel2;

      LanguageAndCountryViewModel app_norsanor_snacksquadltd_presentation_settings_country_language_currency_LanguageAndCountryViewModel2;

      MainViewModel app_norsanor_snacksquadltd_presentation_MainViewModel2;

      NotificationViewModel app_norsanor_snacksquadltd_presentation_account_notifications_NotificationViewModel2;

      OrdersViewModel app_norsanor_snacksquadltd_presentation_account_orders_OrdersViewModel2;

      PageViewModel app_norsanor_productdetail_page_PageViewModel2;

      ProductDetailViewModel app_norsanor_productdetail_ProductDetailViewModel2;

      ProductRecommendationsViewModel app_norsanor_homepage_product_recommendations_ProductRecommendationsViewModel2;

      QuickAddToCartViewModel app_norsanor_product_list_QuickAddToCartViewModel2;

      RecommendedProductsViewModel app_norsanor_productdetail_recommendations_RecommendedProductsViewModel2;

      ReviewsViewModel app_norsanor_productdetail_reviews_ReviewsViewModel2;

      RewardsViewModel app_norsanor_snacksquadltd_presentation_account_rewards_RewardsViewModel2;

      SearchViewModel app_norsanor_shop_components_SearchViewModel2;

      SettingsViewModel app_norsanor_snacksquadltd_presentation_settings_SettingsViewModel2;

      SignInViewModel app_norsanor_snacksquadltd_presentation_account_signin_SignInViewModel2;

      SignUpViewModel app_norsanor_snacksquadltd_presentation_account_signup_SignUpViewModel2;

      UserViewModel app_norsanor_snacksquadltd_presentation_account_details_UserViewModel2;

      WelcomeViewModel app_norsanor_snacksquadltd_presentation_welcome_WelcomeViewModel2;

      WishlistViewModel app_norsanor_wishlist_WishlistViewModel2;
    }

    /**
     * One class serves all 26 ViewModel bindings, and the id picks which constructor runs. It
     * keeps component references rather than resolved objects, so singletons are fetched and
     * interactors built only when get() is called.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      /**
       * Fixed at construction. It picks the case in get() and never changes for a given provider.
       */
      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      /**
       * Each call constructs a new ViewModel. Singleton dependencies come from SingletonCImpl's
       * cached providers, while interactors come from viewModelCImpl's factory methods and are
       * therefore new each time. The unchecked cast to T holds only because initialize() gives
       * each typed field the id of its own class.
       */
      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          // AccountViewModel receives AccountRepository. If nothing has asked for it yet, that
          // get() builds CustomerDao and the AppDatabase behind it, then CustomerApi, Retrofit and
          // OkHttpClient, and caches all of them.
          case 0: // app.norsanor.snacksquadltd.presentation.account.AccountViewModel 
          return (T) new AccountViewModel(singletonCImpl.provideDataStoreManagerProvider.get(), singletonCImpl.provideAccountRepositoryProvider.get(), viewModelCImpl.getCustomerDetails(), CoroutineDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher(), singletonCImpl.provideResourceProvider.get(), singletonCImpl.provideNorsaNorCoreManagerProvider.get());

          // BlogsRepository is built over GraphClientManager, so the first BlogsViewModel can
          // trigger the GraphClientManager chain if no other Shopify repository has done so yet.
          case 1: // app.norsanor.homepage.blogs.BlogsViewModel 
          return (T) new BlogsViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.provideNorsaNorCoreManagerProvider.get(), singletonCImpl.provideBlogsRepositoryProvider.get(), CoroutineDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher());

          // Receives five new cart interactors: GetCart, UpdateCartItemQuantity, UpdateCartVariant
          // (with its own variant lookup), DeleteCartItem and ToggleWishlist. It also gets both
          // the IO and default dispatchers and the application Context.
          case 2: // app.norsanor.cart.CartViewModel 
          return (T) new CartViewModel(viewModelCImpl.getCart(), singletonCImpl.provideNorsaNorCoreManagerProvider.get(), singletonCImpl.provideAnalyticsRepositoryProvider.get(), viewModelCImpl.updateCartItemQuantity(), viewModelCImpl.updateCartVariant(), viewModelCImpl.deleteCartItem(), viewModelCImpl.toggleWishlist(), singletonCImpl.provideDataStoreManagerProvider.get(), CoroutineDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher(), CoroutineDispatchersModule_ProvidesDefaultDispatcherFactory.providesDefaultDispatcher(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // Takes 30 arguments in fixed order. Worked count: building one CheckOutViewModel
          // creates three GetCart, five GetCustomerAddresses and two AddShippingAddressToCheckout
          // objects, while every repository argument resolves to the same cached singleton.
          case 3: // app.norsanor.checkout.CheckOutViewModel 
          return (T) new CheckOutViewModel(viewModelCImpl.getCart(), viewModelCImpl.createCheckout(), viewModelCImpl.getCustomerAddresses(), viewModelCImpl.addShippingAddressToCheckout(), viewModelCImpl.updateCustomerAddress(), viewModelCImpl.createCustomerAddress(), viewModelCImpl.deleteCustomerAddress(), viewModelCImpl.updateUserAddressToDefault(), viewModelCImpl.getShippingRates(), viewModelCImpl.addShippingToCheckout(), viewModelCImpl.addEmailToCheckout(), viewModelCImpl.addGiftCard(), viewModelCImpl.removeGiftCard(), viewModelCImpl.applyDiscountCode(), viewModelCImpl.removeDiscountCode(), viewModelCImpl.checkoutStatusPoll(), viewModelCImpl.addAttributesToCheckout(), viewModelCImpl.getRouteQuote(), viewModelCImpl.addRouteToCheckOut(), viewModelCImpl.deleteRouteFromCheckOut(), viewModelCImpl.validateShippingAddress(), viewModelCImpl.addZapietIdToLineItems(), viewModelCImpl.getCountries(), viewModelCImpl.getProvinces(), singletonCImpl.provideDataStoreManagerProvider.get(), CoroutineDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher(), CoroutineDispatchersModule_ProvidesDefaultDispatcherFactory.providesDefaultDispatcher(), viewModelCImpl.zapiet(), singletonCImpl.provideNorsaNorCoreManagerProvider.get(), singletonCImpl.provideResourceProvider.get());

          // One of two cases that take FiltersUseCase; FilterViewModel is the other. Because that
          // binding is cached, both ViewModels receive the same FiltersUseCase object.
          case 4: // app.norsanor.snacksquadltd.presentation.collection.CollectionViewModel 
          return (T) new CollectionViewModel(viewModelCImpl.getCollection(), viewModelCImpl.getCollectionProducts(), singletonCImpl.provideFiltersUseCaseProvider.get(), singletonCImpl.provideNorsaNorCoreManagerProvider.get(), viewModelCImpl.savedStateHandle, singletonCImpl.provideSaveProductsRepositoryProvider.get(), viewModelCImpl.toggleWishlist(), viewModelCImpl.getCart(), singletonCImpl.provideDataStoreManagerProvider.get(), CoroutineDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher(), CoroutineDispatchersModule_ProvidesDefaultDispatcherFactory.providesDefaultDispatcher());

          case 5: // app.norsanor.homepage.featured_collection.FeaturedCollectionViewModel 
          return (T) new FeaturedCollectionViewModel(singletonCImpl.provideCollectionRepositoryProvider.get(), viewModelCImpl.appendReviews(), singletonCImpl.provideDataStoreManagerProvider.get(), viewModelCImpl.getCart(), singletonCImpl.provideSaveProductsRepositoryProvider.get(), viewModelCImpl.toggleWishlist(), singletonCImpl.provideNorsaNorCoreManagerProvider.get(), CoroutineDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher(), CoroutineDispatchersModule_ProvidesDefaultDispatcherFactory.providesDefaultDispatcher());

          // Its GetCollectionFilters nests a new GetCollection. With CollectionViewModel it shares
          // only the FiltersUseCase, the repositories and the data store.
          case 6: // app.norsanor.snacksquadltd.presentation.collection.filters.FilterViewModel 
          return (T) new FilterViewModel(viewModelCImpl.getCollectionFilters(), singletonCImpl.provideFiltersUseCaseProvider.get(), viewModelCImpl.savedStateHandle, singletonCImpl.provideDataStoreManagerProvider.get(), CoroutineDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher());

          // NetworkMonitor is built from the application Context on first use and then cached.
          // HomeViewModel is the only ViewModel given it.
          case 7: // app.norsanor.homepage.HomeViewModel 
          return (T) new HomeViewModel(singletonCImpl.bindsNetworkMonitorProvider.get(), singletonCImpl.provideNorsaNorCoreManagerProvider.get(), singletonCImpl.provideClientRepositoryProvider.get(), singletonCImpl.provideDataStoreManagerProvider.get(), CoroutineDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher());

          // Gets ShopifyRepository and CountriesRepository directly rather than through
          // interactors. SettingsViewModel receives the same ShopifyRepository object.
          case 8: // app.norsanor.snacksquadltd.presentation.settings.country.language.currency.LanguageAndCountryViewModel 
          return (T) new LanguageAndCountryViewModel(singletonCImpl.provideShopifyRepositoryProvider.get(), singletonCImpl.provideCountriesRepositoryProvider.get(), singletonCImpl.provideDataStoreManagerProvider.get(), CoroutineDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher());

          // The only ViewModel given SessionManager directly. The cached AnalyticsRepository holds
          // that same SessionManager instance.
          case 9: // app.norsanor.snacksquadltd.presentation.MainViewModel 
          return (T) new MainViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.provideAnalyticsRepositoryProvider.get(), singletonCImpl.provideSessionManagerProvider.get(), singletonCImpl.provideDataStoreManagerProvider.get(), singletonCImpl.provideNorsaNorCoreManagerProvider.get(), CoroutineDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher(), CoroutineDispatchersModule_ProvidesDefaultDispatcherFactory.providesDefaultDispatcher());

          // The NotificationRepository here is the same cached object that the singleton component
          // returns from getNotificationRepository().
          case 10: // app.norsanor.snacksquadltd.presentation.account.notifications.NotificationViewModel 
          return (T) new NotificationViewModel(singletonCImpl.provideAnalyticsRepositoryProvider.get(), singletonCImpl.provideNotificationRepositoryProvider.get(), CoroutineDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher());

          // Reads orders through the shared customer repository and DataStoreManager, with no
          // interactor in between.
          case 11: // app.norsanor.snacksquadltd.presentation.account.orders.OrdersViewModel 
          return (T) new OrdersViewModel(singletonCImpl.provideDataStoreManagerProvider.get(), singletonCImpl.provideCustomerRepositoryProvider.get(), CoroutineDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher(), singletonCImpl.provideResourceProvider.get());

          // PageRepository sits on GraphClientManager. The ViewModel also gets its own
          // SavedStateHandle.
          case 12: // app.norsanor.productdetail.page.PageViewModel 
          return (T) new PageViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.providePageRepositoryProvider.get(), CoroutineDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher());

          // Receives the most direct singletons of any case: saved products, subscriptions,
          // client, products, data store, analytics and the core manager. It also gets five new
          // interactors and its SavedStateHandle.
          case 13: // app.norsanor.productdetail.ProductDetailViewModel 
          return (T) new ProductDetailViewModel(singletonCImpl.provideSaveProductsRepositoryProvider.get(), singletonCImpl.provideSubscriptionRepositoryProvider.get(), singletonCImpl.provideClientRepositoryProvider.get(), singletonCImpl.provideProductsRepositoryProvider.get(), singletonCImpl.provideDataStoreManagerProvider.get(), viewModelCImpl.addToCart(), singletonCImpl.provideAnalyticsRepositoryProvider.get(), viewModelCImpl.getInfiniteOptions(), viewModelCImpl.getVariantBySelectedOptions(), viewModelCImpl.subscribeToProduct(), singletonCImpl.provideNorsaNorCoreManagerProvider.get(), viewModelCImpl.toggleWishlist(), viewModelCImpl.getCart(), viewModelCImpl.savedStateHandle, CoroutineDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher(), CoroutineDispatchersModule_ProvidesDefaultDispatcherFactory.providesDefaultDispatcher());

          case 14: // app.norsanor.homepage.product_recommendations.ProductRecommendationsViewModel 
          // Each of the four recommendation interactors gets its own AppendReviews. So this
          // ViewModel holds four AppendReviews instances, all wrapping the one shared
          // NorsaNorCoreManager. GetCart and ToggleWishlist are also built fresh here, separate
          // from those held by any other ViewModel.
          return (T) new ProductRecommendationsViewModel(viewModelCImpl.getProductRecommendationsByOrder(), viewModelCImpl.getProductRecommendationsByWishlist(), viewModelCImpl.getRecentlyViewedProducts(), viewModelCImpl.getProductRecommendationsByRecentlyViewed(), singletonCImpl.provideNorsaNorCoreManagerProvider.get(), singletonCImpl.provideDataStoreManagerProvider.get(), viewModelCImpl.getCart(), singletonCImpl.provideSaveProductsRepositoryProvider.get(), viewModelCImpl.toggleWishlist(), CoroutineDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher(), CoroutineDispatchersModule_ProvidesDefaultDispatcherFactory.providesDefaultDispatcher());

          // Gets GetInfiniteOptions, AddToCart, UpdateCartItemQuantity and SubscribeToProduct, but
          // no GetCart, together with the cached subscription repository.
          case 15: // app.norsanor.product_list.QuickAddToCartViewModel 
          return (T) new QuickAddToCartViewModel(viewModelCImpl.getInfiniteOptions(), viewModelCImpl.addToCart(), viewModelCImpl.updateCartItemQuantity(), viewModelCImpl.subscribeToProduct(), singletonCImpl.provideSubscriptionRepositoryProvider.get(), CoroutineDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher(), CoroutineDispatchersModule_ProvidesDefaultDispatcherFactory.providesDefaultDispatcher());

          // The IO dispatcher comes first in this constructor, whereas most others here take it
          // near the end. Adding arguments must follow each constructor's own order.
          case 16: // app.norsanor.productdetail.recommendations.RecommendedProductsViewModel 
          return (T) new RecommendedProductsViewModel(CoroutineDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher(), singletonCImpl.provideCollectionRepositoryProvider.get(), singletonCImpl.provideProductsRepositoryProvider.get(), viewModelCImpl.appendReviews());

          // Needs only the core manager, its SavedStateHandle and the IO dispatcher.
          case 17: // app.norsanor.productdetail.reviews.ReviewsViewModel 
          return (T) new ReviewsViewModel(singletonCImpl.provideNorsaNorCoreManagerProvider.get(), viewModelCImpl.savedStateHandle, CoroutineDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher());

          // All three interactors wrap the shared NorsaNorCoreManager, and GetCustomerInfo also
          // holds a new GetCustomerDetails.
          case 18: // app.norsanor.snacksquadltd.presentation.account.rewards.RewardsViewModel 
          return (T) new RewardsViewModel(viewModelCImpl.getCustomerInfo(), viewModelCImpl.getRewards(), viewModelCImpl.redeemReward(), CoroutineDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher(), CoroutineDispatchersModule_ProvidesDefaultDispatcherFactory.providesDefaultDispatcher());

          // GetCollections and UpdateSearchHistory are both new here, and both read the same
          // cached DataStoreManager that is also passed directly.
          case 19: // app.norsanor.shop.components.SearchViewModel 
          return (T) new SearchViewModel(viewModelCImpl.getCollections(), viewModelCImpl.updateSearchHistory(), singletonCImpl.provideDataStoreManagerProvider.get(), CoroutineDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher(), CoroutineDispatchersModule_ProvidesDefaultDispatcherFactory.providesDefaultDispatcher());

          // Shares ShopifyRepository with LanguageAndCountryViewModel and takes both dispatchers.
          case 20: // app.norsanor.snacksquadltd.presentation.settings.SettingsViewModel 
          return (T) new SettingsViewModel(singletonCImpl.provideShopifyRepositoryProvider.get(), singletonCImpl.provideDataStoreManagerProvider.get(), CoroutineDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher(), CoroutineDispatchersModule_ProvidesDefaultDispatcherFactory.providesDefaultDispatcher(), singletonCImpl.provideResourceProvider.get());

          // ValidateEmail is a cached singleton, so the SignIn, SignUp and User ViewModels all
          // receive the same instance.
          case 21: // app.norsanor.snacksquadltd.presentation.account.signin.SignInViewModel 
          return (T) new SignInViewModel(singletonCImpl.provideValidateEmailProvider.get(), singletonCImpl.provideDataStoreManagerProvider.get(), singletonCImpl.provideAccountRepositoryProvider.get(), singletonCImpl.provideCustomerRepositoryProvider.get(), singletonCImpl.provideAnalyticsRepositoryProvider.get(), CoroutineDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher(), singletonCImpl.provideResourceProvider.get(), singletonCImpl.provideNorsaNorCoreManagerProvider.get());

          // Needs ValidatePassword and ValidateConfirmPassword, which no other ViewModel receives,
          // plus a new ValidateName.
          case 22: // app.norsanor.snacksquadltd.presentation.account.signup.SignUpViewModel 
          return (T) new SignUpViewModel(singletonCImpl.provideResourceProvider.get(), singletonCImpl.provideValidateEmailProvider.get(), viewModelCImpl.validateName(), singletonCImpl.provideValidatePasswordProvider.get(), singletonCImpl.provideConfirmPasswordProvider.get(), singletonCImpl.provideCustomerRepositoryProvider.get(), singletonCImpl.provideAnalyticsRepositoryProvider.get(), CoroutineDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher());

          // The only ViewModel given ValidatePhone. It pairs that with the account and customer
          // repositories.
          case 23: // app.norsanor.snacksquadltd.presentation.account.details.UserViewModel 
          return (T) new UserViewModel(singletonCImpl.provideResourceProvider.get(), singletonCImpl.provideValidateEmailProvider.get(), viewModelCImpl.validateName(), singletonCImpl.provideValidatePhoneProvider.get(), singletonCImpl.provideAccountRepositoryProvider.get(), singletonCImpl.provideCustomerRepositoryProvider.get(), singletonCImpl.provideDataStoreManagerProvider.get(), CoroutineDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher());

          // Takes the default dispatcher but not the IO one, with the data store and
          // ResourceProvider.
          case 24: // app.norsanor.snacksquadltd.presentation.welcome.WelcomeViewModel 
          return (T) new WelcomeViewModel(singletonCImpl.provideDataStoreManagerProvider.get(), CoroutineDispatchersModule_ProvidesDefaultDispatcherFactory.providesDefaultDispatcher(), singletonCImpl.provideResourceProvider.get());

          // Gets both the SavedProductsRepository and a ToggleWishlist wrapping that same
          // repository, so both act on one store.
          case 25: // app.norsanor.wishlist.WishlistViewModel 
          return (T) new WishlistViewModel(singletonCImpl.provideSaveProductsRepositoryProvider.get(), singletonCImpl.provideAnalyticsRepositoryProvider.get(), viewModelCImpl.toggleWishlist(), CoroutineDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher());

          // Reached only if a provider was created with an id outside 0 to 25. The error carries
          // the bad id.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Sits between the singleton graph and activities. It owns one cached ActivityRetainedLifecycle
   * and is the parent handed to each activity component and each ViewModel component built under
   * it.
   */
  private static final class ActivityRetainedCImpl extends NorsaNorApplication_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    /**
     * Passed to activity builders and to its own SwitchingProvider, so children point back at this
     * retained component.
     */
    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    /**
     * Wrapped in DoubleCheck, so each retained component hands out a single lifecycle object for
     * its whole life.
     */
    private Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    /**
     * Created only by ActivityRetainedCBuilder.build() once the SavedStateHandleHolder is known to
     * be non-null.
     */
    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;

      initialize(savedStateHandleHolderParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      // Id 0 is the only case in this component's SwitchingProvider.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // A new builder per call. Every activity built from it shares this retained component and
      // its lifecycle.
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    /**
     * Returns the same object on every call for a given component; a different retained component
     * gets its own.
     */
    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * Same id-switch pattern as the other switching providers, here with a single binding.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          // The module method takes no arguments, so the lifecycle depends on nothing else in the
          // graph.
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          // Any id other than 0 ends here with the id in the error.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Component for a Service. It keeps only the singleton parent and adds no providers.
   */
  private static final class ServiceCImpl extends NorsaNorApplication_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    /**
     * Created only by ServiceCBuilder.build() after a non-null Service check.
     */
    private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;


    }
  }

  /**
   * Collects the View for a view-with-fragment component. The fragment chain is fixed when
   * FragmentCImpl creates the builder.
   */
  private static final class ViewWithFragmentCBuilder implements NorsaNorApplication_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    /**
     * Null until view(...) is called.
     */
    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      // Null is rejected here, and calling view() again replaces the earlier View.
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public NorsaNorApplication_HiltComponents.ViewWithFragmentC build() {
      // Throws IllegalStateException if view(...) was never called, before any component is made.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  /**
   * Collects the View for a plain view component whose nearest parent is the activity.
   */
  private static final class ViewCBuilder implements NorsaNorApplication_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      // Null is rejected at the setter; a second call replaces the first View.
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public NorsaNorApplication_HiltComponents.ViewC build() {
      // Fails with IllegalStateException if no View was set.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  /**
   * Needs both a SavedStateHandle and a ViewModelLifecycle before build() will succeed.
   */
  private static final class ViewModelCBuilder implements NorsaNorApplication_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Stays null until savedStateHandle(...) is called.
     */
    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      // Null is rejected here, so build() can only fail for a handle that was never set.
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      // Null is rejected here as well, and a later call replaces the earlier lifecycle.
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    /**
     * Each build() makes a new ViewModelCImpl with new providers. The builder keeps its values, so
     * building twice without new setter calls gives two components that share one
     * SavedStateHandle.
     */
    @Override
    public NorsaNorApplication_HiltComponents.ViewModelC build() {
      // Checks run in order: if both values are missing, the error names SavedStateHandle.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  /**
   * Collects the Activity; the singleton and retained parents are fixed when ActivityRetainedCImpl
   * creates the builder.
   */
  private static final class ActivityCBuilder implements NorsaNorApplication_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      // Null is rejected here.
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public NorsaNorApplication_HiltComponents.ActivityC build() {
      // Fails with IllegalStateException if activity(...) was never called.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  /**
   * Collects the Service; only the singleton parent is carried over.
   */
  private static final class ServiceCBuilder implements NorsaNorApplication_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      // Null is rejected here.
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public NorsaNorApplication_HiltComponents.ServiceC build() {
      // Fails with IllegalStateException if service(...) was never called.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  /**
   * Root of the graph, one per Builder.build(). It holds 43 cached providers for the database,
   * network clients, repositories and validators, each built lazily on first get() and reused
   * afterwards. It also hands out builders for retained-activity and service components.
   */
  private static final class SingletonCImpl extends NorsaNorApplication_HiltComponents.SingletonC {
    /**
     * Read on every get() that needs the application Context or Application; it is the only input
     * the graph was built from.
     */
    private final ApplicationContextModule applicationContextModule;

    /**
     * Passed to every SwitchingProvider so each case can reach the other providers through it.
     */
    private final SingletonCImpl singletonCImpl = this;

    /**
     * Shared by all five DAO providers (notification, customer, wishlist, recently viewed and
     * subscription). The first DAO request creates the database, and the rest reuse it.
     */
    private Provider<AppDatabase> provideAppDatabaseProvider;

    private Provider<NotificationDao> provideNotificationDaoProvider;

    private Provider<NotificationRepository> provideNotificationRepositoryProvider;

    /**
     * The most widely used binding: repositories, interactors and most ViewModels read this one
     * cached instance.
     */
    private Provider<DataStoreManager> provideDataStoreManagerProvider;

    private Provider<CustomerDao> provideCustomerDaoProvider;

    /**
     * One OkHttpClient backs the one Retrofit, and that Retrofit is shared by CustomerApi and
     * ClientApi.
     */
    private Provider<OkHttpClient> getOkHttpClientProvider;

    private Provider<Retrofit> provideRetrofitProvider;

    private Provider<CustomerApi> provideCustomerApiProvider;

    private Provider<AccountRepository> provideAccountRepositoryProvider;

    private Provider<CoroutineScope> providesCoroutineScopeProvider;

    private Provider<ResourceProvider> provideResourceProvider;

    /**
     * Shared by GraphClientManager, several interactors and most ViewModels.
     */
    private Provider<NorsaNorCoreManager> provideNorsaNorCoreManagerProvider;

    /**
     * Shared by eight Shopify repositories: customer, blogs, cart, products, checkout, collection,
     * shopify and page.
     */
    private Provider<GraphClientManager> provideGraphClientManagerProvider;

    private Provider<CustomerRepository> provideCustomerRepositoryProvider;

    private Provider<BlogsRepository> provideBlogsRepositoryProvider;

    private Provider<CartRepository> provideCartRepositoryProvider;

    private Provider<AnalyticsWriter> provideNorsaNorAnalyticsProvider;

    private Provider<SessionManager> provideSessionManagerProvider;

    private Provider<AnalyticsRepository> provideAnalyticsRepositoryProvider;

    private Provider<ProductRepository> provideProductsRepositoryProvider;

    private Provider<WishlistDao> provideWishlistItemDaoProvider;

    private Provider<RecentlyViewedDao> provideRecentlyViewedProductDaoProvider;

    private Provider<SavedProductsRepository> provideSaveProductsRepositoryProvider;

    private Provider<CheckoutRepository> provideCheckoutRepoProvider;

    private Provider<RouteApi> provideRouteApiProvider;

    private Provider<CountriesRepository> provideCountriesRepositoryProvider;

    /**
     * One ZapietApi backs Pickup, Shipping and LocalDelivery.
     */
    private Provider<ZapietApi> provideZapietApiProvider;

    private Provider<Pickup> providePickupProvider;

    private Provider<Shipping> provideShippingProvider;

    private Provider<LocalDelivery> provideLocalDeliveryProvider;

    private Provider<CollectionRepository> provideCollectionRepositoryProvider;

    /**
     * Cached, so CollectionViewModel and FilterViewModel receive one shared instance.
     */
    private Provider<FiltersUseCase> provideFiltersUseCaseProvider;

    private Provider<NetworkMonitor> bindsNetworkMonitorProvider;

    private Provider<ClientApi> provideClientApiProvider;

    private Provider<ClientRepository> provideClientRepositoryProvider;

    private Provider<ShopifyRepository> provideShopifyRepositoryProvider;

    private Provider<PageRepository> providePageRepositoryProvider;

    private Provider<SubscriptionDao> provideSubscriptionDaoProvider;

    private Provider<SubscriptionRepository> provideSubscriptionRepositoryProvider;

    /**
     * These four validators are cached singletons built over the ResourceProvider; ValidateName,
     * by contrast, is built per ViewModel.
     */
    private Provider<ValidateEmail> provideValidateEmailProvider;

    private Provider<ValidatePassword> provideValidatePasswordProvider;

    private Provider<ValidateConfirmPassword> provideConfirmPasswordProvider;

    private Provider<ValidatePhone> provideValidatePhoneProvider;

    /**
     * Stores the module before initialize(), though the providers created there read it only when
     * their get() runs.
     */
    private SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      initialize(applicationContextModuleParam);

    }

    /**
     * Assigns all 43 providers without building anything. Every case reads other providers through
     * singletonCImpl at get() time, so all fields must be assigned before the first get(). That
     * holds because the constructor finishes initialize() before build() returns the component.
     */
    private void initialize(final ApplicationContextModule applicationContextModuleParam) {
      // Ids do not follow field order: AppDatabase is id 2 and NotificationRepository is id 0. The
      // order of these assignments has no effect on build order, because objects come into being
      // only when first requested.
      this.provideAppDatabaseProvider = DoubleCheck.provider(new SwitchingProvider<AppDatabase>(singletonCImpl, 2));
      this.provideNotificationDaoProvider = DoubleCheck.provider(new SwitchingProvider<NotificationDao>(singletonCImpl, 1));
      // Worked trace for the first getNotificationRepository(): provider 0 asks provider 1 for
      // NotificationDao, which asks provider 2 for AppDatabase, built from the Application. All
      // three are then cached, so a later SubscriptionDao request reuses that database.
      this.provideNotificationRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<NotificationRepository>(singletonCImpl, 0));
      this.provideDataStoreManagerProvider = DoubleCheck.provider(new SwitchingProvider<DataStoreManager>(singletonCImpl, 3));
      this.provideCustomerDaoProvider = DoubleCheck.provider(new SwitchingProvider<CustomerDao>(singletonCImpl, 5));
      // OkHttpClient is assigned before Retrofit here, but Retrofit's get() would fetch it on
      // demand either way.
      this.getOkHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonCImpl, 8));
      this.provideRetrofitProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, 7));
      this.provideCustomerApiProvider = DoubleCheck.provider(new SwitchingProvider<CustomerApi>(singletonCImpl, 6));
      this.provideAccountRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<AccountRepository>(singletonCImpl, 4));
      this.providesCoroutineScopeProvider = DoubleCheck.provider(new SwitchingProvider<CoroutineScope>(singletonCImpl, 11));
      this.provideResourceProvider = DoubleCheck.provider(new SwitchingProvider<ResourceProvider>(singletonCImpl, 13));
      this.provideNorsaNorCoreManagerProvider = DoubleCheck.provider(new SwitchingProvider<NorsaNorCoreManager>(singletonCImpl, 12));
      this.provideGraphClientManagerProvider = DoubleCheck.provider(new SwitchingProvider<GraphClientManager>(singletonCImpl, 10));
      this.provideCustomerRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<CustomerRepository>(singletonCImpl, 9));
      this.provideBlogsRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<BlogsRepository>(singletonCImpl, 14));
      this.provideCartRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<CartRepository>(singletonCImpl, 15));
      this.provideNorsaNorAnalyticsProvider = DoubleCheck.provider(new SwitchingProvider<AnalyticsWriter>(singletonCImpl, 17));
      this.provideSessionManagerProvider = DoubleCheck.provider(new SwitchingProvider<SessionManager>(singletonCImpl, 18));
      this.provideAnalyticsRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<AnalyticsRepository>(singletonCImpl, 16));
      this.provideProductsRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ProductRepository>(singletonCImpl, 19));
      this.provideWishlistItemDaoProvider = DoubleCheck.provider(new SwitchingProvider<WishlistDao>(singletonCImpl, 21));
      this.provideRecentlyViewedProductDaoProvider = DoubleCheck.provider(new SwitchingProvider<RecentlyViewedDao>(singletonCImpl, 22));
      this.provideSaveProductsRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<SavedProductsRepository>(singletonCImpl, 20));
      this.provideCheckoutRepoProvider = DoubleCheck.provider(new SwitchingProvider<CheckoutRepository>(singletonCImpl, 23));
      this.provideRouteApiProvider = DoubleCheck.provider(new SwitchingProvider<RouteApi>(singletonCImpl, 24));
      this.provideCountriesRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<CountriesRepository>(singletonCImpl, 25));
      this.provideZapietApiProvider = DoubleCheck.provider(new SwitchingProvider<ZapietApi>(singletonCImpl, 27));
      this.providePickupProvider = DoubleCheck.provider(new SwitchingProvider<Pickup>(singletonCImpl, 26));
      this.provideShippingProvider = DoubleCheck.provider(new SwitchingProvider<Shipping>(singletonCImpl, 28));
      this.provideLocalDeliveryProvider = DoubleCheck.provider(new SwitchingProvider<LocalDelivery>(singletonCImpl, 29));
      this.provideCollectionRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<CollectionRepository>(singletonCImpl, 30));
      this.provideFiltersUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<FiltersUseCase>(singletonCImpl, 31));
      this.bindsNetworkMonitorProvider = DoubleCheck.provider(new SwitchingProvider<NetworkMonitor>(singletonCImpl, 32));
      this.provideClientApiProvider = DoubleCheck.provider(new SwitchingProvider<ClientApi>(singletonCImpl, 34));
      this.provideClientRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ClientRepository>(singletonCImpl, 33));
      this.provideShopifyRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ShopifyRepository>(singletonCImpl, 35));
      this.providePageRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<PageRepository>(singletonCImpl, 36));
      this.provideSubscriptionDaoProvider = DoubleCheck.provider(new SwitchingProvider<SubscriptionDao>(singletonCImpl, 38));
      this.provideSubscriptionRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<SubscriptionRepository>(singletonCImpl, 37));
      this.provideValidateEmailProvider = DoubleCheck.provider(new SwitchingProvider<ValidateEmail>(singletonCImpl, 39));
      this.provideValidatePasswordProvider = DoubleCheck.provider(new SwitchingProvider<ValidatePassword>(singletonCImpl, 40));
      this.provideConfirmPasswordProvider = DoubleCheck.provider(new SwitchingProvider<ValidateConfirmPassword>(singletonCImpl, 41));
      // Validators end at id 42, the highest id in this component's switch.
      this.provideValidatePhoneProvider = DoubleCheck.provider(new SwitchingProvider<ValidatePhone>(singletonCImpl, 42));
    }

    /**
     * The body is empty, so no fields of the application object are set through this method.
     */
    @Override
    public void injectNorsaNorApplication(NorsaNorApplication norsaNorApplication) {
    }

    /**
     * Returns an empty set, so no value for this Hilt flag is supplied.
     */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return ImmutableSet.<Boolean>of();
    }

    /**
     * A new ActivityRetainedCBuilder per call. Each retained component built from it gets its own
     * lifecycle but shares this singleton graph.
     */
    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    /**
     * A new ServiceCBuilder per call, tied to this singleton graph.
     */
    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      return new ServiceCBuilder(singletonCImpl);
    }

    /**
     * Exposes the cached NotificationRepository to code that holds the singleton component. The
     * first call builds the DAO and database chain behind it.
     */
    @Override
    public NotificationRepository getNotificationRepository() {
      return provideNotificationRepositoryProvider.get();
    }

    /**
     * One class serves all 43 singleton bindings. Each case calls a module factory method and
     * fetches its inputs from other cached providers, so objects come into being in request order,
     * not field order.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // app.norsanor.domain.repository.NotificationRepository 
          return (T) NorsaNorModule_ProvideNotificationRepositoryFactory.provideNotificationRepository(singletonCImpl.provideNotificationDaoProvider.get());

          case 1: // app.norsanor.room.dao.NotificationDao 
          return (T) PersistenceModule_ProvideNotificationDaoFactory.provideNotificationDao(singletonCImpl.provideAppDatabaseProvider.get());

          case 2: // app.norsanor.room.AppDatabase 
          // Built from the Application, where most other cases use the plain Context.
          return (T) PersistenceModule_ProvideAppDatabaseFactory.provideAppDatabase(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule));

          case 3: // app.norsanor.domain.repository.DataStoreManager 
          return (T) DataStoreModule_ProvideDataStoreManagerFactory.provideDataStoreManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 4: // app.norsanor.domain.repository.AccountRepository 
          // Needs CustomerDao (5) and CustomerApi (6). CustomerApi in turn needs Retrofit (7),
          // which needs OkHttpClient (8).
          return (T) NorsaNorModule_ProvideAccountRepositoryFactory.provideAccountRepository(singletonCImpl.provideCustomerDaoProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideCustomerApiProvider.get());

          case 5: // app.norsanor.room.dao.CustomerDao 
          return (T) PersistenceModule_ProvideCustomerDaoFactory.provideCustomerDao(singletonCImpl.provideAppDatabaseProvider.get());

          case 6: // app.norsanor.data.api.CustomerApi 
          // CustomerApi and ClientApi (34) both come from the same cached Retrofit.
          return (T) NorsaNorModule_ProvideCustomerApiFactory.provideCustomerApi(singletonCImpl.provideRetrofitProvider.get());

          case 7: // retrofit2.Retrofit 
          // Takes the Context and the cached OkHttpClient, so every API built from this Retrofit
          // shares that client.
          return (T) NorsaNorModule_ProvideRetrofitFactory.provideRetrofit(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.getOkHttpClientProvider.get());

          case 8: // okhttp3.OkHttpClient 
          // Takes no inputs from the graph and is created once, on first request.
          return (T) NetworkModule_GetOkHttpClientFactory.getOkHttpClient();

          case 9: // app.norsanor.domain.repository.CustomerRepository 
          // Arguments run DataStoreManager then GraphClientManager, the reverse of most Shopify
          // repository factories. CollectionRepository (30) uses the same order as this one.
          return (T) ShopifyModule_ProvideCustomerRepositoryFactory.provideCustomerRepository(singletonCImpl.provideDataStoreManagerProvider.get(), singletonCImpl.provideGraphClientManagerProvider.get());

          case 10: // app.shopify.data.GraphClientManager 
          // The first get() on any Shopify-backed repository builds this manager. That in turn
          // builds NorsaNorCoreManager (12), which needs the CoroutineScope (11), DataStoreManager
          // (3) and ResourceProvider (13). NorsaNorCoreManager does not read GraphClientManager,
          // so the chain ends there. A dependency running back the other way would make these
          // providers call each other without end.
          return (T) ShopifyModule_ProvideGraphClientManagerFactory.provideGraphClientManager(singletonCImpl.providesCoroutineScopeProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideDataStoreManagerProvider.get(), singletonCImpl.provideNorsaNorCoreManagerProvider.get());

          case 11: // kotlinx.coroutines.CoroutineScope 
          // This one scope runs on the IO dispatcher and is shared by GraphClientManager and
          // NorsaNorCoreManager. Work launched in it is not tied to any single ViewModel or
          // Activity.
          return (T) CoroutinesScopesModule_ProvidesCoroutineScopeFactory.providesCoroutineScope(CoroutineDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher());

          case 12: // app.norsanor.domain.NorsaNorCoreManager 
          // Gets the same cached scope as GraphClientManager, plus an IO dispatcher taken straight
          // from the module method.
          return (T) NorsaNorModule_ProvideNorsaNorCoreManagerFactory.provideNorsaNorCoreManager(singletonCImpl.providesCoroutineScopeProvider.get(), CoroutineDispatchersModule_ProvidesIoDispatcherFactory.providesIoDispatcher(), singletonCImpl.provideDataStoreManagerProvider.get(), singletonCImpl.provideResourceProvider.get());

          case 13: // app.norsanor.core.ResourceProvider 
          // Needs only the Context. Validators 39 to 42 and many interactors hold this one
          // instance.
          return (T) AppModule_ProvideResourceProviderFactory.provideResourceProvider(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 14: // app.norsanor.domain.repository.BlogsRepository 
          // Built over the shared GraphClientManager and DataStoreManager, like most Shopify
          // repositories.
          return (T) ShopifyModule_ProvideBlogsRepositoryFactory.provideBlogsRepository(singletonCImpl.provideGraphClientManagerProvider.get(), singletonCImpl.provideDataStoreManagerProvider.get());

          case 15: // app.norsanor.domain.repository.CartRepository 
          // The only Shopify repository that also gets a DAO. It takes CustomerDao (5), so it
          // shares the AppDatabase with AccountRepository.
          return (T) ShopifyModule_ProvideCartRepositoryFactory.provideCartRepository(singletonCImpl.provideGraphClientManagerProvider.get(), singletonCImpl.provideDataStoreManagerProvider.get(), singletonCImpl.provideCustomerDaoProvider.get());

          case 16: // app.norsanor.domain.repository.AnalyticsRepository 
          // Worked trace: the first get() builds AnalyticsWriter (17) and SessionManager (18),
          // both from the Context, and reuses the cached DataStoreManager (3).
          return (T) NorsaNorModule_ProvideAnalyticsRepositoryFactory.provideAnalyticsRepository(singletonCImpl.provideNorsaNorAnalyticsProvider.get(), singletonCImpl.provideSessionManagerProvider.get(), singletonCImpl.provideDataStoreManagerProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 17: // app.norsanor.storelabcore.analytics.AnalyticsWriter 
          return (T) Analytics_ProvideNorsaNorAnalyticsFactory.provideNorsaNorAnalytics(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 18: // app.norsanor.domain.repository.SessionManager 
          // Built from the Context alone; MainViewModel and AnalyticsRepository both hold this
          // instance.
          return (T) DataStoreModule_ProvideSessionManagerFactory.provideSessionManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 19: // app.norsanor.domain.repository.ProductRepository 
          // The product repository is read by many interactors and ViewModels, but all of them get
          // this one cached object.
          return (T) ShopifyModule_ProvideProductsRepositoryFactory.provideProductsRepository(singletonCImpl.provideGraphClientManagerProvider.get(), singletonCImpl.provideDataStoreManagerProvider.get());

          case 20: // app.norsanor.domain.repository.SavedProductsRepository 
          // Combines the wishlist (21) and recently viewed (22) DAOs, both taken from the same
          // AppDatabase.
          return (T) NorsaNorModule_ProvideSaveProductsRepositoryFactory.provideSaveProductsRepository(singletonCImpl.provideWishlistItemDaoProvider.get(), singletonCImpl.provideRecentlyViewedProductDaoProvider.get());

          case 21: // app.norsanor.room.dao.WishlistDao 
          return (T) PersistenceModule_ProvideWishlistItemDaoFactory.provideWishlistItemDao(singletonCImpl.provideAppDatabaseProvider.get());

          case 22: // app.norsanor.room.dao.RecentlyViewedDao 
          return (T) PersistenceModule_ProvideRecentlyViewedProductDaoFactory.provideRecentlyViewedProductDao(singletonCImpl.provideAppDatabaseProvider.get());

          case 23: // app.norsanor.domain.repository.CheckoutRepository 
          // Every checkout interactor receives this one repository.
          return (T) ShopifyModule_ProvideCheckoutRepoFactory.provideCheckoutRepo(singletonCImpl.provideGraphClientManagerProvider.get(), singletonCImpl.provideDataStoreManagerProvider.get());

          case 24: // app.shopify.route.RouteApi 
          // Takes no inputs from the graph.
          return (T) RouteModule_ProvideRouteApiFactory.provideRouteApi();

          case 25: // app.norsanor.domain.repository.CountriesRepository 
          // Built from the Context alone, with no network or database input.
          return (T) NorsaNorModule_ProvideCountriesRepositoryFactory.provideCountriesRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 26: // app.norsanor.zapiet.pickup.Pickup 
          // Asking for Pickup first builds ZapietApi (27). Shipping (28) and LocalDelivery (29)
          // then reuse it.
          return (T) ZapietModule_ProvidePickupFactory.providePickup(singletonCImpl.provideZapietApiProvider.get());

          case 27: // app.norsanor.zapiet.network.ZapietApi 
          // Takes no inputs from the graph; it is cached once made.
          return (T) ZapietModule_ProvideZapietApiFactory.provideZapietApi();

          case 28: // app.norsanor.zapiet.shipping.Shipping 
          return (T) ZapietModule_ProvideShippingFactory.provideShipping(singletonCImpl.provideZapietApiProvider.get());

          case 29: // app.norsanor.zapiet.delivery.LocalDelivery 
          return (T) ZapietModule_ProvideLocalDeliveryFactory.provideLocalDelivery(singletonCImpl.provideZapietApiProvider.get());

          case 30: // app.norsanor.domain.repository.CollectionRepository 
          return (T) ShopifyModule_ProvideCollectionRepositoryFactory.provideCollectionRepository(singletonCImpl.provideDataStoreManagerProvider.get(), singletonCImpl.provideGraphClientManagerProvider.get());

          case 31: // app.norsanor.snacksquadltd.domain.FiltersUseCase 
          // Takes no inputs, but because it is cached, one instance is shared by
          // CollectionViewModel and FilterViewModel.
          return (T) AppModule_ProvideFiltersUseCaseFactory.provideFiltersUseCase();

          case 32: // app.norsanor.domain.repository.NetworkMonitor 
          // Built from the Context on first use.
          return (T) NetworkModule_BindsNetworkMonitorFactory.bindsNetworkMonitor(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 33: // app.norsanor.domain.repository.ClientRepository 
          // Worked trace: ClientRepository needs ClientApi (34), which needs Retrofit (7). If
          // AccountRepository was built earlier, Retrofit and OkHttpClient come from cache, and
          // only ClientApi and this repository are new.
          return (T) NorsaNorModule_ProvideClientRepositoryFactory.provideClientRepository(singletonCImpl.provideClientApiProvider.get(), singletonCImpl.provideResourceProvider.get());

          case 34: // app.norsanor.data.api.ClientApi 
          return (T) NorsaNorModule_ProvideClientApiFactory.provideClientApi(singletonCImpl.provideRetrofitProvider.get());

          case 35: // app.norsanor.domain.repository.ShopifyRepository 
          return (T) ShopifyModule_ProvideShopifyRepositoryFactory.provideShopifyRepository(singletonCImpl.provideGraphClientManagerProvider.get(), singletonCImpl.provideDataStoreManagerProvider.get());

          case 36: // app.norsanor.domain.repository.PageRepository 
          return (T) ShopifyModule_ProvidePageRepositoryFactory.providePageRepository(singletonCImpl.provideGraphClientManagerProvider.get(), singletonCImpl.provideDataStoreManagerProvider.get());

          case 37: // app.norsanor.domain.repository.SubscriptionRepository 
          // Wraps SubscriptionDao (38), which comes from the shared AppDatabase.
          return (T) NorsaNorModule_ProvideSubscriptionRepositoryFactory.provideSubscriptionRepository(singletonCImpl.provideSubscriptionDaoProvider.get());

          case 38: // app.norsanor.room.dao.SubscriptionDao 
          return (T) PersistenceModule_ProvideSubscriptionDaoFactory.provideSubscriptionDao(singletonCImpl.provideAppDatabaseProvider.get());

          case 39: // app.norsanor.domain.interactor.customer.ValidateEmail 
          // This and the next three validators need only the ResourceProvider and are cached after
          // first use.
          return (T) AppModule_ProvideValidateEmailFactory.provideValidateEmail(singletonCImpl.provideResourceProvider.get());

          case 40: // app.norsanor.snacksquadltd.domain.ValidatePassword 
          return (T) AppModule_ProvideValidatePasswordFactory.provideValidatePassword(singletonCImpl.provideResourceProvider.get());

          case 41: // app.norsanor.snacksquadltd.domain.ValidateConfirmPassword 
          return (T) AppModule_ProvideConfirmPasswordFactory.provideConfirmPassword(singletonCImpl.provideResourceProvider.get());

          case 42: // app.norsanor.snacksquadltd.domain.ValidatePhone 
          return (T) AppModule_ProvideValidatePhoneFactory.provideValidatePhone(singletonCImpl.provideResourceProvider.get());

          // Any id outside 0 to 42 ends here with the id in the error.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Requires a SavedStateHandleHolder before build(). Each build makes a new retained component
   * with its own lifecycle provider.
   */
  private static final class ActivityRetainedCBuilder implements NorsaNorApplication_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    /**
     * Null until savedStateHandleHolder(...) is called.
     */
    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      // Null is rejected here, and a later call replaces the earlier holder.
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public NorsaNorApplication_HiltComponents.ActivityRetainedC build() {
      // Fails with IllegalStateException if no holder was set.
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  /**
   * Collects the Fragment. The singleton, retained and activity parents are fixed when
   * ActivityCImpl creates the builder.
   */
  private static final class FragmentCBuilder implements NorsaNorApplication_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      // Null is rejected here.
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public NorsaNorApplication_HiltComponents.FragmentC build() {
      // Fails with IllegalStateException if fragment(...) was never called; otherwise a new
      // FragmentCImpl is returned on each build.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }
}
