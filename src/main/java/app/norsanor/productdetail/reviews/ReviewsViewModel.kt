package app.norsanor.productdetail.reviews

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.norsanor.core.di.IoDispatcher
import app.norsanor.domain.NorsaNorCoreManager
import app.norsanor.domain.util.fromBase64
import app.norsanor.storelabcore.reviews.model.ProductReviews
import app.norsanor.storelabcore.reviews.model.ReviewsRequest
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** A product's reviews; [isLoading] until the provider has answered, with null reviews when it had none. */
data class ReviewsState(val isLoading: Boolean = true, val reviews: ProductReviews? = null)

/**
 * Loads a product's reviews from the client's reviews provider. The navigation arguments (Base64)
 * name the product: "sku" (or a variant id where the variant has none) and "productId".
 */
@HiltViewModel
class ReviewsViewModel @Inject constructor(
    private val norsaNorCore: NorsaNorCoreManager,
    savedStateHandle: SavedStateHandle,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
) : ViewModel() {

    private val _state = MutableStateFlow(ReviewsState())
    val state: StateFlow<ReviewsState> = _state.asStateFlow()

    init {
        val sku = savedStateHandle.get<String>("sku")?.fromBase64().orEmpty()
        // Providers take the numeric id at the end of the product's gid.
        val productId = savedStateHandle.get<String>("productId")?.fromBase64().orEmpty().substringAfterLast("/")
        viewModelScope.launch(ioDispatcher) {
            val result = norsaNorCore.platform.value?.reviewsIntegration?.getProductReviews(ReviewsRequest(sku, productId))
            _state.value = ReviewsState(isLoading = false, reviews = result?.reviews)
        }
    }
}
