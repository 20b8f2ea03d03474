/*
 * Provides ShopifyRepository to Dagger by resolving a graph client manager and a data store
 * manager from providers given at construction, then delegating to the ShopifyModule object. The
 * static methods let callers build the factory or the repository without an instance.
 */
package app.shopify.data.di;

import app.norsanor.domain.repository.DataStoreManager;
import app.norsanor.domain.repository.ShopifyRepository;
import app.shopify.data.GraphClientManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies ShopifyRepository through ShopifyModule.provideShopifyRepository.
 */
public final class ShopifyModule_ProvideShopifyRepositoryFactory implements Factory<ShopifyRepository> {
  private final Provider<GraphClientManager> graphClientManagerProvider;

  private final Provider<DataStoreManager> dataStoreManagerProvider;

  public ShopifyModule_ProvideShopifyRepositoryFactory(
      Provider<GraphClientManager> graphClientManagerProvider,
      Provider<DataStoreManager> dataStoreManagerProvider) {
    this.graphClientManagerProvider = graphClientManagerProvider;
    this.dataStoreManagerProvider = dataStoreManagerProvider;
  }

  @Override
  public ShopifyRepository get() {
    // The providers are resolved only here, once each per call, in the order the module method
    // takes them.
    return provideShopifyRepository(graphClientManagerProvider.get(), dataStoreManagerProvider.get());
  }

  public static ShopifyModule_ProvideShopifyRepositoryFactory create(
      Provider<GraphClientManager> graphClientManagerProvider,
      Provider<DataStoreManager> dataStoreManagerProvider) {
    return new ShopifyModule_ProvideShopifyRepositoryFactory(graphClientManagerProvider, dataStoreManagerProvider);
  }

  public static ShopifyRepository provideShopifyRepository(GraphClientManager graphClientManager, DataStoreManager dataStoreManager) {
    // The module's result is checked for null and throws NullPointerException before it can be
    // injected.
    return Preconditions.checkNotNullFromProvides(ShopifyModule.INSTANCE.provideShopifyRepository(graphClientManager, dataStoreManager));
  }
}
