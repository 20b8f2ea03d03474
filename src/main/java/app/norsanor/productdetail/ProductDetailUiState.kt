package app.norsanor.productdetail

import app.norsanor.domain.model.local.Wishlist
import app.norsanor.domain.model.norsanor.ProductPage
import app.norsanor.domain.model.shopify.Product
import app.norsanor.domain.model.shopify.ProductVariant
import app.norsanor.domain.util.UiMessage
import app.norsanor.productdetail.infiniteoptions.InfiniteOptionsState
import app.norsanor.productdetail.subscriptions.SubscriptionState

/**
 * The product page: the product and its chosen variant, the client's layout for it, and the
 * purchase choices. [sellingPlanGroups] are the groups that offer the chosen variant;
 * [isSubscribed] is whether a back-in-stock notification is set for it.
 */
data class ProductDetailUiState(
    val product: Product? = null,
    val selectedVariant: ProductVariant? = null,
    val productPage: ProductPage? = null,
    val message: UiMessage? = null,
    val isLoading: Boolean = false,
    val hasReviews: Boolean = false,
    val isInWishlist: Boolean = false,
    val wishlistProducts: List<Wishlist> = emptyList(),
    val subscriptionState: SubscriptionState = SubscriptionState.OneTimePayment,
    val sellingPlanGroups: List<Product.SellingPlanGroup> = emptyList(),
    val infiniteOptionsState: InfiniteOptionsState = InfiniteOptionsState(),
    val isSubscribed: Boolean = false,
)

/** The add-to-cart button's face for a variant. */
enum class VariantState { IN_STOCK, OUT_OF_STOCK, SUBSCRIBED, LOADING }
