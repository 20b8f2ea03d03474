/*
 * Builds MainViewModel instances for Dagger from seven providers. create, or the constructor, only
 * stores the providers. get asks each provider once and hands the results to newInstance, which
 * calls the MainViewModel constructor. The factory keeps no instance of its own, so each call to
 * get builds a new view model, and its lifetime is left to the caller. newInstance is also usable
 * on its own by code that has already resolved the seven dependencies.
 */
package app.norsanor.snacksquadltd.presentation;

import androidx.lifecycle.SavedStateHandle;

import app.norsanor.domain.NorsaNorCoreManager;
import app.norsanor.domain.repository.AnalyticsRepository;
import app.norsanor.domain.repository.DataStoreManager;
import app.norsanor.domain.repository.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MainViewModel_Factory implements Factory<MainViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<AnalyticsRepository> analyticsRepositoryProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<DataStoreManager> dataStoreManagerProvider;

  private final Provider<NorsaNorCoreManager> norsaNorCoreProvider;

  // Holds the same type as defaultDispatcherProvider, so only its position tells the two apart:
  // the sixth argument to get, newInstance and the MainViewModel constructor.
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private final Provider<CoroutineDispatcher> defaultDispatcherProvider;

  // No provider is called here, so building the factory creates none of the dependencies; they are
  // resolved only when get runs.
  public MainViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<AnalyticsRepository> analyticsRepositoryProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<DataStoreManager> dataStoreManagerProvider,
      Provider<NorsaNorCoreManager> norsaNorCoreProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.analyticsRepositoryProvider = analyticsRepositoryProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.dataStoreManagerProvider = dataStoreManagerProvider;
    this.norsaNorCoreProvider = norsaNorCoreProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.defaultDispatcherProvider = defaultDispatcherProvider;
  }

  @Override
  public MainViewModel get() {
    // The providers are asked from left to right in parameter order. ioDispatcherProvider.get()
    // becomes the sixth argument and defaultDispatcherProvider.get() the seventh. Swapping them
    // would still compile, because both are CoroutineDispatcher, but each dispatcher would reach
    // the other's parameter.
    return newInstance(savedStateHandleProvider.get(), analyticsRepositoryProvider.get(), sessionManagerProvider.get(), dataStoreManagerProvider.get(), norsaNorCoreProvider.get(), ioDispatcherProvider.get(), defaultDispatcherProvider.get());
  }

  public static MainViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<AnalyticsRepository> analyticsRepositoryProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<DataStoreManager> dataStoreManagerProvider,
      Provider<NorsaNorCoreManager> norsaNorCoreProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider) {
    return new MainViewModel_Factory(savedStateHandleProvider, analyticsRepositoryProvider, sessionManagerProvider, dataStoreManagerProvider, norsaNorCoreProvider, ioDispatcherProvider, defaultDispatcherProvider);
  }

  // Arguments go straight to the constructor in the same order. The two trailing
  // CoroutineDispatcher parameters are told apart only by position, so the caller must pass the io
  // dispatcher before the default one.
  public static MainViewModel newInstance(SavedStateHandle savedStateHandle,
      AnalyticsRepository analyticsRepository, SessionManager sessionManager,
      DataStoreManager dataStoreManager, NorsaNorCoreManager norsaNorCoreManager,
      CoroutineDispatcher ioDispatcher, CoroutineDispatcher defaultDispatcher) {
    return new MainViewModel(savedStateHandle, analyticsRepository, sessionManager, dataStoreManager, norsaNorCoreManager, ioDispatcher, defaultDispatcher);
  }
}
