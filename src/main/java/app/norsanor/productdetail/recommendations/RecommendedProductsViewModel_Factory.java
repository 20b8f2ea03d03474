/*
 * Builds RecommendedProductsViewModel instances for Dagger injection. The factory keeps one
 * Provider per constructor argument. Each get() call asks every provider for a value and passes
 * the four values to newInstance, which calls the view model's constructor. The static create
 * method is an alternative to calling the constructor, and newInstance accepts dependencies that
 * have already been resolved, with no providers involved.
 */
package app.norsanor.productdetail.recommendations;

import app.norsanor.domain.interactor.products.AppendReviews;
import app.norsanor.domain.repository.CollectionRepository;
import app.norsanor.domain.repository.ProductRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class RecommendedProductsViewModel_Factory implements Factory<RecommendedProductsViewModel> {
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private final Provider<CollectionRepository> collectionRepositoryProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<AppendReviews> appendReviewsProvider;

  public RecommendedProductsViewModel_Factory(
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<CollectionRepository> collectionRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<AppendReviews> appendReviewsProvider) {
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.collectionRepositoryProvider = collectionRepositoryProvider;
    this.productRepositoryProvider = productRepositoryProvider;
    this.appendReviewsProvider = appendReviewsProvider;
  }

  @Override
  public RecommendedProductsViewModel get() {
    // The providers are queried here on every call rather than once in the constructor. Whether
    // two view models share a dependency therefore depends on how each provider is scoped.
    return newInstance(ioDispatcherProvider.get(), collectionRepositoryProvider.get(), productRepositoryProvider.get(), appendReviewsProvider.get());
  }

  public static RecommendedProductsViewModel_Factory create(
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<CollectionRepository> collectionRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<AppendReviews> appendReviewsProvider) {
    return new RecommendedProductsViewModel_Factory(ioDispatcherProvider, collectionRepositoryProvider, productRepositoryProvider, appendReviewsProvider);
  }

  /**
   * The parameter order must match the view model's constructor, because get() passes its values
   * positionally through this method.
   */
  public static RecommendedProductsViewModel newInstance(CoroutineDispatcher ioDispatcher,
      CollectionRepository collectionRepository, ProductRepository productRepository,
      AppendReviews appendReviews) {
    return new RecommendedProductsViewModel(ioDispatcher, collectionRepository, productRepository, appendReviews);
  }
}
