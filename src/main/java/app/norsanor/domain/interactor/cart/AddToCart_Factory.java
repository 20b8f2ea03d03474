/*
 * Builds AddToCart objects for Dagger from four javax.inject.Provider sources. create stores the
 * providers. Each get call asks every provider for a value and hands the four values to
 * newInstance, which calls the AddToCart constructor. No dependency is fetched when the factory is
 * made, only when get runs.
 */
package app.norsanor.domain.interactor.cart;

import app.norsanor.core.ResourceProvider;
import app.norsanor.domain.repository.AnalyticsRepository;
import app.norsanor.domain.repository.CartRepository;
import app.norsanor.domain.repository.DataStoreManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddToCart_Factory implements Factory<AddToCart> {
  /**
   * The factory holds providers, not their values, so each get call fetches from them again;
   * whether the same object comes back depends on the provider, not on this class.
   */
  private final Provider<CartRepository> cartRepositoryProvider;

  private final Provider<DataStoreManager> dataStoreManagerProvider;

  private final Provider<AnalyticsRepository> analyticsProvider;

  private final Provider<ResourceProvider> resourceProvider;

  public AddToCart_Factory(Provider<CartRepository> cartRepositoryProvider,
      Provider<DataStoreManager> dataStoreManagerProvider,
      Provider<AnalyticsRepository> analyticsProvider,
      Provider<ResourceProvider> resourceProvider) {
    this.cartRepositoryProvider = cartRepositoryProvider;
    this.dataStoreManagerProvider = dataStoreManagerProvider;
    this.analyticsProvider = analyticsProvider;
    this.resourceProvider = resourceProvider;
  }

  @Override
  public AddToCart get() {
    // Argument order must match newInstance: cart repository, data store, analytics, resources.
    return newInstance(cartRepositoryProvider.get(), dataStoreManagerProvider.get(), analyticsProvider.get(), resourceProvider.get());
  }

  public static AddToCart_Factory create(Provider<CartRepository> cartRepositoryProvider,
      Provider<DataStoreManager> dataStoreManagerProvider,
      Provider<AnalyticsRepository> analyticsProvider,
      Provider<ResourceProvider> resourceProvider) {
    return new AddToCart_Factory(cartRepositoryProvider, dataStoreManagerProvider, analyticsProvider, resourceProvider);
  }

  public static AddToCart newInstance(CartRepository cartRepository,
      DataStoreManager dataStoreManager, AnalyticsRepository analytics,
      ResourceProvider resourceProvider) {
    return new AddToCart(cartRepository, dataStoreManager, analytics, resourceProvider);
  }
}
