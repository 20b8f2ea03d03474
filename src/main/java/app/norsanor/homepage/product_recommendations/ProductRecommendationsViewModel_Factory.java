/*
 * Builds ProductRecommendationsViewModel objects from eleven providers. Four of them supply
 * interactors: recommendations by order, by wishlist and by recently viewed, plus recently viewed
 * products. The rest supply NorsaNorCoreManager, the data store, GetCart, saved products,
 * ToggleWishlist and two dispatchers. create and the constructor only store the providers. Each
 * get call fetches a value from all eleven in declaration order and hands them to newInstance,
 * which calls the view model constructor in that same order.
 */
package app.norsanor.homepage.product_recommendations;

import app.norsanor.domain.NorsaNorCoreManager;
import app.norsanor.domain.interactor.cart.GetCart;
import app.norsanor.domain.interactor.products.GetProductRecommendationsByOrder;
import app.norsanor.domain.interactor.products.GetProductRecommendationsByRecentlyViewed;
import app.norsanor.domain.interactor.products.GetProductRecommendationsByWishlist;
import app.norsanor.domain.interactor.products.GetRecentlyViewedProducts;
import app.norsanor.domain.interactor.wishlist.ToggleWishlist;
import app.norsanor.domain.repository.DataStoreManager;
import app.norsanor.domain.repository.SavedProductsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class ProductRecommendationsViewModel_Factory implements Factory<ProductRecommendationsViewModel> {
  /**
   * The four interactor providers each have their own type, so misplacing one among them in
   * newInstance would fail to compile.
   */
  private final Provider<GetProductRecommendationsByOrder> getProductRecommendationsByOrderProvider;

  private final Provider<GetProductRecommendationsByWishlist> getProductRecommendationsByWishlistProvider;

  private final Provider<GetRecentlyViewedProducts> getRecentlyViewedProductsProvider;

  /**
   * Not the same as the provider above: GetRecentlyViewedProducts and
   * GetProductRecommendationsByRecentlyViewed are different types, filling the third and fourth
   * constructor arguments respectively.
   */
  private final Provider<GetProductRecommendationsByRecentlyViewed> getProductRecommendationsByRecentlyViewedProvider;

  /**
   * The field name says norsaNorCore while the type is NorsaNorCoreManager; it fills the fifth
   * argument.
   */
  private final Provider<NorsaNorCoreManager> norsaNorCoreProvider;

  private final Provider<DataStoreManager> dataStoreManagerProvider;

  private final Provider<GetCart> getCartProvider;

  private final Provider<SavedProductsRepository> savedProductsRepositoryProvider;

  private final Provider<ToggleWishlist> toggleWishlistProvider;

  /**
   * The two CoroutineDispatcher providers are the only same-typed pair here, so they are told
   * apart purely by position: io is tenth, default eleventh.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private final Provider<CoroutineDispatcher> defaultDispatcherProvider;

  public ProductRecommendationsViewModel_Factory(
      Provider<GetProductRecommendationsByOrder> getProductRecommendationsByOrderProvider,
      Provider<GetProductRecommendationsByWishlist> getProductRecommendationsByWishlistProvider,
      Provider<GetRecentlyViewedProducts> getRecentlyViewedProductsProvider,
      Provider<GetProductRecommendationsByRecentlyViewed> getProductRecommendationsByRecentlyViewedProvider,
      Provider<NorsaNorCoreManager> norsaNorCoreProvider,
      Provider<DataStoreManager> dataStoreManagerProvider, Provider<GetCart> getCartProvider,
      Provider<SavedProductsRepository> savedProductsRepositoryProvider,
      Provider<ToggleWishlist> toggleWishlistProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider) {
    // Each assignment stores a provider, not a value; the fields are final and set only here.
    this.getProductRecommendationsByOrderProvider = getProductRecommendationsByOrderProvider;
    this.getProductRecommendationsByWishlistProvider = getProductRecommendationsByWishlistProvider;
    this.getRecentlyViewedProductsProvider = getRecentlyViewedProductsProvider;
    this.getProductRecommendationsByRecentlyViewedProvider = getProductRecommendationsByRecentlyViewedProvider;
    this.norsaNorCoreProvider = norsaNorCoreProvider;
    this.dataStoreManagerProvider = dataStoreManagerProvider;
    this.getCartProvider = getCartProvider;
    this.savedProductsRepositoryProvider = savedProductsRepositoryProvider;
    this.toggleWishlistProvider = toggleWishlistProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.defaultDispatcherProvider = defaultDispatcherProvider;
  }

  @Override
  public ProductRecommendationsViewModel get() {
    // Eleven provider lookups run per call, left to right; if any provider throws, no view model
    // is built and the exception reaches the caller of get.
    return newInstance(getProductRecommendationsByOrderProvider.get(), getProductRecommendationsByWishlistProvider.get(), getRecentlyViewedProductsProvider.get(), getProductRecommendationsByRecentlyViewedProvider.get(), norsaNorCoreProvider.get(), dataStoreManagerProvider.get(), getCartProvider.get(), savedProductsRepositoryProvider.get(), toggleWishlistProvider.get(), ioDispatcherProvider.get(), defaultDispatcherProvider.get());
  }

  /**
   * Creates a new factory around the given providers without resolving any of them.
   */
  public static ProductRecommendationsViewModel_Factory create(
      Provider<GetProductRecommendationsByOrder> getProductRecommendationsByOrderProvider,
      Provider<GetProductRecommendationsByWishlist> getProductRecommendationsByWishlistProvider,
      Provider<GetRecentlyViewedProducts> getRecentlyViewedProductsProvider,
      Provider<GetProductRecommendationsByRecentlyViewed> getProductRecommendationsByRecentlyViewedProvider,
      Provider<NorsaNorCoreManager> norsaNorCoreProvider,
      Provider<DataStoreManager> dataStoreManagerProvider, Provider<GetCart> getCartProvider,
      Provider<SavedProductsRepository> savedProductsRepositoryProvider,
      Provider<ToggleWishlist> toggleWishlistProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider) {
    return new ProductRecommendationsViewModel_Factory(getProductRecommendationsByOrderProvider, getProductRecommendationsByWishlistProvider, getRecentlyViewedProductsProvider, getProductRecommendationsByRecentlyViewedProvider, norsaNorCoreProvider, dataStoreManagerProvider, getCartProvider, savedProductsRepositoryProvider, toggleWishlistProvider, ioDispatcherProvider, defaultDispatcherProvider);
  }

  /**
   * Lets a caller build the view model from ready instances, bypassing providers; arguments go to
   * the constructor in the same order, so keep the two dispatchers in io-then-default order.
   */
  public static ProductRecommendationsViewModel newInstance(
      GetProductRecommendationsByOrder getProductRecommendationsByOrder,
      GetProductRecommendationsByWishlist getProductRecommendationsByWishlist,
      GetRecentlyViewedProducts getRecentlyViewedProducts,
      GetProductRecommendationsByRecentlyViewed getProductRecommendationsByRecentlyViewed,
      NorsaNorCoreManager norsaNorCoreManager, DataStoreManager dataStoreManager, GetCart getCart,
      SavedProductsRepository savedProductsRepository, ToggleWishlist toggleWishlist,
      CoroutineDispatcher ioDispatcher, CoroutineDispatcher defaultDispatcher) {
    return new ProductRecommendationsViewModel(getProductRecommendationsByOrder, getProductRecommendationsByWishlist, getRecentlyViewedProducts, getProductRecommendationsByRecentlyViewed, norsaNorCoreManager, dataStoreManager, getCart, savedProductsRepository, toggleWishlist, ioDispatcher, defaultDispatcher);
  }
}
