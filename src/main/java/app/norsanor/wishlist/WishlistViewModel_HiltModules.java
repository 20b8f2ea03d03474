package app.norsanor.wishlist;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Registers WishlistViewModel under its class key twice: once as an availability flag and once as
 * the binding that supplies the instance.
 */
public final class WishlistViewModel_HiltModules {
  private WishlistViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(WishlistViewModel.class)
    public static boolean provide() {
      // Always true; only the key carries meaning.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(WishlistViewModel.class)
    public abstract ViewModel binds(WishlistViewModel vm);
  }
}
