/*
 * Builds AccountViewModel instances for Dagger from six providers. create and the constructor only
 * store the providers. get resolves each provider once and passes the results to newInstance,
 * which calls the AccountViewModel constructor. The factory caches nothing, so every get returns a
 * fresh view model, while the dependencies are whatever each provider returns on that call.
 */
package app.norsanor.snacksquadltd.presentation.account;

import app.norsanor.core.ResourceProvider;
import app.norsanor.domain.NorsaNorCoreManager;
import app.norsanor.domain.repository.AccountRepository;
import app.norsanor.domain.repository.DataStoreManager;
import app.norsanor.snacksquadltd.domain.GetCustomerDetails;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AccountViewModel_Factory implements Factory<AccountViewModel> {
  private final Provider<DataStoreManager> dataStoreProvider;

  private final Provider<AccountRepository> repositoryProvider;

  private final Provider<GetCustomerDetails> getCustomerProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  // Despite its name, this field is a Provider of ResourceProvider, not a ResourceProvider. get
  // calls get() on it to obtain the actual object.
  private final Provider<ResourceProvider> resourceProvider;

  private final Provider<NorsaNorCoreManager> norsaNorCoreProvider;

  // Only stores the providers, and none is called here. A provider that would fail therefore fails
  // on the first call to get, not when the factory is built.
  public AccountViewModel_Factory(Provider<DataStoreManager> dataStoreProvider,
      Provider<AccountRepository> repositoryProvider,
      Provider<GetCustomerDetails> getCustomerProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<ResourceProvider> resourceProvider,
      Provider<NorsaNorCoreManager> norsaNorCoreProvider) {
    this.dataStoreProvider = dataStoreProvider;
    this.repositoryProvider = repositoryProvider;
    this.getCustomerProvider = getCustomerProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.resourceProvider = resourceProvider;
    this.norsaNorCoreProvider = norsaNorCoreProvider;
  }

  @Override
  public AccountViewModel get() {
    // The six providers are resolved left to right, matching the constructor order. Here
    // dataStoreProvider is asked first and norsaNorCoreProvider last.
    return newInstance(dataStoreProvider.get(), repositoryProvider.get(), getCustomerProvider.get(), ioDispatcherProvider.get(), resourceProvider.get(), norsaNorCoreProvider.get());
  }

  public static AccountViewModel_Factory create(Provider<DataStoreManager> dataStoreProvider,
      Provider<AccountRepository> repositoryProvider,
      Provider<GetCustomerDetails> getCustomerProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<ResourceProvider> resourceProvider,
      Provider<NorsaNorCoreManager> norsaNorCoreProvider) {
    return new AccountViewModel_Factory(dataStoreProvider, repositoryProvider, getCustomerProvider, ioDispatcherProvider, resourceProvider, norsaNorCoreProvider);
  }

  // Lets code that already holds the six dependencies build the view model without providers. The
  // argument order must follow the AccountViewModel constructor.
  public static AccountViewModel newInstance(DataStoreManager dataStore,
      AccountRepository repository, GetCustomerDetails getCustomer,
      CoroutineDispatcher ioDispatcher, ResourceProvider resourceProvider,
      NorsaNorCoreManager norsaNorCoreManager) {
    return new AccountViewModel(dataStore, repository, getCustomer, ioDispatcher, resourceProvider, norsaNorCoreManager);
  }
}
