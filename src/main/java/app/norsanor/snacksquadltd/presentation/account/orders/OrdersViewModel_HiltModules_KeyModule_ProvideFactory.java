/*
 * Supplies the constant true that KeyModule registers for OrdersViewModel, as a Factory of
 * Boolean. create always returns one shared instance, and get simply forwards to the static
 * provide.
 */
package app.norsanor.snacksquadltd.presentation.account.orders;

import dagger.internal.Factory;

public final class OrdersViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static OrdersViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // JVM class initialization builds InstanceHolder.INSTANCE once, on the first call to create,
    // with no locking needed in this code.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return OrdersViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final OrdersViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new OrdersViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
