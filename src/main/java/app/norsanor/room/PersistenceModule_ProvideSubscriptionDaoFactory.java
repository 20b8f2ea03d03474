/*
 * Dagger factory for SubscriptionDao: get() asks its provider for the AppDatabase, then
 * PersistenceModule.INSTANCE.provideSubscriptionDao for the DAO. The factory stores only the
 * provider, so each get() repeats the lookup and the module call.
 */
package app.norsanor.room;

import app.norsanor.room.dao.SubscriptionDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PersistenceModule_ProvideSubscriptionDaoFactory implements Factory<SubscriptionDao> {
  private final Provider<AppDatabase> appDatabaseProvider;

  public PersistenceModule_ProvideSubscriptionDaoFactory(Provider<AppDatabase> appDatabaseProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public SubscriptionDao get() {
    return provideSubscriptionDao(appDatabaseProvider.get());
  }

  public static PersistenceModule_ProvideSubscriptionDaoFactory create(Provider<AppDatabase> appDatabaseProvider) {
    return new PersistenceModule_ProvideSubscriptionDaoFactory(appDatabaseProvider);
  }

  /**
   * Can be called directly without a factory; checkNotNullFromProvides throws when the module
   * returns null.
   */
  public static SubscriptionDao provideSubscriptionDao(AppDatabase appDatabase) {
    return Preconditions.checkNotNullFromProvides(PersistenceModule.INSTANCE.provideSubscriptionDao(appDatabase));
  }
}
