/*
 * Builds SignUpViewModel instances for Dagger. The constructor stores one Provider per view-model
 * dependency. Each get() call pulls a value from every provider and hands them to newInstance,
 * which calls the SignUpViewModel constructor. create and newInstance are static routes for
 * callers that hold providers or ready-made dependencies. Providers are the only state kept, so
 * whether two view models share, say, a CustomerRepository depends on how that Provider is scoped,
 * not on this class.
 */
package app.norsanor.snacksquadltd.presentation.account.signup;

import app.norsanor.core.ResourceProvider;
import app.norsanor.domain.interactor.customer.ValidateEmail;
import app.norsanor.domain.repository.AnalyticsRepository;
import app.norsanor.domain.repository.CustomerRepository;
import app.norsanor.snacksquadltd.domain.ValidateConfirmPassword;
import app.norsanor.snacksquadltd.domain.ValidateName;
import app.norsanor.snacksquadltd.domain.ValidatePassword;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class SignUpViewModel_Factory implements Factory<SignUpViewModel> {
  private final Provider<ResourceProvider> resourceProvider;

  private final Provider<ValidateEmail> validateEmailProvider;

  private final Provider<ValidateName> validateNameProvider;

  private final Provider<ValidatePassword> validatePasswordProvider;

  private final Provider<ValidateConfirmPassword> validateConfirmPasswordProvider;

  private final Provider<CustomerRepository> customerRepositoryProvider;

  private final Provider<AnalyticsRepository> analyticsRepositoryProvider;

  /**
   * Only the type CoroutineDispatcher is fixed here. Which dispatcher actually arrives is decided
   * by whatever binding supplies this Provider.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public SignUpViewModel_Factory(Provider<ResourceProvider> resourceProvider,
      Provider<ValidateEmail> validateEmailProvider,
      Provider<ValidateName> validateNameProvider,
      Provider<ValidatePassword> validatePasswordProvider,
      Provider<ValidateConfirmPassword> validateConfirmPasswordProvider,
      Provider<CustomerRepository> customerRepositoryProvider,
      Provider<AnalyticsRepository> analyticsRepositoryProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.resourceProvider = resourceProvider;
    this.validateEmailProvider = validateEmailProvider;
    this.validateNameProvider = validateNameProvider;
    this.validatePasswordProvider = validatePasswordProvider;
    this.validateConfirmPasswordProvider = validateConfirmPasswordProvider;
    this.customerRepositoryProvider = customerRepositoryProvider;
    this.analyticsRepositoryProvider = analyticsRepositoryProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  /**
   * Every call builds a new SignUpViewModel rather than caching one. Java evaluates the arguments
   * left to right, so if a provider throws, the later providers are never asked and no view model
   * is created.
   */
  @Override
  public SignUpViewModel get() {
    return newInstance(resourceProvider.get(), validateEmailProvider.get(), validateNameProvider.get(), validatePasswordProvider.get(), validateConfirmPasswordProvider.get(), customerRepositoryProvider.get(), analyticsRepositoryProvider.get(), ioDispatcherProvider.get());
  }

  /**
   * Gives the same result as calling the constructor. Each Provider must be passed in the position
   * matching its type, and the compiler enforces this here because all eight types differ.
   */
  public static SignUpViewModel_Factory create(Provider<ResourceProvider> resourceProvider,
      Provider<ValidateEmail> validateEmailProvider,
      Provider<ValidateName> validateNameProvider,
      Provider<ValidatePassword> validatePasswordProvider,
      Provider<ValidateConfirmPassword> validateConfirmPasswordProvider,
      Provider<CustomerRepository> customerRepositoryProvider,
      Provider<AnalyticsRepository> analyticsRepositoryProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new SignUpViewModel_Factory(resourceProvider, validateEmailProvider, validateNameProvider, validatePasswordProvider, validateConfirmPasswordProvider, customerRepositoryProvider, analyticsRepositoryProvider, ioDispatcherProvider);
  }

  /**
   * Bypasses the providers completely, so the caller owns every dependency it passes in. The
   * argument order must track the SignUpViewModel constructor, which is why get() reaches the
   * constructor through this method.
   */
  public static SignUpViewModel newInstance(ResourceProvider resourceProvider,
      ValidateEmail validateEmail, ValidateName validateName, ValidatePassword validatePassword,
      ValidateConfirmPassword validateConfirmPassword, CustomerRepository customerRepository,
      AnalyticsRepository analyticsRepository, CoroutineDispatcher ioDispatcher) {
    return new SignUpViewModel(resourceProvider, validateEmail, validateName, validatePassword, validateConfirmPassword, customerRepository, analyticsRepository, ioDispatcher);
  }
}
