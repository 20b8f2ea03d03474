/*
 * Registers CheckOutViewModel through two Dagger modules. BindsModule puts the view model into a
 * map of ViewModel keyed lazily by its class. KeyModule adds true under the same class key in a
 * map of booleans, marking the class as present.
 */
package app.norsanor.checkout;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CheckOutViewModel_HiltModules {
  private CheckOutViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CheckOutViewModel.class)
    public abstract ViewModel binds(CheckOutViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CheckOutViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
