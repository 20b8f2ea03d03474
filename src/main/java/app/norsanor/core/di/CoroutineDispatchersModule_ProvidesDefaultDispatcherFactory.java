/*
 * Supplies Dispatchers.Default for the @DefaultDispatcher binding. The factory takes no inputs, so
 * one shared factory serves every caller.
 */
package app.norsanor.core.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Supplies the @DefaultDispatcher CoroutineDispatcher from CoroutineDispatchersModule. Unscoped: the
 * component calls the static provider at each injection site.
 */
public final class CoroutineDispatchersModule_ProvidesDefaultDispatcherFactory implements Factory<CoroutineDispatcher> {
  @Override
  public CoroutineDispatcher get() {
    // get() goes through the static method, so both routes share the same null check.
    return providesDefaultDispatcher();
  }

  public static CoroutineDispatchersModule_ProvidesDefaultDispatcherFactory create() {
    // InstanceHolder is initialised on the first call to create(), so the single factory is built
    // lazily, and class initialisation makes that safe across threads.
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineDispatcher providesDefaultDispatcher() {
    // Throws NullPointerException if the module method ever returns null.
    return Preconditions.checkNotNullFromProvides(CoroutineDispatchersModule.INSTANCE.providesDefaultDispatcher());
  }

  private static final class InstanceHolder {
    private static final CoroutineDispatchersModule_ProvidesDefaultDispatcherFactory INSTANCE = new CoroutineDispatchersModule_ProvidesDefaultDispatcherFactory();
  }
}
