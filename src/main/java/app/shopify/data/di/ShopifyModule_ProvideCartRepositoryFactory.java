/*
 * Supplies a CartRepository by resolving a GraphClientManager, a DataStoreManager and a
 * CustomerDao from their providers and passing them to provideCartRepository on the shared
 * ShopifyModule INSTANCE. create() only stores the providers. get() resolves them in that order on
 * every call, so each call asks the module for a repository again.
 */
package app.shopify.data.di;

import app.shopify.data.GraphClientManager;
import app.norsanor.domain.repository.CartRepository;
import app.norsanor.domain.repository.DataStoreManager;
import app.norsanor.room.dao.CustomerDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ShopifyModule_ProvideCartRepositoryFactory implements Factory<CartRepository> {
  private final Provider<GraphClientManager> graphClientManagerProvider;

  private final Provider<DataStoreManager> dataStoreManagerProvider;

  private final Provider<CustomerDao> customerDaoProvider;

  public ShopifyModule_ProvideCartRepositoryFactory(
      Provider<GraphClientManager> graphClientManagerProvider,
      Provider<DataStoreManager> dataStoreManagerProvider,
      Provider<CustomerDao> customerDaoProvider) {
    this.graphClientManagerProvider = graphClientManagerProvider;
    this.dataStoreManagerProvider = dataStoreManagerProvider;
    this.customerDaoProvider = customerDaoProvider;
  }

  @Override
  public CartRepository get() {
    return provideCartRepository(graphClientManagerProvider.get(), dataStoreManagerProvider.get(), customerDaoProvider.get());
  }

  public static ShopifyModule_ProvideCartRepositoryFactory create(
      Provider<GraphClientManager> graphClientManagerProvider,
      Provider<DataStoreManager> dataStoreManagerProvider,
      Provider<CustomerDao> customerDaoProvider) {
    return new ShopifyModule_ProvideCartRepositoryFactory(graphClientManagerProvider, dataStoreManagerProvider, customerDaoProvider);
  }

  /**
   * Delegates to the module, then checks the result: checkNotNullFromProvides throws a
   * NullPointerException if the module returns null, so a null repository never reaches the
   * caller. Callers that already hold the three values can use this static method without a
   * factory.
   */
  public static CartRepository provideCartRepository(GraphClientManager graphClientManager,
      DataStoreManager dataStoreManager, CustomerDao customerDao) {
    return Preconditions.checkNotNullFromProvides(ShopifyModule.INSTANCE.provideCartRepository(graphClientManager, dataStoreManager, customerDao));
  }
}
