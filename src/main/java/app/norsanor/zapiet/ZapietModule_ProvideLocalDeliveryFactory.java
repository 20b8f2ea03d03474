/*
 * Wraps ZapietModule.provideLocalDelivery for Dagger: on each call, get() asks the provider for a
 * ZapietApi and passes it to the module.
 */
package app.norsanor.zapiet;

import app.norsanor.zapiet.delivery.LocalDelivery;
import app.norsanor.zapiet.network.ZapietApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies LocalDelivery from ZapietModule, built on the shared ZapietApi.
 */
public final class ZapietModule_ProvideLocalDeliveryFactory implements Factory<LocalDelivery> {
  private final Provider<ZapietApi> apiProvider;

  public ZapietModule_ProvideLocalDeliveryFactory(Provider<ZapietApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public LocalDelivery get() {
    // A new LocalDelivery is built on each call; keeping a single instance is left to the
    // component's scoping.
    return provideLocalDelivery(apiProvider.get());
  }

  public static ZapietModule_ProvideLocalDeliveryFactory create(Provider<ZapietApi> apiProvider) {
    return new ZapietModule_ProvideLocalDeliveryFactory(apiProvider);
  }

  public static LocalDelivery provideLocalDelivery(ZapietApi api) {
    // A null result from the module throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(ZapietModule.INSTANCE.provideLocalDelivery(api));
  }
}
