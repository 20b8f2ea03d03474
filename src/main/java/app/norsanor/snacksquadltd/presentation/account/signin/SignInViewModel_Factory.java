/*
 * Builds SignInViewModel instances from eight providers. They supply an email validator, a data
 * store manager, account, customer and analytics repositories, a coroutine dispatcher, a resource
 * provider and a NorsaNorCoreManager. create captures the providers once. Each get call resolves
 * all eight in declaration order and passes them to newInstance, which calls the constructor, so
 * every call yields a new view model. The parameter order is repeated in four places and must be
 * kept identical in each.
 */
package app.norsanor.snacksquadltd.presentation.account.signin;

import app.norsanor.core.ResourceProvider;
import app.norsanor.domain.NorsaNorCoreManager;
import app.norsanor.domain.interactor.customer.ValidateEmail;
import app.norsanor.domain.repository.AccountRepository;
import app.norsanor.domain.repository.AnalyticsRepository;
import app.norsanor.domain.repository.CustomerRepository;
import app.norsanor.domain.repository.DataStoreManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class SignInViewModel_Factory implements Factory<SignInViewModel> {
  private final Provider<ValidateEmail> validateEmailProvider;

  private final Provider<DataStoreManager> dataStoreProvider;

  private final Provider<AccountRepository> accountRepositoryProvider;

  private final Provider<CustomerRepository> customerRepositoryProvider;

  private final Provider<AnalyticsRepository> analyticsRepositoryProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  /**
   * Named like the constructor parameter, so it is a Provider of ResourceProvider; each get asks
   * it for a new value rather than reusing one.
   */
  private final Provider<ResourceProvider> resourceProvider;

  private final Provider<NorsaNorCoreManager> norsaNorCoreProvider;

  /**
   * Only stores the providers and calls none of them, so building this factory does not yet create
   * any repository or manager.
   */
  public SignInViewModel_Factory(Provider<ValidateEmail> validateEmailProvider,
      Provider<DataStoreManager> dataStoreProvider,
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<CustomerRepository> customerRepositoryProvider,
      Provider<AnalyticsRepository> analyticsRepositoryProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<ResourceProvider> resourceProvider,
      Provider<NorsaNorCoreManager> norsaNorCoreProvider) {
    this.validateEmailProvider = validateEmailProvider;
    this.dataStoreProvider = dataStoreProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.customerRepositoryProvider = customerRepositoryProvider;
    this.analyticsRepositoryProvider = analyticsRepositoryProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.resourceProvider = resourceProvider;
    this.norsaNorCoreProvider = norsaNorCoreProvider;
  }

  @Override
  public SignInViewModel get() {
    // Every provider is called exactly once per get, in declaration order, before the view model
    // exists. If any provider throws, no view model is created and the error propagates to the
    // caller of get.
    return newInstance(validateEmailProvider.get(), dataStoreProvider.get(), accountRepositoryProvider.get(), customerRepositoryProvider.get(), analyticsRepositoryProvider.get(), ioDispatcherProvider.get(), resourceProvider.get(), norsaNorCoreProvider.get());
  }

  /**
   * Returns a new factory on every call; unlike a holder-backed factory, there is no shared
   * instance, because each factory keeps its own providers.
   */
  public static SignInViewModel_Factory create(Provider<ValidateEmail> validateEmailProvider,
      Provider<DataStoreManager> dataStoreProvider,
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<CustomerRepository> customerRepositoryProvider,
      Provider<AnalyticsRepository> analyticsRepositoryProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<ResourceProvider> resourceProvider,
      Provider<NorsaNorCoreManager> norsaNorCoreProvider) {
    return new SignInViewModel_Factory(validateEmailProvider, dataStoreProvider, accountRepositoryProvider, customerRepositoryProvider, analyticsRepositoryProvider, ioDispatcherProvider, resourceProvider, norsaNorCoreProvider);
  }

  /**
   * Lets callers that already hold all eight dependencies build the view model directly. The
   * argument order is validator, data store, account, customer, analytics, dispatcher, resources,
   * core manager.
   */
  public static SignInViewModel newInstance(ValidateEmail validateEmail, DataStoreManager dataStore,
      AccountRepository accountRepository, CustomerRepository customerRepository,
      AnalyticsRepository analyticsRepository, CoroutineDispatcher ioDispatcher,
      ResourceProvider resourceProvider, NorsaNorCoreManager norsaNorCore) {
    return new SignInViewModel(validateEmail, dataStore, accountRepository, customerRepository, analyticsRepository, ioDispatcher, resourceProvider, norsaNorCore);
  }
}
