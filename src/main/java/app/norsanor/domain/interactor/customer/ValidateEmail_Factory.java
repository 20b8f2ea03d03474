/*
 * Builds ValidateEmail objects from a single ResourceProvider: get fetches one from the stored
 * provider on each call and passes it to newInstance, which can also be called directly with a
 * ResourceProvider already in hand.
 */
package app.norsanor.domain.interactor.customer;

import app.norsanor.core.ResourceProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ValidateEmail_Factory implements Factory<ValidateEmail> {
  private final Provider<ResourceProvider> resourceProvider;

  public ValidateEmail_Factory(Provider<ResourceProvider> resourceProvider) {
    this.resourceProvider = resourceProvider;
  }

  @Override
  public ValidateEmail get() {
    return newInstance(resourceProvider.get());
  }

  public static ValidateEmail_Factory create(Provider<ResourceProvider> resourceProvider) {
    return new ValidateEmail_Factory(resourceProvider);
  }

  public static ValidateEmail newInstance(ResourceProvider resourceProvider) {
    return new ValidateEmail(resourceProvider);
  }
}
