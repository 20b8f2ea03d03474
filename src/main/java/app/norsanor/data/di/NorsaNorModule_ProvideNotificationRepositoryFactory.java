/*
 * Supplies the notification repository to Dagger from a NotificationDao. get() asks the DAO
 * provider on each call and routes the DAO through the static provideNotificationRepository to the
 * module object.
 */
package app.norsanor.data.di;

import app.norsanor.domain.repository.NotificationRepository;
import app.norsanor.room.dao.NotificationDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NorsaNorModule_ProvideNotificationRepositoryFactory implements Factory<NotificationRepository> {
  private final Provider<NotificationDao> notificationDaoProvider;

  public NorsaNorModule_ProvideNotificationRepositoryFactory(Provider<NotificationDao> notificationDaoProvider) {
    this.notificationDaoProvider = notificationDaoProvider;
  }

  @Override
  public NotificationRepository get() {
    return provideNotificationRepository(notificationDaoProvider.get());
  }

  public static NorsaNorModule_ProvideNotificationRepositoryFactory create(Provider<NotificationDao> notificationDaoProvider) {
    return new NorsaNorModule_ProvideNotificationRepositoryFactory(notificationDaoProvider);
  }

  public static NotificationRepository provideNotificationRepository(NotificationDao notificationDao) {
    // A null returned by the module method is rejected with a NullPointerException before it can
    // be injected.
    return Preconditions.checkNotNullFromProvides(NorsaNorModule.INSTANCE.provideNotificationRepository(notificationDao));
  }
}
