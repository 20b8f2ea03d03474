/*
 * Supplies ValidatePassword from AppModule. It is built from a ResourceProvider that is fetched
 * each time get runs.
 */
package app.norsanor.snacksquadltd.di;

import app.norsanor.core.ResourceProvider;
import app.norsanor.snacksquadltd.domain.ValidatePassword;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideValidatePasswordFactory implements Factory<ValidatePassword> {
  private final Provider<ResourceProvider> resourceProviderProvider;

  public AppModule_ProvideValidatePasswordFactory(Provider<ResourceProvider> resourceProviderProvider) {
    this.resourceProviderProvider = resourceProviderProvider;
  }

  @Override
  public ValidatePassword get() {
    // No instance is kept between calls; two gets make two AppModule calls unless the graph caches
    // this factory.
    return provideValidatePassword(resourceProviderProvider.get());
  }

  public static AppModule_ProvideValidatePasswordFactory create(Provider<ResourceProvider> resourceProviderProvider) {
    return new AppModule_ProvideValidatePasswordFactory(resourceProviderProvider);
  }

  public static ValidatePassword provideValidatePassword(ResourceProvider resourceProvider) {
    // The static form lets callers that already hold a ResourceProvider build the validator
    // without a provider, with the same null check.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideValidatePassword(resourceProvider));
  }
}
