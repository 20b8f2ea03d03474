package app.norsanor.productdetail.recommendations;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Registers RecommendedProductsViewModel under its class key twice: once as an availability flag and once as
 * the binding that supplies the instance.
 */
public final class RecommendedProductsViewModel_HiltModules {
  private RecommendedProductsViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(RecommendedProductsViewModel.class)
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
    @LazyClassKey(RecommendedProductsViewModel.class)
    public abstract ViewModel binds(RecommendedProductsViewModel vm);
  }
}
