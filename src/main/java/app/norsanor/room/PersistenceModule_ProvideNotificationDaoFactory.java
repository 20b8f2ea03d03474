/*
 * Dagger factory for NotificationDao: get() pulls the AppDatabase from its provider and hands it
 * to PersistenceModule.INSTANCE.provideNotificationDao. Nothing is held between calls, so each
 * get() resolves the database and calls the module again.
 */
package app.norsanor.room;

import app.norsanor.room.dao.NotificationDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PersistenceModule_ProvideNotificationDaoFactory implements Factory<NotificationDao> {
  private final Provider<AppDatabase> appDatabaseProvider;

  public PersistenceModule_ProvideNotificationDaoFactory(Provider<AppDatabase> appDatabaseProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public NotificationDao get() {
    return provideNotificationDao(appDatabaseProvider.get());
  }

  public static PersistenceModule_ProvideNotificationDaoFactory create(Provider<AppDatabase> appDatabaseProvider) {
    return new PersistenceModule_ProvideNotificationDaoFactory(appDatabaseProvider);
  }

  /**
   * Usable without a factory; checkNotNullFromProvides throws rather than let a null DAO from the
   * module reach the caller.
   */
  public static NotificationDao provideNotificationDao(AppDatabase appDatabase) {
    return Preconditions.checkNotNullFromProvides(PersistenceModule.INSTANCE.provideNotificationDao(appDatabase));
  }
}
