/*
 * Supplies CustomerRepository instances to Dagger by pulling a data store manager and a graph
 * client manager from its providers and passing both, in that order, to ShopifyModule. The
 * providers are stored at construction and read only when get() runs, so nothing is resolved until
 * a repository is requested.
 */
package app.shopify.data.di;

import app.norsanor.domain.repository.CustomerRepository;
import app.norsanor.domain.repository.DataStoreManager;
import app.shopify.data.GraphClientManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies CustomerRepository through ShopifyModule.provideCustomerRepository.
 */
public final class ShopifyModule_ProvideCustomerRepositoryFactory implements Factory<CustomerRepository> {
  private final Provider<DataStoreManager> dataStoreManagerProvider;

  private final Provider<GraphClientManager> graphClientManagerProvider;

  public ShopifyModule_ProvideCustomerRepositoryFactory(
      Provider<DataStoreManager> dataStoreManagerProvider,
      Provider<GraphClientManager> graphClientManagerProvider) {
    this.dataStoreManagerProvider = dataStoreManagerProvider;
    this.graphClientManagerProvider = graphClientManagerProvider;
  }

  @Override
  public CustomerRepository get() {
    // Every request repeats the module call; this class keeps no instance between calls.
    return provideCustomerRepository(dataStoreManagerProvider.get(), graphClientManagerProvider.get());
  }

  public static ShopifyModule_ProvideCustomerRepositoryFactory create(
      Provider<DataStoreManager> dataStoreManagerProvider,
      Provider<GraphClientManager> graphClientManagerProvider) {
    return new ShopifyModule_ProvideCustomerRepositoryFactory(dataStoreManagerProvider, graphClientManagerProvider);
  }

  public static CustomerRepository provideCustomerRepository(DataStoreManager dataStoreManager, GraphClientManager graphClientManager) {
    // checkNotNullFromProvides turns a null module result into an immediate NullPointerException.
    return Preconditions.checkNotNullFromProvides(ShopifyModule.INSTANCE.provideCustomerRepository(dataStoreManager, graphClientManager));
  }
}
