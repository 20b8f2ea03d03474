/*
 * Dagger factory for CustomerDao: get() first resolves the AppDatabase through its provider, then
 * asks PersistenceModule.INSTANCE for the DAO built on it. The class keeps no instance, so each
 * get() repeats both steps.
 */
package app.norsanor.room;

import app.norsanor.room.dao.CustomerDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PersistenceModule_ProvideCustomerDaoFactory implements Factory<CustomerDao> {
  private final Provider<AppDatabase> appDatabaseProvider;

  public PersistenceModule_ProvideCustomerDaoFactory(Provider<AppDatabase> appDatabaseProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public CustomerDao get() {
    return provideCustomerDao(appDatabaseProvider.get());
  }

  public static PersistenceModule_ProvideCustomerDaoFactory create(Provider<AppDatabase> appDatabaseProvider) {
    return new PersistenceModule_ProvideCustomerDaoFactory(appDatabaseProvider);
  }

  /**
   * Shared by get() and direct callers; a null returned by the module is turned into an exception
   * by checkNotNullFromProvides.
   */
  public static CustomerDao provideCustomerDao(AppDatabase appDatabase) {
    return Preconditions.checkNotNullFromProvides(PersistenceModule.INSTANCE.provideCustomerDao(appDatabase));
  }
}
