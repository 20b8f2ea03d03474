/*
 * Enters RewardsViewModel into two multibound maps under one lazy class key. BindsModule maps the
 * key to the view model binding typed as ViewModel. KeyModule maps the same key to true, keeping
 * the two maps' keys in step.
 */
package app.norsanor.snacksquadltd.presentation.account.rewards;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RewardsViewModel_HiltModules {
  private RewardsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(RewardsViewModel.class)
    public abstract ViewModel binds(RewardsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(RewardsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
