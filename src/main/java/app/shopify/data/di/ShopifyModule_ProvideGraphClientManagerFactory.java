/*
 * Supplies GraphClientManager to Dagger from four providers: application scope, context, data
 * store manager and core manager. get() reads each provider once per call and hands the values to
 * ShopifyModule through the static provideGraphClientManager, which rejects a null result. create
 * builds the factory from the same four providers.
 */
package app.shopify.data.di;

import android.content.Context;

import app.norsanor.domain.NorsaNorCoreManager;
import app.norsanor.domain.repository.DataStoreManager;
import app.shopify.data.GraphClientManager;

import kotlinx.coroutines.CoroutineScope;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies GraphClientManager through ShopifyModule.provideGraphClientManager.
 */
public final class ShopifyModule_ProvideGraphClientManagerFactory implements Factory<GraphClientManager> {
  private final Provider<CoroutineScope> applicationScopeProvider;

  private final Provider<Context> contextProvider;

  private final Provider<DataStoreManager> dataStoreManagerProvider;

  private final Provider<NorsaNorCoreManager> norsaNorCoreManagerProvider;

  public ShopifyModule_ProvideGraphClientManagerFactory(
      Provider<CoroutineScope> applicationScopeProvider,
      Provider<Context> contextProvider,
      Provider<DataStoreManager> dataStoreManagerProvider,
      Provider<NorsaNorCoreManager> norsaNorCoreManagerProvider) {
    // The providers are only stored here; none is read until get() runs, so building the factory
    // creates no manager.
    this.applicationScopeProvider = applicationScopeProvider;
    this.contextProvider = contextProvider;
    this.dataStoreManagerProvider = dataStoreManagerProvider;
    this.norsaNorCoreManagerProvider = norsaNorCoreManagerProvider;
  }

  @Override
  public GraphClientManager get() {
    // The arguments run scope, context, store, core manager, matching the module method rather
    // than GraphClientManager's constructor, which takes the context first. Keep the two orders
    // apart when changing either one.
    return provideGraphClientManager(applicationScopeProvider.get(), contextProvider.get(), dataStoreManagerProvider.get(), norsaNorCoreManagerProvider.get());
  }

  public static ShopifyModule_ProvideGraphClientManagerFactory create(
      Provider<CoroutineScope> applicationScopeProvider,
      Provider<Context> contextProvider,
      Provider<DataStoreManager> dataStoreManagerProvider,
      Provider<NorsaNorCoreManager> norsaNorCoreManagerProvider) {
    return new ShopifyModule_ProvideGraphClientManagerFactory(applicationScopeProvider, contextProvider, dataStoreManagerProvider, norsaNorCoreManagerProvider);
  }

  public static GraphClientManager provideGraphClientManager(CoroutineScope applicationScope, Context context, DataStoreManager dataStoreManager, NorsaNorCoreManager norsaNorCoreManager) {
    return Preconditions.checkNotNullFromProvides(ShopifyModule.INSTANCE.provideGraphClientManager(applicationScope, context, dataStoreManager, norsaNorCoreManager));
  }
}
