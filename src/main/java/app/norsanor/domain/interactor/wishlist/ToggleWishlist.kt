package app.norsanor.domain.interactor.wishlist

import app.norsanor.domain.model.local.Wishlist
import app.norsanor.domain.model.shopify.Product
import app.norsanor.domain.repository.AnalyticsRepository
import app.norsanor.domain.repository.SavedProductsRepository
import javax.inject.Inject

/** Saves a product to the wishlist or removes it, and logs the matching analytics event. */
class ToggleWishlist @Inject constructor(
    private val savedProductsRepository: SavedProductsRepository,
    private val analytics: AnalyticsRepository
) {
    suspend operator fun invoke(product: Product, addToWishlist: Boolean) {
        // The entry keeps the first variant's price, as product cards show it.
        val price = product.variants.firstOrNull()?.price
        val wishlist = Wishlist(
            productId = product.id,
            productTitle = product.title,
            price = price?.amount.orEmpty(),
            currencyCode = price?.currencyCode.orEmpty(),
            image = product.images.firstOrNull()
        )
        if (addToWishlist) {
            savedProductsRepository.addToWishlist(wishlist)
            analytics.logAddToWishlistEvent(wishlist)
        } else {
            savedProductsRepository.removeFromWishlist(wishlist.productId)
            analytics.logRemoveFromWishlistEvent(wishlist)
        }
    }
}
