/*
 * Builds CollectionViewModel instances for Dagger from eleven stored providers. Each get() call
 * asks every provider for a value in declaration order and passes the results to newInstance,
 * which invokes the CollectionViewModel constructor. The dependencies include the collection and
 * product lookups, filters, wishlist and cart actions, saved products, a data store, the saved
 * state handle and two coroutine dispatchers. Beyond those providers nothing is held, so each view
 * model's sharing of dependencies follows from each Provider's scoping.
 */
package app.norsanor.snacksquadltd.presentation.collection;

import androidx.lifecycle.SavedStateHandle;

import app.norsanor.domain.NorsaNorCoreManager;
import app.norsanor.domain.interactor.cart.GetCart;
import app.norsanor.domain.interactor.wishlist.ToggleWishlist;
import app.norsanor.domain.repository.DataStoreManager;
import app.norsanor.domain.repository.SavedProductsRepository;
import app.norsanor.snacksquadltd.domain.FiltersUseCase;
import app.norsanor.snacksquadltd.domain.GetCollection;
import app.norsanor.snacksquadltd.domain.GetCollectionProducts;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class CollectionViewModel_Factory implements Factory<CollectionViewModel> {
  private final Provider<GetCollection> getCollectionProvider;

  private final Provider<GetCollectionProducts> getCollectionProductsProvider;

  private final Provider<FiltersUseCase> filtersUseCaseProvider;

  private final Provider<NorsaNorCoreManager> norsaNorCoreProvider;

  /**
   * The SavedStateHandle comes from a Provider like every other dependency. Whatever handle it
   * yields at get() time is what the new view model receives.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<SavedProductsRepository> savedProductsRepositoryProvider;

  private final Provider<ToggleWishlist> toggleWishlistProvider;

  private final Provider<GetCart> getCartProvider;

  private final Provider<DataStoreManager> dataStoreManagerProvider;

  /**
   * ioDispatcherProvider and defaultDispatcherProvider have the same type, so the compiler cannot
   * catch a swap. Their order in the constructor, create, get and newInstance must stay aligned,
   * or the view model would silently run its work on the other dispatcher.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private final Provider<CoroutineDispatcher> defaultDispatcherProvider;

  public CollectionViewModel_Factory(Provider<GetCollection> getCollectionProvider,
      Provider<GetCollectionProducts> getCollectionProductsProvider,
      Provider<FiltersUseCase> filtersUseCaseProvider,
      Provider<NorsaNorCoreManager> norsaNorCoreProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<SavedProductsRepository> savedProductsRepositoryProvider,
      Provider<ToggleWishlist> toggleWishlistProvider, Provider<GetCart> getCartProvider,
      Provider<DataStoreManager> dataStoreManagerProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider) {
    this.getCollectionProvider = getCollectionProvider;
    this.getCollectionProductsProvider = getCollectionProductsProvider;
    this.filtersUseCaseProvider = filtersUseCaseProvider;
    this.norsaNorCoreProvider = norsaNorCoreProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.savedProductsRepositoryProvider = savedProductsRepositoryProvider;
    this.toggleWishlistProvider = toggleWishlistProvider;
    this.getCartProvider = getCartProvider;
    this.dataStoreManagerProvider = dataStoreManagerProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.defaultDispatcherProvider = defaultDispatcherProvider;
  }

  /**
   * Produces a new CollectionViewModel on each call. The eleven get() calls run left to right, so
   * a failing provider stops the chain before the view model is constructed, and the dispatchers
   * are fetched last.
   */
  @Override
  public CollectionViewModel get() {
    return newInstance(getCollectionProvider.get(), getCollectionProductsProvider.get(), filtersUseCaseProvider.get(), norsaNorCoreProvider.get(), savedStateHandleProvider.get(), savedProductsRepositoryProvider.get(), toggleWishlistProvider.get(), getCartProvider.get(), dataStoreManagerProvider.get(), ioDispatcherProvider.get(), defaultDispatcherProvider.get());
  }

  /**
   * Behaves exactly like the constructor. Keep the two CoroutineDispatcher providers in
   * io-then-default order, because swapping them still compiles.
   */
  public static CollectionViewModel_Factory create(
      Provider<GetCollection> getCollectionProvider,
      Provider<GetCollectionProducts> getCollectionProductsProvider,
      Provider<FiltersUseCase> filtersUseCaseProvider,
      Provider<NorsaNorCoreManager> norsaNorCoreProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<SavedProductsRepository> savedProductsRepositoryProvider,
      Provider<ToggleWishlist> toggleWishlistProvider, Provider<GetCart> getCartProvider,
      Provider<DataStoreManager> dataStoreManagerProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider) {
    return new CollectionViewModel_Factory(getCollectionProvider, getCollectionProductsProvider, filtersUseCaseProvider, norsaNorCoreProvider, savedStateHandleProvider, savedProductsRepositoryProvider, toggleWishlistProvider, getCartProvider, dataStoreManagerProvider, ioDispatcherProvider, defaultDispatcherProvider);
  }

  /**
   * Lets a caller build a CollectionViewModel from dependencies it already holds, with no
   * providers involved. The parameter list mirrors the CollectionViewModel constructor one to one,
   * including ioDispatcher before defaultDispatcher, so any change to that constructor must be
   * matched here and in get().
   */
  public static CollectionViewModel newInstance(GetCollection getCollection,
      GetCollectionProducts getCollectionProducts, FiltersUseCase filtersUseCase,
      NorsaNorCoreManager norsaNorCore, SavedStateHandle savedStateHandle,
      SavedProductsRepository savedProductsRepository, ToggleWishlist toggleWishlist,
      GetCart getCart, DataStoreManager dataStoreManager, CoroutineDispatcher ioDispatcher,
      CoroutineDispatcher defaultDispatcher) {
    return new CollectionViewModel(getCollection, getCollectionProducts, filtersUseCase, norsaNorCore, savedStateHandle, savedProductsRepository, toggleWishlist, getCart, dataStoreManager, ioDispatcher, defaultDispatcher);
  }
}
