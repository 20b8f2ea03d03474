/*
 * Builds a new CheckoutRepositoryImpl on each get() call. It resolves a GraphClientManager and a
 * DataStoreManager from their providers at that moment and passes them to newInstance(), which
 * calls the constructor. create() and the constructor store the providers without resolving them.
 */
package app.shopify.data.repository;

import app.shopify.data.GraphClientManager;
import app.norsanor.domain.repository.DataStoreManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CheckoutRepositoryImpl_Factory implements Factory<CheckoutRepositoryImpl> {
  private final Provider<GraphClientManager> graphClientManagerProvider;

  private final Provider<DataStoreManager> dataStoreManagerProvider;

  public CheckoutRepositoryImpl_Factory(Provider<GraphClientManager> graphClientManagerProvider,
      Provider<DataStoreManager> dataStoreManagerProvider) {
    this.graphClientManagerProvider = graphClientManagerProvider;
    this.dataStoreManagerProvider = dataStoreManagerProvider;
  }

  @Override
  public CheckoutRepositoryImpl get() {
    return newInstance(graphClientManagerProvider.get(), dataStoreManagerProvider.get());
  }

  public static CheckoutRepositoryImpl_Factory create(
      Provider<GraphClientManager> graphClientManagerProvider,
      Provider<DataStoreManager> dataStoreManagerProvider) {
    return new CheckoutRepositoryImpl_Factory(graphClientManagerProvider, dataStoreManagerProvider);
  }

  /**
   * Usable without providers when both values are in hand. It returns a new repository on every
   * call, never null.
   */
  public static CheckoutRepositoryImpl newInstance(GraphClientManager graphClientManager,
      DataStoreManager dataStoreManager) {
    return new CheckoutRepositoryImpl(graphClientManager, dataStoreManager);
  }
}
