/*
 * Builds a BlogsRepository on demand for Dagger. get() takes one instance from each provider,
 * graph client manager first and data store second, and passes them to the module's provide
 * method. The static provideBlogsRepository does the same step without providers, and create is
 * the factory's static constructor.
 */
package app.shopify.data.di;

import app.norsanor.domain.repository.BlogsRepository;
import app.norsanor.domain.repository.DataStoreManager;
import app.shopify.data.GraphClientManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies BlogsRepository through ShopifyModule.provideBlogsRepository.
 */
public final class ShopifyModule_ProvideBlogsRepositoryFactory implements Factory<BlogsRepository> {
  private final Provider<GraphClientManager> graphClientManagerProvider;

  private final Provider<DataStoreManager> dataStoreManagerProvider;

  public ShopifyModule_ProvideBlogsRepositoryFactory(
      Provider<GraphClientManager> graphClientManagerProvider,
      Provider<DataStoreManager> dataStoreManagerProvider) {
    this.graphClientManagerProvider = graphClientManagerProvider;
    this.dataStoreManagerProvider = dataStoreManagerProvider;
  }

  @Override
  public BlogsRepository get() {
    // Nothing is cached here, so each call reaches ShopifyModule again.
    return provideBlogsRepository(graphClientManagerProvider.get(), dataStoreManagerProvider.get());
  }

  public static ShopifyModule_ProvideBlogsRepositoryFactory create(
      Provider<GraphClientManager> graphClientManagerProvider,
      Provider<DataStoreManager> dataStoreManagerProvider) {
    return new ShopifyModule_ProvideBlogsRepositoryFactory(graphClientManagerProvider, dataStoreManagerProvider);
  }

  public static BlogsRepository provideBlogsRepository(GraphClientManager graphClientManager, DataStoreManager dataStoreManager) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, instead
    // of handing null to the graph.
    return Preconditions.checkNotNullFromProvides(ShopifyModule.INSTANCE.provideBlogsRepository(graphClientManager, dataStoreManager));
  }
}
