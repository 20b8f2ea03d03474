/*
 * Supplies Dispatchers.IO for the @IoDispatcher binding. The factory has no dependencies, so a
 * single shared factory serves all injection sites.
 */
package app.norsanor.core.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Supplies the @IoDispatcher CoroutineDispatcher from CoroutineDispatchersModule. Unscoped: the
 * component calls the static provider at each injection site.
 */
public final class CoroutineDispatchersModule_ProvidesIoDispatcherFactory implements Factory<CoroutineDispatcher> {
  @Override
  public CoroutineDispatcher get() {
    // Delegates to the static method, so direct calls and calls through the factory both get the
    // null check.
    return providesIoDispatcher();
  }

  public static CoroutineDispatchersModule_ProvidesIoDispatcherFactory create() {
    // Class initialisation of InstanceHolder builds the one factory lazily on first use, without
    // explicit locking.
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineDispatcher providesIoDispatcher() {
    // A null from the module would raise NullPointerException here.
    return Preconditions.checkNotNullFromProvides(CoroutineDispatchersModule.INSTANCE.providesIoDispatcher());
  }

  private static final class InstanceHolder {
    private static final CoroutineDispatchersModule_ProvidesIoDispatcherFactory INSTANCE = new CoroutineDispatchersModule_ProvidesIoDispatcherFactory();
  }
}
