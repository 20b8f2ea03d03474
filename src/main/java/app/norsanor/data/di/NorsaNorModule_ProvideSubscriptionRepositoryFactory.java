/*
 * Supplies the subscription repository to Dagger from a SubscriptionDao. get() resolves the DAO
 * provider on each call and passes the DAO through the static provideSubscriptionRepository to the
 * module object.
 */
package app.norsanor.data.di;

import app.norsanor.domain.repository.SubscriptionRepository;
import app.norsanor.room.dao.SubscriptionDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NorsaNorModule_ProvideSubscriptionRepositoryFactory implements Factory<SubscriptionRepository> {
  private final Provider<SubscriptionDao> subscriptionDaoProvider;

  public NorsaNorModule_ProvideSubscriptionRepositoryFactory(Provider<SubscriptionDao> subscriptionDaoProvider) {
    this.subscriptionDaoProvider = subscriptionDaoProvider;
  }

  @Override
  public SubscriptionRepository get() {
    return provideSubscriptionRepository(subscriptionDaoProvider.get());
  }

  public static NorsaNorModule_ProvideSubscriptionRepositoryFactory create(Provider<SubscriptionDao> subscriptionDaoProvider) {
    return new NorsaNorModule_ProvideSubscriptionRepositoryFactory(subscriptionDaoProvider);
  }

  public static SubscriptionRepository provideSubscriptionRepository(SubscriptionDao subscriptionDao) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so
    // consumers never see a null repository.
    return Preconditions.checkNotNullFromProvides(NorsaNorModule.INSTANCE.provideSubscriptionRepository(subscriptionDao));
  }
}
