/*
 * Connects ZapietModule.provideShipping to Dagger: each time, get() takes a ZapietApi from the
 * provider and passes it to the module.
 */
package app.norsanor.zapiet;

import app.norsanor.zapiet.shipping.Shipping;
import app.norsanor.zapiet.network.ZapietApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies Shipping from ZapietModule, built on the shared ZapietApi.
 */
public final class ZapietModule_ProvideShippingFactory implements Factory<Shipping> {
  private final Provider<ZapietApi> apiProvider;

  public ZapietModule_ProvideShippingFactory(Provider<ZapietApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public Shipping get() {
    // Nothing is cached here: every call yields a new Shipping built on whatever ZapietApi the
    // provider returns.
    return provideShipping(apiProvider.get());
  }

  public static ZapietModule_ProvideShippingFactory create(Provider<ZapietApi> apiProvider) {
    return new ZapietModule_ProvideShippingFactory(apiProvider);
  }

  public static Shipping provideShipping(ZapietApi api) {
    // A null from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(ZapietModule.INSTANCE.provideShipping(api));
  }
}
