/*
 * Builds the @ApplicationScope CoroutineScope by pulling the IO dispatcher from its provider and
 * passing it to CoroutinesScopesModule.providesCoroutineScope. Each get() creates a new scope with
 * its own SupervisorJob; the @Singleton on the module method is what makes the app hold one.
 */
package app.norsanor.core.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

/**
 * Supplies the @ApplicationScope CoroutineScope from CoroutinesScopesModule, built on the
 * @IoDispatcher dispatcher.
 */
public final class CoroutinesScopesModule_ProvidesCoroutineScopeFactory implements Factory<CoroutineScope> {
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public CoroutinesScopesModule_ProvidesCoroutineScopeFactory(
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public CoroutineScope get() {
    // The dispatcher is resolved on each call, not in the constructor, so building the factory
    // resolves nothing.
    return providesCoroutineScope(ioDispatcherProvider.get());
  }

  public static CoroutinesScopesModule_ProvidesCoroutineScopeFactory create(
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new CoroutinesScopesModule_ProvidesCoroutineScopeFactory(ioDispatcherProvider);
  }

  public static CoroutineScope providesCoroutineScope(CoroutineDispatcher ioDispatcher) {
    // A null from the module raises NullPointerException here, not later at the injection site.
    return Preconditions.checkNotNullFromProvides(CoroutinesScopesModule.INSTANCE.providesCoroutineScope(ioDispatcher));
  }
}
