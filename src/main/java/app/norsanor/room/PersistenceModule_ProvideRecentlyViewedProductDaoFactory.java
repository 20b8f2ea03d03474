/*
 * Dagger factory for RecentlyViewedDao: get() obtains the AppDatabase from its provider and passes
 * it to PersistenceModule.INSTANCE.provideRecentlyViewedProductDao. No result is kept in this
 * class, so every get() call goes back through the provider and the module.
 */
package app.norsanor.room;

import app.norsanor.room.dao.RecentlyViewedDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PersistenceModule_ProvideRecentlyViewedProductDaoFactory implements Factory<RecentlyViewedDao> {
  private final Provider<AppDatabase> appDatabaseProvider;

  public PersistenceModule_ProvideRecentlyViewedProductDaoFactory(Provider<AppDatabase> appDatabaseProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public RecentlyViewedDao get() {
    return provideRecentlyViewedProductDao(appDatabaseProvider.get());
  }

  public static PersistenceModule_ProvideRecentlyViewedProductDaoFactory create(Provider<AppDatabase> appDatabaseProvider) {
    return new PersistenceModule_ProvideRecentlyViewedProductDaoFactory(appDatabaseProvider);
  }

  /**
   * Static entry shared with get(); checkNotNullFromProvides raises an exception if the module
   * hands back null, so callers never receive a null RecentlyViewedDao.
   */
  public static RecentlyViewedDao provideRecentlyViewedProductDao(AppDatabase appDatabase) {
    return Preconditions.checkNotNullFromProvides(PersistenceModule.INSTANCE.provideRecentlyViewedProductDao(appDatabase));
  }
}
