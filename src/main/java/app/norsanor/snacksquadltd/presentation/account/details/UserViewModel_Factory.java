/*
 * Builds UserViewModel instances for Dagger from eight providers. Three of them supply the email,
 * name and phone validators, and the others supply two repositories, a data store manager,
 * resources and an io dispatcher. create and the constructor only store the providers. get asks
 * each one once and passes the results to newInstance, which calls the UserViewModel constructor.
 * No instance is kept, so every get builds a new view model.
 */
package app.norsanor.snacksquadltd.presentation.account.details;

import app.norsanor.core.ResourceProvider;
import app.norsanor.domain.interactor.customer.ValidateEmail;
import app.norsanor.domain.repository.AccountRepository;
import app.norsanor.domain.repository.CustomerRepository;
import app.norsanor.domain.repository.DataStoreManager;
import app.norsanor.snacksquadltd.domain.ValidateName;
import app.norsanor.snacksquadltd.domain.ValidatePhone;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class UserViewModel_Factory implements Factory<UserViewModel> {
  // A Provider of ResourceProvider, named like the dependency itself. get calls get() on it before
  // passing the result on.
  private final Provider<ResourceProvider> resourceProvider;

  private final Provider<ValidateEmail> validateEmailProvider;

  private final Provider<ValidateName> validateNameProvider;

  private final Provider<ValidatePhone> validatePhoneProvider;

  // Both this and customerRepositoryProvider supply repositories, but their types differ
  // (AccountRepository and CustomerRepository). A mix-up between them therefore fails to compile
  // rather than passing silently.
  private final Provider<AccountRepository> repositoryProvider;

  private final Provider<CustomerRepository> customerRepositoryProvider;

  private final Provider<DataStoreManager> dataStoreManagerProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  // Assignment only, with no provider called. Building the factory resolves nothing, and a failing
  // provider shows up only on the first get.
  public UserViewModel_Factory(Provider<ResourceProvider> resourceProvider,
      Provider<ValidateEmail> validateEmailProvider, Provider<ValidateName> validateNameProvider,
      Provider<ValidatePhone> validatePhoneProvider, Provider<AccountRepository> repositoryProvider,
      Provider<CustomerRepository> customerRepositoryProvider,
      Provider<DataStoreManager> dataStoreManagerProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.resourceProvider = resourceProvider;
    this.validateEmailProvider = validateEmailProvider;
    this.validateNameProvider = validateNameProvider;
    this.validatePhoneProvider = validatePhoneProvider;
    this.repositoryProvider = repositoryProvider;
    this.customerRepositoryProvider = customerRepositoryProvider;
    this.dataStoreManagerProvider = dataStoreManagerProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public UserViewModel get() {
    // The eight providers are resolved in constructor order, the validators second to fourth and
    // ioDispatcherProvider last. Each call to get repeats all eight lookups.
    return newInstance(resourceProvider.get(), validateEmailProvider.get(), validateNameProvider.get(), validatePhoneProvider.get(), repositoryProvider.get(), customerRepositoryProvider.get(), dataStoreManagerProvider.get(), ioDispatcherProvider.get());
  }

  public static UserViewModel_Factory create(Provider<ResourceProvider> resourceProvider,
      Provider<ValidateEmail> validateEmailProvider, Provider<ValidateName> validateNameProvider,
      Provider<ValidatePhone> validatePhoneProvider, Provider<AccountRepository> repositoryProvider,
      Provider<CustomerRepository> customerRepositoryProvider,
      Provider<DataStoreManager> dataStoreManagerProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new UserViewModel_Factory(resourceProvider, validateEmailProvider, validateNameProvider, validatePhoneProvider, repositoryProvider, customerRepositoryProvider, dataStoreManagerProvider, ioDispatcherProvider);
  }

  // Lets code that already holds the eight dependencies build the view model without providers.
  // The argument order must match the UserViewModel constructor.
  public static UserViewModel newInstance(ResourceProvider resourceProvider,
      ValidateEmail validateEmail, ValidateName validateName, ValidatePhone validatePhone,
      AccountRepository repository, CustomerRepository customerRepository,
      DataStoreManager dataStoreManager, CoroutineDispatcher ioDispatcher) {
    return new UserViewModel(resourceProvider, validateEmail, validateName, validatePhone, repository, customerRepository, dataStoreManager, ioDispatcher);
  }
}
