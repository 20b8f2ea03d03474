/*
 * Supplies ValidatePhone from AppModule. It is built from a ResourceProvider fetched when get is
 * called.
 */
package app.norsanor.snacksquadltd.di;

import app.norsanor.core.ResourceProvider;
import app.norsanor.snacksquadltd.domain.ValidatePhone;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideValidatePhoneFactory implements Factory<ValidatePhone> {
  private final Provider<ResourceProvider> resourceProviderProvider;

  public AppModule_ProvideValidatePhoneFactory(Provider<ResourceProvider> resourceProviderProvider) {
    this.resourceProviderProvider = resourceProviderProvider;
  }

  @Override
  public ValidatePhone get() {
    // Each call repeats the fetch and the AppModule call, and no instance is kept between them.
    return provideValidatePhone(resourceProviderProvider.get());
  }

  public static AppModule_ProvideValidatePhoneFactory create(Provider<ResourceProvider> resourceProviderProvider) {
    return new AppModule_ProvideValidatePhoneFactory(resourceProviderProvider);
  }

  public static ValidatePhone provideValidatePhone(ResourceProvider resourceProvider) {
    // A null returned by AppModule fails here with an exception and is never returned as a
    // validator.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideValidatePhone(resourceProvider));
  }
}
