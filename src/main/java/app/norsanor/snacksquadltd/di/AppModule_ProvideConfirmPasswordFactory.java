/*
 * Supplies ValidateConfirmPassword to the object graph by asking AppModule for one on each call to
 * get, with a ResourceProvider taken from its provider at that moment.
 */
package app.norsanor.snacksquadltd.di;

import app.norsanor.core.ResourceProvider;
import app.norsanor.snacksquadltd.domain.ValidateConfirmPassword;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideConfirmPasswordFactory implements Factory<ValidateConfirmPassword> {
  private final Provider<ResourceProvider> resourceProviderProvider;

  public AppModule_ProvideConfirmPasswordFactory(Provider<ResourceProvider> resourceProviderProvider) {
    this.resourceProviderProvider = resourceProviderProvider;
  }

  @Override
  public ValidateConfirmPassword get() {
    // Nothing is cached here: each get fetches a ResourceProvider and makes a new AppModule call.
    return provideConfirmPassword(resourceProviderProvider.get());
  }

  public static AppModule_ProvideConfirmPasswordFactory create(Provider<ResourceProvider> resourceProviderProvider) {
    return new AppModule_ProvideConfirmPasswordFactory(resourceProviderProvider);
  }

  public static ValidateConfirmPassword provideConfirmPassword(ResourceProvider resourceProvider) {
    // A null returned by AppModule fails here with an exception and never reaches the caller.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideConfirmPassword(resourceProvider));
  }
}
