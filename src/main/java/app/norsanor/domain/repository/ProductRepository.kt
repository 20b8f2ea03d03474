package app.norsanor.domain.repository

import app.norsanor.core.Resource
import app.norsanor.domain.model.shopify.Product
import app.norsanor.domain.model.shopify.ProductVariant
import app.norsanor.domain.model.shopify.ProductsResult
import app.norsanor.storelabcore.filters.model.SortOption

interface ProductRepository {
    /** metaFields maps each metafield key to fetch to its namespace. */
    suspend fun getProductById(id: String?, metaFields: Map<String, String>?): Resource<Product>

    /** An empty intent asks for the store's related products. */
    suspend fun getProductRecommendationsByID(id: String?, intent: String? = ""): Resource<List<Product>>

    /** cursor is the end cursor of the previous page, null for the first page. */
    suspend fun getProductsByCollectionID(sort: SortOption?, cursor: String?, collectionId: String?): Resource<ProductsResult>

    suspend fun searchProducts(sort: SortOption?, cursor: String?, searchTerm: String?): Resource<ProductsResult>

    suspend fun getProductsByIDs(ids: List<String>?): ProductsResult

    suspend fun getVariantBySelectedOptions(
        productId: String?,
        options: List<ProductVariant.SelectedOption>?
    ): Resource<ProductVariant>
}
