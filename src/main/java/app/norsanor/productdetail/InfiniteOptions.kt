package app.norsanor.productdetail

import app.norsanor.domain.model.shopify.Product
import app.norsanor.storelabcore.variantOptions.model.VariantsRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Loads, in [scope], the product's custom options from the variant options integration into the page's options state. */
internal fun ProductDetailViewModel.getInfiniteOptions(product: Product, scope: CoroutineScope) {
    scope.launch {
        val options = getInfiniteOptions.invoke(
            VariantsRequest(
                tags = product.tags,
                vendor = product.vendor,
                productType = product.productType,
                productHandle = product.handle,
                onlineStoreUrl = product.onlineStoreUrl,
            )
        )
        _uiState.value.infiniteOptionsState.updateOptions(options)
    }
}
