/*
 * Builds CartRepositoryImpl directly through its constructor, with no module method in between.
 * get() resolves a GraphClientManager, a DataStoreManager and a CustomerDao, in that order, and
 * passes them to newInstance(). Every get() returns a new repository object, and create() only
 * wraps the three providers.
 */
package app.shopify.data.repository;

import app.shopify.data.GraphClientManager;
import app.norsanor.domain.repository.DataStoreManager;
import app.norsanor.room.dao.CustomerDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CartRepositoryImpl_Factory implements Factory<CartRepositoryImpl> {
  private final Provider<GraphClientManager> graphClientManagerProvider;

  private final Provider<DataStoreManager> dataStoreManagerProvider;

  private final Provider<CustomerDao> customerDaoProvider;

  public CartRepositoryImpl_Factory(Provider<GraphClientManager> graphClientManagerProvider,
      Provider<DataStoreManager> dataStoreManagerProvider,
      Provider<CustomerDao> customerDaoProvider) {
    this.graphClientManagerProvider = graphClientManagerProvider;
    this.dataStoreManagerProvider = dataStoreManagerProvider;
    this.customerDaoProvider = customerDaoProvider;
  }

  @Override
  public CartRepositoryImpl get() {
    return newInstance(graphClientManagerProvider.get(), dataStoreManagerProvider.get(), customerDaoProvider.get());
  }

  public static CartRepositoryImpl_Factory create(
      Provider<GraphClientManager> graphClientManagerProvider,
      Provider<DataStoreManager> dataStoreManagerProvider,
      Provider<CustomerDao> customerDaoProvider) {
    return new CartRepositoryImpl_Factory(graphClientManagerProvider, dataStoreManagerProvider, customerDaoProvider);
  }

  /**
   * No null check is needed here, because a constructor call cannot yield null. Each of the three
   * parameters has a distinct type, so a wrong argument order would not compile.
   */
  public static CartRepositoryImpl newInstance(GraphClientManager graphClientManager,
      DataStoreManager dataStoreManager, CustomerDao customerDao) {
    return new CartRepositoryImpl(graphClientManager, dataStoreManager, customerDao);
  }
}
