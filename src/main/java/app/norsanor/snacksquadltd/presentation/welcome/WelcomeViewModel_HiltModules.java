package app.norsanor.snacksquadltd.presentation.welcome;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Registers WelcomeViewModel under its class key twice: once as an availability flag and once as
 * the binding that supplies the instance.
 */
public final class WelcomeViewModel_HiltModules {
  private WelcomeViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(WelcomeViewModel.class)
    public static boolean provide() {
      // The value is always true; only the key carries meaning.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(WelcomeViewModel.class)
    public abstract ViewModel binds(WelcomeViewModel vm);
  }
}
