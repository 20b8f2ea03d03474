package app.norsanor.productdetail.reviews;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Registers ReviewsViewModel under its class key twice: once as an availability flag and once as
 * the binding that supplies the instance.
 */
public final class ReviewsViewModel_HiltModules {
  private ReviewsViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ReviewsViewModel.class)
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
    @LazyClassKey(ReviewsViewModel.class)
    public abstract ViewModel binds(ReviewsViewModel vm);
  }
}
