/*
 * Supplies ValidateEmail by passing a ResourceProvider, fetched when get is called, to AppModule.
 * The validator is built on each call, and nothing here holds on to it.
 */
package app.norsanor.snacksquadltd.di;

import app.norsanor.core.ResourceProvider;
import app.norsanor.domain.interactor.customer.ValidateEmail;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideValidateEmailFactory implements Factory<ValidateEmail> {
  private final Provider<ResourceProvider> resourceProviderProvider;

  public AppModule_ProvideValidateEmailFactory(Provider<ResourceProvider> resourceProviderProvider) {
    this.resourceProviderProvider = resourceProviderProvider;
  }

  @Override
  public ValidateEmail get() {
    // Each get fetches the ResourceProvider again, so the validator uses whatever the provider
    // currently yields.
    return provideValidateEmail(resourceProviderProvider.get());
  }

  public static AppModule_ProvideValidateEmailFactory create(Provider<ResourceProvider> resourceProviderProvider) {
    return new AppModule_ProvideValidateEmailFactory(resourceProviderProvider);
  }

  public static ValidateEmail provideValidateEmail(ResourceProvider resourceProvider) {
    // A null returned by AppModule fails here with an exception.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideValidateEmail(resourceProvider));
  }
}
