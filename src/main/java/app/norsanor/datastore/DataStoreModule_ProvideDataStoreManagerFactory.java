/*
 * Dagger factory that builds a DataStoreManager by getting a context from its provider and passing
 * it to the module method, and it rejects a null result.
 */
package app.norsanor.datastore;

import android.content.Context;

import app.norsanor.domain.repository.DataStoreManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies DataStoreManager from DataStoreModule with the application context.
 */
public final class DataStoreModule_ProvideDataStoreManagerFactory implements Factory<DataStoreManager> {
  private final Provider<Context> contextProvider;

  public DataStoreModule_ProvideDataStoreManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DataStoreManager get() {
    // Each call asks the provider for a context and calls the module again; the factory itself
    // keeps no instance.
    return provideDataStoreManager(contextProvider.get());
  }

  public static DataStoreModule_ProvideDataStoreManagerFactory create(Provider<Context> contextProvider) {
    return new DataStoreModule_ProvideDataStoreManagerFactory(contextProvider);
  }

  public static DataStoreManager provideDataStoreManager(Context context) {
    // Throws if the module method returns null, instead of handing null to the injection point.
    return Preconditions.checkNotNullFromProvides(DataStoreModule.INSTANCE.provideDataStoreManager(context));
  }
}
