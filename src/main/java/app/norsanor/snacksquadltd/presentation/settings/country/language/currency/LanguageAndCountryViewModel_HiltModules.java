package app.norsanor.snacksquadltd.presentation.settings.country.language.currency;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Registers LanguageAndCountryViewModel under its class key twice: once as an availability flag and once as
 * the binding that supplies the instance.
 */
public final class LanguageAndCountryViewModel_HiltModules {
  private LanguageAndCountryViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(LanguageAndCountryViewModel.class)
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
    @LazyClassKey(LanguageAndCountryViewModel.class)
    public abstract ViewModel binds(LanguageAndCountryViewModel vm);
  }
}
