/*
 * Wraps ZapietModule.providePickup for Dagger: on each call, get() fetches a ZapietApi from the
 * provider and hands it to the module.
 */
package app.norsanor.zapiet;

import app.norsanor.zapiet.pickup.Pickup;
import app.norsanor.zapiet.network.ZapietApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies Pickup from ZapietModule, built on the shared ZapietApi.
 */
public final class ZapietModule_ProvidePickupFactory implements Factory<Pickup> {
  private final Provider<ZapietApi> apiProvider;

  public ZapietModule_ProvidePickupFactory(Provider<ZapietApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public Pickup get() {
    // Each call builds a new Pickup; any single instance comes from the component's scoping.
    return providePickup(apiProvider.get());
  }

  public static ZapietModule_ProvidePickupFactory create(Provider<ZapietApi> apiProvider) {
    return new ZapietModule_ProvidePickupFactory(apiProvider);
  }

  public static Pickup providePickup(ZapietApi api) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(ZapietModule.INSTANCE.providePickup(api));
  }
}
