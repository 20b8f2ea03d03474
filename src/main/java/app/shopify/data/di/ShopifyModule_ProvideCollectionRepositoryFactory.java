/*
 * Builds a CollectionRepository for Dagger from two providers, taken data store first and graph
 * client manager second, the reverse of the blogs and page factories. Both get() and the static
 * provideCollectionRepository end in one call to the module object, and create simply wraps the
 * constructor.
 */
package app.shopify.data.di;

import app.norsanor.domain.repository.CollectionRepository;
import app.norsanor.domain.repository.DataStoreManager;
import app.shopify.data.GraphClientManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies CollectionRepository through ShopifyModule.provideCollectionRepository.
 */
public final class ShopifyModule_ProvideCollectionRepositoryFactory implements Factory<CollectionRepository> {
  private final Provider<DataStoreManager> dataStoreManagerProvider;

  private final Provider<GraphClientManager> graphClientManagerProvider;

  public ShopifyModule_ProvideCollectionRepositoryFactory(
      Provider<DataStoreManager> dataStoreManagerProvider,
      Provider<GraphClientManager> graphClientManagerProvider) {
    this.dataStoreManagerProvider = dataStoreManagerProvider;
    this.graphClientManagerProvider = graphClientManagerProvider;
  }

  @Override
  public CollectionRepository get() {
    // Each call asks both providers anew and reaches the module again; this factory holds no built
    // repository.
    return provideCollectionRepository(dataStoreManagerProvider.get(), graphClientManagerProvider.get());
  }

  public static ShopifyModule_ProvideCollectionRepositoryFactory create(
      Provider<DataStoreManager> dataStoreManagerProvider,
      Provider<GraphClientManager> graphClientManagerProvider) {
    return new ShopifyModule_ProvideCollectionRepositoryFactory(dataStoreManagerProvider, graphClientManagerProvider);
  }

  public static CollectionRepository provideCollectionRepository(DataStoreManager dataStoreManager, GraphClientManager graphClientManager) {
    // A null from the module fails here with a NullPointerException rather than reaching the
    // injected code.
    return Preconditions.checkNotNullFromProvides(ShopifyModule.INSTANCE.provideCollectionRepository(dataStoreManager, graphClientManager));
  }
}
