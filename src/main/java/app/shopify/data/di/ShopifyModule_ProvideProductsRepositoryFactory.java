/*
 * Produces the ProductRepository binding. Each get() draws a graph client manager and a data store
 * manager from the providers and gives them to ShopifyModule.provideProductsRepository through
 * this class's static method of the same name. create mirrors the constructor.
 */
package app.shopify.data.di;

import app.norsanor.domain.repository.DataStoreManager;
import app.norsanor.domain.repository.ProductRepository;
import app.shopify.data.GraphClientManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies ProductRepository through ShopifyModule.provideProductsRepository.
 */
public final class ShopifyModule_ProvideProductsRepositoryFactory implements Factory<ProductRepository> {
  private final Provider<GraphClientManager> graphClientManagerProvider;

  private final Provider<DataStoreManager> dataStoreManagerProvider;

  public ShopifyModule_ProvideProductsRepositoryFactory(
      Provider<GraphClientManager> graphClientManagerProvider,
      Provider<DataStoreManager> dataStoreManagerProvider) {
    this.graphClientManagerProvider = graphClientManagerProvider;
    this.dataStoreManagerProvider = dataStoreManagerProvider;
  }

  @Override
  public ProductRepository get() {
    // No result is kept between calls, so each request builds through the module again.
    return provideProductsRepository(graphClientManagerProvider.get(), dataStoreManagerProvider.get());
  }

  public static ShopifyModule_ProvideProductsRepositoryFactory create(
      Provider<GraphClientManager> graphClientManagerProvider,
      Provider<DataStoreManager> dataStoreManagerProvider) {
    return new ShopifyModule_ProvideProductsRepositoryFactory(graphClientManagerProvider, dataStoreManagerProvider);
  }

  public static ProductRepository provideProductsRepository(GraphClientManager graphClientManager, DataStoreManager dataStoreManager) {
    // checkNotNullFromProvides guards the module's return, throwing NullPointerException on null
    // so no null repository is injected.
    return Preconditions.checkNotNullFromProvides(ShopifyModule.INSTANCE.provideProductsRepository(graphClientManager, dataStoreManager));
  }
}
