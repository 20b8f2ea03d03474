/*
 * A Dagger factory that supplies a NetworkMonitor. Each get() takes the Context from the injected
 * provider and passes it to NetworkModule.INSTANCE.bindsNetworkMonitor. The static
 * bindsNetworkMonitor can also be called directly, and a null from the module fails the provision
 * check instead of reaching callers.
 */
package app.norsanor.snacksquadltd.di;

import android.content.Context;
import app.norsanor.domain.repository.NetworkMonitor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_BindsNetworkMonitorFactory implements Factory<NetworkMonitor> {
  private final Provider<Context> contextProvider;

  public NetworkModule_BindsNetworkMonitorFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NetworkMonitor get() {
    return bindsNetworkMonitor(contextProvider.get());
  }

  public static NetworkModule_BindsNetworkMonitorFactory create(Provider<Context> contextProvider) {
    return new NetworkModule_BindsNetworkMonitorFactory(contextProvider);
  }

  public static NetworkMonitor bindsNetworkMonitor(Context context) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.bindsNetworkMonitor(context));
  }
}
