/*
 * Supplies a CheckoutRepository. get() resolves a GraphClientManager and then a DataStoreManager
 * and passes both to provideCheckoutRepo on the shared ShopifyModule INSTANCE. No result is cached
 * here, so each get() call invokes the module method once more. create() and the constructor only
 * store the two providers.
 */
package app.shopify.data.di;

import app.shopify.data.GraphClientManager;
import app.norsanor.domain.repository.CheckoutRepository;
import app.norsanor.domain.repository.DataStoreManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ShopifyModule_ProvideCheckoutRepoFactory implements Factory<CheckoutRepository> {
  private final Provider<GraphClientManager> graphClientManagerProvider;

  private final Provider<DataStoreManager> dataStoreManagerProvider;

  public ShopifyModule_ProvideCheckoutRepoFactory(
      Provider<GraphClientManager> graphClientManagerProvider,
      Provider<DataStoreManager> dataStoreManagerProvider) {
    this.graphClientManagerProvider = graphClientManagerProvider;
    this.dataStoreManagerProvider = dataStoreManagerProvider;
  }

  @Override
  public CheckoutRepository get() {
    return provideCheckoutRepo(graphClientManagerProvider.get(), dataStoreManagerProvider.get());
  }

  public static ShopifyModule_ProvideCheckoutRepoFactory create(
      Provider<GraphClientManager> graphClientManagerProvider,
      Provider<DataStoreManager> dataStoreManagerProvider) {
    return new ShopifyModule_ProvideCheckoutRepoFactory(graphClientManagerProvider, dataStoreManagerProvider);
  }

  /**
   * A null result from the module is rejected with a NullPointerException by
   * checkNotNullFromProvides rather than returned.
   */
  public static CheckoutRepository provideCheckoutRepo(GraphClientManager graphClientManager,
      DataStoreManager dataStoreManager) {
    return Preconditions.checkNotNullFromProvides(ShopifyModule.INSTANCE.provideCheckoutRepo(graphClientManager, dataStoreManager));
  }
}
