/*
 * Hands Dagger a PageRepository built by ShopifyModule from a graph client manager and a data
 * store manager, taken from providers in that order. The static providePageRepository can be
 * called directly with ready instances; get() resolves the providers first and then does the same.
 */
package app.shopify.data.di;

import app.norsanor.domain.repository.DataStoreManager;
import app.norsanor.domain.repository.PageRepository;
import app.shopify.data.GraphClientManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies PageRepository through ShopifyModule.providePageRepository.
 */
public final class ShopifyModule_ProvidePageRepositoryFactory implements Factory<PageRepository> {
  private final Provider<GraphClientManager> graphClientManagerProvider;

  private final Provider<DataStoreManager> dataStoreManagerProvider;

  public ShopifyModule_ProvidePageRepositoryFactory(
      Provider<GraphClientManager> graphClientManagerProvider,
      Provider<DataStoreManager> dataStoreManagerProvider) {
    // Only the references are kept; resolving waits for get().
    this.graphClientManagerProvider = graphClientManagerProvider;
    this.dataStoreManagerProvider = dataStoreManagerProvider;
  }

  @Override
  public PageRepository get() {
    // The providers are read anew on each call, and the module is called again each time.
    return providePageRepository(graphClientManagerProvider.get(), dataStoreManagerProvider.get());
  }

  public static ShopifyModule_ProvidePageRepositoryFactory create(
      Provider<GraphClientManager> graphClientManagerProvider,
      Provider<DataStoreManager> dataStoreManagerProvider) {
    return new ShopifyModule_ProvidePageRepositoryFactory(graphClientManagerProvider, dataStoreManagerProvider);
  }

  public static PageRepository providePageRepository(GraphClientManager graphClientManager, DataStoreManager dataStoreManager) {
    // A null module result stops here as a NullPointerException.
    return Preconditions.checkNotNullFromProvides(ShopifyModule.INSTANCE.providePageRepository(graphClientManager, dataStoreManager));
  }
}
