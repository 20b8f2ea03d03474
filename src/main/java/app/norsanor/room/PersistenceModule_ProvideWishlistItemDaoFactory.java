/*
 * Dagger factory for WishlistDao: get() resolves the AppDatabase from its provider and passes it
 * to PersistenceModule.INSTANCE.provideWishlistItemDao. No DAO is cached here, so each get() calls
 * the module again.
 */
package app.norsanor.room;

import app.norsanor.room.dao.WishlistDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PersistenceModule_ProvideWishlistItemDaoFactory implements Factory<WishlistDao> {
  private final Provider<AppDatabase> appDatabaseProvider;

  public PersistenceModule_ProvideWishlistItemDaoFactory(Provider<AppDatabase> appDatabaseProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public WishlistDao get() {
    return provideWishlistItemDao(appDatabaseProvider.get());
  }

  public static PersistenceModule_ProvideWishlistItemDaoFactory create(Provider<AppDatabase> appDatabaseProvider) {
    return new PersistenceModule_ProvideWishlistItemDaoFactory(appDatabaseProvider);
  }

  /**
   * Shared by get() and direct callers; checkNotNullFromProvides throws if the module yields null.
   */
  public static WishlistDao provideWishlistItemDao(AppDatabase appDatabase) {
    return Preconditions.checkNotNullFromProvides(PersistenceModule.INSTANCE.provideWishlistItemDao(appDatabase));
  }
}
