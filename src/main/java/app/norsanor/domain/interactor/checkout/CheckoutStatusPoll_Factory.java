/*
 * Builds CheckoutStatusPoll objects the same way: the factory keeps four providers, and get pulls
 * one value from each and passes them through newInstance to the CheckoutStatusPoll constructor.
 * Besides the repositories it supplies a CoroutineDispatcher, so a caller of newInstance can pass
 * in any dispatcher it holds.
 */
package app.norsanor.domain.interactor.checkout;

import app.norsanor.domain.repository.AnalyticsRepository;
import app.norsanor.domain.repository.CheckoutRepository;
import app.norsanor.domain.repository.DataStoreManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class CheckoutStatusPoll_Factory implements Factory<CheckoutStatusPoll> {
  private final Provider<CheckoutRepository> repositoryProvider;

  private final Provider<DataStoreManager> dataStoreManagerProvider;

  private final Provider<AnalyticsRepository> analyticsProvider;

  /**
   * Named for I/O work but typed only as CoroutineDispatcher; whatever binding fills this provider
   * decides which dispatcher the poller receives.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public CheckoutStatusPoll_Factory(Provider<CheckoutRepository> repositoryProvider,
      Provider<DataStoreManager> dataStoreManagerProvider,
      Provider<AnalyticsRepository> analyticsProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.repositoryProvider = repositoryProvider;
    this.dataStoreManagerProvider = dataStoreManagerProvider;
    this.analyticsProvider = analyticsProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public CheckoutStatusPoll get() {
    // Each call fetches from all four providers in turn, in the order the constructor expects:
    // repository, data store, analytics, dispatcher.
    return newInstance(repositoryProvider.get(), dataStoreManagerProvider.get(), analyticsProvider.get(), ioDispatcherProvider.get());
  }

  public static CheckoutStatusPoll_Factory create(Provider<CheckoutRepository> repositoryProvider,
      Provider<DataStoreManager> dataStoreManagerProvider,
      Provider<AnalyticsRepository> analyticsProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new CheckoutStatusPoll_Factory(repositoryProvider, dataStoreManagerProvider, analyticsProvider, ioDispatcherProvider);
  }

  public static CheckoutStatusPoll newInstance(CheckoutRepository repository,
      DataStoreManager dataStoreManager, AnalyticsRepository analytics,
      CoroutineDispatcher ioDispatcher) {
    return new CheckoutStatusPoll(repository, dataStoreManager, analytics, ioDispatcher);
  }
}
