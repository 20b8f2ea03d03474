package app.norsanor.homepage.product_recommendations

import app.norsanor.domain.model.shopify.Product

/** The four product rows of the homepage recommendations; each stays empty until its load runs. */
data class ProductRecommendationsUiState(
    val recommendedProductsByOrder: List<Product> = emptyList(),
    val recommendedProductsByWishlist: List<Product> = emptyList(),
    val recentlyViewedProducts: List<Product> = emptyList(),
    val recommendedProductsByRecentlyViewed: List<Product> = emptyList(),
)
