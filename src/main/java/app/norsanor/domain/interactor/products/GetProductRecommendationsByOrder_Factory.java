/*
 * Builds GetProductRecommendationsByOrder objects from four providers; get resolves each one and
 * passes the results through newInstance to the constructor. One dependency, AppendReviews, is
 * itself an interactor, so obtaining one of these objects first has the AppendReviews provider
 * supply its own instance.
 */
package app.norsanor.domain.interactor.products;

import app.norsanor.domain.repository.CustomerRepository;
import app.norsanor.domain.repository.DataStoreManager;
import app.norsanor.domain.repository.ProductRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetProductRecommendationsByOrder_Factory implements Factory<GetProductRecommendationsByOrder> {
  private final Provider<DataStoreManager> dataStoreProvider;

  private final Provider<CustomerRepository> customerProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  /**
   * Supplies another interactor rather than a repository, so whatever AppendReviews needs is
   * resolved through this provider when get runs.
   */
  private final Provider<AppendReviews> appendReviewsProvider;

  public GetProductRecommendationsByOrder_Factory(Provider<DataStoreManager> dataStoreProvider,
      Provider<CustomerRepository> customerProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<AppendReviews> appendReviewsProvider) {
    this.dataStoreProvider = dataStoreProvider;
    this.customerProvider = customerProvider;
    this.productRepositoryProvider = productRepositoryProvider;
    this.appendReviewsProvider = appendReviewsProvider;
  }

  @Override
  public GetProductRecommendationsByOrder get() {
    // Order is data store, customer repository, product repository, AppendReviews; all four types
    // differ, so a swap here would not compile.
    return newInstance(dataStoreProvider.get(), customerProvider.get(), productRepositoryProvider.get(), appendReviewsProvider.get());
  }

  public static GetProductRecommendationsByOrder_Factory create(
      Provider<DataStoreManager> dataStoreProvider,
      Provider<CustomerRepository> customerProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<AppendReviews> appendReviewsProvider) {
    return new GetProductRecommendationsByOrder_Factory(dataStoreProvider, customerProvider, productRepositoryProvider, appendReviewsProvider);
  }

  public static GetProductRecommendationsByOrder newInstance(DataStoreManager dataStoreManager,
      CustomerRepository customerRepository, ProductRepository productRepository,
      AppendReviews appendReviews) {
    return new GetProductRecommendationsByOrder(dataStoreManager, customerRepository, productRepository, appendReviews);
  }
}
