/*
 * Supplies the saved-products repository to Dagger from two DAOs, one for the wishlist and one for
 * recently viewed items. get() resolves both providers and passes them through the static
 * provideSaveProductsRepository to the module object, whose result is null-checked. The provide
 * method is called provideSaveProductsRepository while the returned type is
 * SavedProductsRepository. The call compiles only while the module keeps that exact method name.
 */
package app.norsanor.data.di;

import app.norsanor.domain.repository.SavedProductsRepository;
import app.norsanor.room.dao.RecentlyViewedDao;
import app.norsanor.room.dao.WishlistDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NorsaNorModule_ProvideSaveProductsRepositoryFactory implements Factory<SavedProductsRepository> {
  private final Provider<WishlistDao> wishlistDaoProvider;

  private final Provider<RecentlyViewedDao> recentlyViewedDaoProvider;

  public NorsaNorModule_ProvideSaveProductsRepositoryFactory(Provider<WishlistDao> wishlistDaoProvider, Provider<RecentlyViewedDao> recentlyViewedDaoProvider) {
    this.wishlistDaoProvider = wishlistDaoProvider;
    this.recentlyViewedDaoProvider = recentlyViewedDaoProvider;
  }

  @Override
  public SavedProductsRepository get() {
    // Wishlist DAO first, then recently viewed, matching the module method's parameter order.
    return provideSaveProductsRepository(wishlistDaoProvider.get(), recentlyViewedDaoProvider.get());
  }

  public static NorsaNorModule_ProvideSaveProductsRepositoryFactory create(Provider<WishlistDao> wishlistDaoProvider, Provider<RecentlyViewedDao> recentlyViewedDaoProvider) {
    return new NorsaNorModule_ProvideSaveProductsRepositoryFactory(wishlistDaoProvider, recentlyViewedDaoProvider);
  }

  public static SavedProductsRepository provideSaveProductsRepository(WishlistDao wishlistDao, RecentlyViewedDao recentlyViewedDao) {
    return Preconditions.checkNotNullFromProvides(NorsaNorModule.INSTANCE.provideSaveProductsRepository(wishlistDao, recentlyViewedDao));
  }
}
