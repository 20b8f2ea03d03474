package app.norsanor.domain.repository

import app.norsanor.core.Resource
import app.norsanor.domain.model.shopify.Attribute
import app.norsanor.domain.model.shopify.Cart
import app.norsanor.storelabcore.variantOptions.model.VariantOption

/** The store cart. Every call returns the cart as it is after the change. */
interface CartRepository {
    /** attributes become the attributes of the first line. */
    suspend fun createCart(variantId: String, sellingPlanId: String?, attributes: Map<String, String>): Resource<Cart>

    /** A Success with null data means the cart no longer exists. */
    suspend fun fetchCart(id: String): Resource<Cart>

    suspend fun addProduct(
        quantity: Int,
        cartId: String,
        variantId: String,
        sellingPlanId: String?,
        optionsState: Map<String, VariantOption.OptionItem.OptionValue>
    ): Resource<Cart>

    suspend fun updateProductQuantity(cartId: String, lineId: String, quantity: Int, attributes: List<Attribute>): Resource<Cart>

    suspend fun updateProductVariant(cartId: String, lineId: String, variantId: String, attributes: List<Attribute>): Resource<Cart>

    suspend fun deleteProduct(cartId: String, lineId: String): Resource<Cart>
}
