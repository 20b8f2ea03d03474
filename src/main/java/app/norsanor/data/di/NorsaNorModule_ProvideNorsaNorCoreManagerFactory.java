/*
 * Supplies the core manager to Dagger from a coroutine scope, a coroutine dispatcher, a data-store
 * manager and a ResourceProvider. get() resolves the four providers and forwards their values, in
 * that order, through provideNorsaNorCoreManager to the module object, whose result is
 * null-checked. Scope and dispatcher arrive as plain coroutine types. Which scope and dispatcher
 * are used is therefore settled wherever those types are bound, not in this factory.
 */
package app.norsanor.data.di;

import app.norsanor.core.ResourceProvider;
import app.norsanor.domain.NorsaNorCoreManager;
import app.norsanor.domain.repository.DataStoreManager;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NorsaNorModule_ProvideNorsaNorCoreManagerFactory implements Factory<NorsaNorCoreManager> {
  private final Provider<CoroutineScope> scopeProvider;

  /**
   * Typed as any CoroutineDispatcher, so the binding behind this provider decides which dispatcher
   * actually arrives.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private final Provider<DataStoreManager> dataStoreManagerProvider;

  private final Provider<ResourceProvider> resourceProviderProvider;

  public NorsaNorModule_ProvideNorsaNorCoreManagerFactory(Provider<CoroutineScope> scopeProvider, Provider<CoroutineDispatcher> ioDispatcherProvider, Provider<DataStoreManager> dataStoreManagerProvider, Provider<ResourceProvider> resourceProviderProvider) {
    this.scopeProvider = scopeProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.dataStoreManagerProvider = dataStoreManagerProvider;
    this.resourceProviderProvider = resourceProviderProvider;
  }

  @Override
  public NorsaNorCoreManager get() {
    // Arguments resolve left to right: the scope is fetched before the dispatcher, and a provider
    // that throws leaves the later ones unasked.
    return provideNorsaNorCoreManager(scopeProvider.get(), ioDispatcherProvider.get(), dataStoreManagerProvider.get(), resourceProviderProvider.get());
  }

  public static NorsaNorModule_ProvideNorsaNorCoreManagerFactory create(Provider<CoroutineScope> scopeProvider, Provider<CoroutineDispatcher> ioDispatcherProvider, Provider<DataStoreManager> dataStoreManagerProvider, Provider<ResourceProvider> resourceProviderProvider) {
    return new NorsaNorModule_ProvideNorsaNorCoreManagerFactory(scopeProvider, ioDispatcherProvider, dataStoreManagerProvider, resourceProviderProvider);
  }

  public static NorsaNorCoreManager provideNorsaNorCoreManager(CoroutineScope scope, CoroutineDispatcher ioDispatcher, DataStoreManager dataStoreManager, ResourceProvider resourceProvider) {
    // A null from the module becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(NorsaNorModule.INSTANCE.provideNorsaNorCoreManager(scope, ioDispatcher, dataStoreManager, resourceProvider));
  }
}
