/*
 * Builds FeaturedCollectionViewModel objects from nine providers. The factory holds them from
 * create onward. Each get call fetches one value from every provider in declaration order and
 * passes all nine to newInstance, which calls the view model constructor. The inputs mix
 * repositories, the interactors GetCart, AppendReviews and ToggleWishlist, a NorsaNorCoreManager,
 * and two coroutine dispatchers. Nothing is fetched until get runs, so a failing provider surfaces
 * only then, not when the factory is built.
 */
package app.norsanor.homepage.featured_collection;

import app.norsanor.domain.NorsaNorCoreManager;
import app.norsanor.domain.interactor.cart.GetCart;
import app.norsanor.domain.interactor.products.AppendReviews;
import app.norsanor.domain.interactor.wishlist.ToggleWishlist;
import app.norsanor.domain.repository.CollectionRepository;
import app.norsanor.domain.repository.DataStoreManager;
import app.norsanor.domain.repository.SavedProductsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class FeaturedCollectionViewModel_Factory implements Factory<FeaturedCollectionViewModel> {
  private final Provider<CollectionRepository> repositoryProvider;

  private final Provider<AppendReviews> appendReviewsProvider;

  private final Provider<DataStoreManager> dataStoreManagerProvider;

  private final Provider<GetCart> getCartProvider;

  private final Provider<SavedProductsRepository> savedProductsRepositoryProvider;

  private final Provider<ToggleWishlist> toggleWishlistProvider;

  /**
   * The field name differs from its type NorsaNorCoreManager; it feeds the seventh constructor
   * argument.
   */
  private final Provider<NorsaNorCoreManager> norsaNorCoreProvider;

  /**
   * Both dispatcher fields share the type CoroutineDispatcher, so the compiler cannot catch them
   * being swapped; only their positions tell them apart.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private final Provider<CoroutineDispatcher> defaultDispatcherProvider;

  public FeaturedCollectionViewModel_Factory(Provider<CollectionRepository> repositoryProvider,
      Provider<AppendReviews> appendReviewsProvider,
      Provider<DataStoreManager> dataStoreManagerProvider, Provider<GetCart> getCartProvider,
      Provider<SavedProductsRepository> savedProductsRepositoryProvider,
      Provider<ToggleWishlist> toggleWishlistProvider,
      Provider<NorsaNorCoreManager> norsaNorCoreProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider) {
    this.repositoryProvider = repositoryProvider;
    this.appendReviewsProvider = appendReviewsProvider;
    this.dataStoreManagerProvider = dataStoreManagerProvider;
    this.getCartProvider = getCartProvider;
    this.savedProductsRepositoryProvider = savedProductsRepositoryProvider;
    this.toggleWishlistProvider = toggleWishlistProvider;
    this.norsaNorCoreProvider = norsaNorCoreProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.defaultDispatcherProvider = defaultDispatcherProvider;
  }

  @Override
  public FeaturedCollectionViewModel get() {
    // The io dispatcher goes eighth and the default dispatcher ninth; exchanging them would still
    // compile but would give the view model each dispatcher in the other's place.
    return newInstance(repositoryProvider.get(), appendReviewsProvider.get(), dataStoreManagerProvider.get(), getCartProvider.get(), savedProductsRepositoryProvider.get(), toggleWishlistProvider.get(), norsaNorCoreProvider.get(), ioDispatcherProvider.get(), defaultDispatcherProvider.get());
  }

  /**
   * Only stores the nine providers in a new factory; no provider is asked for a value here.
   */
  public static FeaturedCollectionViewModel_Factory create(
      Provider<CollectionRepository> repositoryProvider,
      Provider<AppendReviews> appendReviewsProvider,
      Provider<DataStoreManager> dataStoreManagerProvider, Provider<GetCart> getCartProvider,
      Provider<SavedProductsRepository> savedProductsRepositoryProvider,
      Provider<ToggleWishlist> toggleWishlistProvider,
      Provider<NorsaNorCoreManager> norsaNorCoreProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider) {
    return new FeaturedCollectionViewModel_Factory(repositoryProvider, appendReviewsProvider, dataStoreManagerProvider, getCartProvider, savedProductsRepositoryProvider, toggleWishlistProvider, norsaNorCoreProvider, ioDispatcherProvider, defaultDispatcherProvider);
  }

  /**
   * Can be called directly to build a view model without providers, for instance with hand-picked
   * dispatchers; the arguments reach the constructor in the same order.
   */
  public static FeaturedCollectionViewModel newInstance(CollectionRepository collectionRepository,
      AppendReviews appendReviews, DataStoreManager dataStoreManager, GetCart getCart,
      SavedProductsRepository savedProductsRepository, ToggleWishlist toggleWishlist,
      NorsaNorCoreManager norsaNorCoreManager, CoroutineDispatcher ioDispatcher,
      CoroutineDispatcher defaultDispatcher) {
    return new FeaturedCollectionViewModel(collectionRepository, appendReviews, dataStoreManager, getCart, savedProductsRepository, toggleWishlist, norsaNorCoreManager, ioDispatcher, defaultDispatcher);
  }
}
