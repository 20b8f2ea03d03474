/*
 * Builds NotificationViewModel instances for the dependency graph from three providers: an
 * analytics repository, a notification repository and a coroutine dispatcher. create stores the
 * providers once. Each call to get then asks every provider for a value and passes the three
 * values to newInstance, which calls the view model constructor directly.
 */
package app.norsanor.snacksquadltd.presentation.account.notifications;

import app.norsanor.domain.repository.AnalyticsRepository;
import app.norsanor.domain.repository.NotificationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class NotificationViewModel_Factory implements Factory<NotificationViewModel> {
  private final Provider<AnalyticsRepository> analyticsProvider;

  private final Provider<NotificationRepository> repositoryProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public NotificationViewModel_Factory(Provider<AnalyticsRepository> analyticsProvider,
      Provider<NotificationRepository> repositoryProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.analyticsProvider = analyticsProvider;
    this.repositoryProvider = repositoryProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public NotificationViewModel get() {
    // Providers are asked again on every call, so an unscoped binding gives each new view model
    // its own dependencies. The argument order here must match newInstance and the constructor.
    return newInstance(analyticsProvider.get(), repositoryProvider.get(), ioDispatcherProvider.get());
  }

  public static NotificationViewModel_Factory create(
      Provider<AnalyticsRepository> analyticsProvider,
      Provider<NotificationRepository> repositoryProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new NotificationViewModel_Factory(analyticsProvider, repositoryProvider, ioDispatcherProvider);
  }

  /**
   * Static and provider-free, so code that already holds the three dependencies can build the view
   * model without going through get.
   */
  public static NotificationViewModel newInstance(AnalyticsRepository analytics,
      NotificationRepository repository, CoroutineDispatcher ioDispatcher) {
    return new NotificationViewModel(analytics, repository, ioDispatcher);
  }
}
