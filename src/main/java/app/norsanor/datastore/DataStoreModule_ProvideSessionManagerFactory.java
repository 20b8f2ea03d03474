/*
 * Dagger factory that builds a SessionManager by getting a context from its provider and passing
 * it to the module method, and it rejects a null result.
 */
package app.norsanor.datastore;

import android.content.Context;

import app.norsanor.domain.repository.SessionManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies SessionManager from DataStoreModule with the application context.
 */
public final class DataStoreModule_ProvideSessionManagerFactory implements Factory<SessionManager> {
  private final Provider<Context> contextProvider;

  public DataStoreModule_ProvideSessionManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SessionManager get() {
    // Each call asks the provider for a context and calls the module again; the factory itself
    // keeps no instance.
    return provideSessionManager(contextProvider.get());
  }

  public static DataStoreModule_ProvideSessionManagerFactory create(Provider<Context> contextProvider) {
    return new DataStoreModule_ProvideSessionManagerFactory(contextProvider);
  }

  public static SessionManager provideSessionManager(Context context) {
    // Throws if the module method returns null, instead of handing null to the injection point.
    return Preconditions.checkNotNullFromProvides(DataStoreModule.INSTANCE.provideSessionManager(context));
  }
}
