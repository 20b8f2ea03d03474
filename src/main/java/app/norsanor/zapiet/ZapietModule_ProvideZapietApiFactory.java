/*
 * Exposes ZapietModule.provideZapietApi to Dagger; because it has no dependencies, it needs no
 * provider fields.
 */
package app.norsanor.zapiet;

import app.norsanor.zapiet.network.ZapietApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies ZapietApi from ZapietModule; the component keeps the one instance in a DoubleCheck.
 */
public final class ZapietModule_ProvideZapietApiFactory implements Factory<ZapietApi> {
  @Override
  public ZapietApi get() {
    return provideZapietApi();
  }

  public static ZapietModule_ProvideZapietApiFactory create() {
    // Every caller gets the same factory object, which the holder class creates on first use.
    return InstanceHolder.INSTANCE;
  }

  public static ZapietApi provideZapietApi() {
    // A null from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(ZapietModule.INSTANCE.provideZapietApi());
  }

  private static final class InstanceHolder {
    private static final ZapietModule_ProvideZapietApiFactory INSTANCE = new ZapietModule_ProvideZapietApiFactory();
  }
}
