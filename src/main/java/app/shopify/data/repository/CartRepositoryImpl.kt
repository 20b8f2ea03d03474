/*
 * Wraps the Storefront GraphQL cart operations in suspend functions that each return a Resource of
 * Cart. Every public method first reads the store language, the store country and the current
 * GraphClient from flows. It then builds the Storefront input objects and suspends on
 * suspendCancellableCoroutine until the enqueued call's callback resumes it. A response is checked
 * for GraphQL errors, and only the first message is reported; otherwise the payload's cart,
 * selected through fragmentForCart, is mapped with toCart. Cart creation and fetching also build a
 * buyer identity from the stored access token and the cached customer row.
 */
package app.shopify.data.repository

import app.shopify.data.GraphClientManager
import app.shopify.data.helpers.buildMutation
import app.shopify.data.helpers.buildQuery
import app.shopify.data.helpers.fragmentForCart
import app.shopify.data.mapper.toCart
import app.shopify.data.mapper.toStoreFrontAttributeInputs
import app.norsanor.core.Resource
import app.norsanor.domain.model.shopify.Attribute
import app.norsanor.domain.model.shopify.Cart
import app.norsanor.domain.repository.CartRepository
import app.norsanor.domain.repository.DataStoreManager
import app.norsanor.room.dao.CustomerDao
import app.norsanor.storelabcore.variantOptions.model.VariantOption

import com.shopify.buy3.GraphCallResult
import com.shopify.buy3.GraphClient
import com.shopify.buy3.Storefront.AttributeInput
import com.shopify.buy3.Storefront.CartBuyerIdentityInput
import com.shopify.buy3.Storefront.CartInput
import com.shopify.buy3.Storefront.CartLineInput
import com.shopify.buy3.Storefront.CartLineUpdateInput
import com.shopify.buy3.Storefront.CountryCode
import com.shopify.buy3.Storefront.DeliveryAddressInput
import com.shopify.buy3.Storefront.QueryRootQuery
import com.shopify.graphql.support.ID
import com.shopify.graphql.support.Input

import javax.inject.Inject

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull

/**
 * CartRepositoryImpl implements the CartRepository interface and provides
 * methods to interact with the cart-related APIs.
 */
class CartRepositoryImpl @Inject constructor(
    private val graphClientManager: GraphClientManager,
    private val dataStoreManager: DataStoreManager,
    private val customerDao: CustomerDao
) : CartRepository {

    /**
     * Creates a new cart with the specified variant and optional customer token.
     */

    override suspend fun createCart(
        variantId: String,
        sellingPlanId: String?,
        attributes: Map<String, String>
    ): Resource<Cart> {
        // first() takes the current value of each flow and throws NoSuchElementException if the
        // flow completes without emitting. Language, country and client are therefore required,
        // unlike the token and customer below.
        val language = dataStoreManager.getStoreLanguage().first()
        val country = dataStoreManager.getStoreCountry().first()
        val graphClient = graphClientManager.getGraphClient().first()
        // firstOrNull() lets a guest session through: with no token or no cached customer these
        // values are null, and the buyer identity is built without them.
        val customerAccessToken = dataStoreManager.getAccessToken().firstOrNull()
        val customer = customerDao.getCustomer().firstOrNull()


        // Only one line is created, for variantId, and no quantity is set on it here; the selling
        // plan is attached only when one is given.
        val cartLineInput = CartLineInput(ID(variantId)).apply {
            // Each map entry becomes one line attribute, so {"note" to "gift"} gives a single
            // AttributeInput("note", "gift"); an empty map gives an empty attribute list.
            setAttributes(attributes.map { AttributeInput(it.key, it.value) })
            sellingPlanId?.let { setSellingPlanId(ID(it)) }
        }

        // Email, phone and the delivery address preference are set only when a customer row
        // exists; the address is referred to by its saved id rather than by address fields.
        val buyerIdentity = CartBuyerIdentityInput().apply {
            customer?.let {
                setEmail(it.email)
                setPhone(it.phone)
                setDeliveryAddressPreferences(
                    listOf(
                        DeliveryAddressInput().apply {
                            setCustomerAddressId(ID(it.defaultAddressId))
                        }
                    )
                )
            }
            // A null or empty token is left out rather than sent.
            if (!customerAccessToken.isNullOrEmpty()) setCustomerAccessToken(customerAccessToken)
            // valueOf needs the stored country string to match a CountryCode constant name
            // exactly, such as "US"; any other value throws IllegalArgumentException before a
            // request is sent.
            setCountryCode(CountryCode.valueOf(country))
        }

        val cartInput = CartInput().apply {
            setLinesInput(Input.value(listOf(cartLineInput)))
            setBuyerIdentity(buyerIdentity)
        }

        // The coroutine stays suspended until the callback below resumes it, and each branch of
        // the when resumes once with either a Success or an Error.
        return suspendCancellableCoroutine { continuation ->
            graphClient.mutateGraph(
                buildMutation(
                    country, language,
                    query = {
                        it.cartCreate({ args -> args.input(cartInput) }) { payload ->
                            payload.cart(fragmentForCart())
                        }
                    }
                )
            ).enqueue { result ->
                when (result) {
                    is GraphCallResult.Success -> {
                        // A call can succeed at the transport level and still carry GraphQL
                        // errors; when there are several, only the first message is returned and
                        // the data is ignored.
                        val error = result.response.errors.firstOrNull()?.message()
                        if (error != null) {
                            continuation.resume(Resource.Error(error))
                        } else {
                            // Because of the safe-call chain, Success may wrap null if the payload
                            // holds no cart.
                            continuation.resume(
                                Resource.Success(result.response.data?.cartCreate?.cart?.toCart())
                            )
                        }
                    }

                    is GraphCallResult.Failure -> result.error.message.orEmpty()
                        .let { continuation.resume(Resource.Error(it)) }
                }
            }
        }
    }

    /**
     * Updates the buyer identity of the cart, then fetches the cart.
     */
    override suspend fun fetchCart(
        id: String
    ): Resource<Cart> {
        // These are the same inputs as in createCart, so the identity is rebuilt on every fetch
        // from the current token and customer.
        val language = dataStoreManager.getStoreLanguage().first()
        val country = dataStoreManager.getStoreCountry().first()
        val customerAccessToken = dataStoreManager.getAccessToken().firstOrNull()
        val graphClient = graphClientManager.getGraphClient().first()
        val customer = customerDao.getCustomer().firstOrNull()

        val buyerIdentity = CartBuyerIdentityInput().apply {
            customer?.let {
                setEmail(it.email)
                setPhone(it.phone)
                setDeliveryAddressPreferences(
                    listOf(DeliveryAddressInput().apply {
                        setCustomerAddressId(
                            ID(it.defaultAddressId)
                        )
                    })
                )
            }
            if (!customerAccessToken.isNullOrEmpty()) setCustomerAccessToken(customerAccessToken)
            setCountryCode(CountryCode.valueOf(country))
        }

        // This is step one: a mutation that attaches the buyer identity to the cart id. Its
        // payload selects only user error messages, not the cart.
        val mutation = buildMutation(
            country, language,
            query = {
                it.cartBuyerIdentityUpdate(ID(id), buyerIdentity) { result ->
                    result.userErrors { error -> error.message() }
                }
            }
        )

        // This is step two. It is built up front but sent only from the mutation callback, and it
        // queries the cart by the same id with the full cart fragment.
        val cartQuery = buildQuery(
            country, language,
            query = { it.cart(ID(id), fragmentForCart()) }
        )

        // The two calls run in sequence inside one suspension. The query is enqueued only after
        // the identity update returns with no GraphQL errors. The same continuation is then handed
        // on and resumed by the query's callback.
        return suspendCancellableCoroutine { continuation ->
            graphClient.mutateGraph(mutation).enqueue { mutationResult ->
                when (mutationResult) {
                    is GraphCallResult.Success -> {
                        val error = mutationResult.response.errors.firstOrNull()?.message()
                        // An error from the update ends the call with Resource.Error, and the cart
                        // query is never sent.
                        if (error != null) continuation.resume(Resource.Error(error))
                        else fetchCart(graphClient, cartQuery, continuation)
                    }

                    is GraphCallResult.Failure -> mutationResult.error.message.orEmpty()
                        .let { continuation.resume(Resource.Error(it)) }
                }
            }
        }
    }

    /**
     * Runs the prepared cart query and resumes the given continuation with the mapped cart or an
     * error. It does not suspend itself, so the caller must keep the coroutine suspended until
     * this callback fires.
     */
    private fun fetchCart(
        graphClient: GraphClient,
        cartQuery: QueryRootQuery,
        continuation: CancellableContinuation<Resource<Cart>>

    ) {

        graphClient.queryGraph(cartQuery).enqueue { queryResult ->
            when (queryResult) {
                is GraphCallResult.Success -> {
                    // The same error rule applies as in the mutations: the first GraphQL error
                    // message takes precedence over any data.
                    val error = queryResult.response.errors.firstOrNull()?.message()
                    if (error != null) continuation.resume(Resource.Error(error))
                    else continuation.resume(
                        Resource.Success(
                            queryResult.response.data?.cart?.toCart(
                            )
                        )
                    )
                }

                is GraphCallResult.Failure -> queryResult.error.message.orEmpty().let {
                    continuation.resume(
                        Resource.Error(it)
                    )
                }
            }
            continuation.cancel()
        }
    }

    /**
     * Adds a product to the cart.
     */
    override suspend fun addProduct(
        quantity: Int,
        cartId: String,
        variantId: String,
        sellingPlanId: String?,
        optionsState: Map<String, VariantOption.OptionItem.OptionValue>
    ): Resource<Cart> {
        // Unlike createCart, this method does not touch the buyer identity; only language and
        // country travel with the mutation.
        val language = dataStoreManager.getStoreLanguage().first()
        val country = dataStoreManager.getStoreCountry().first()
        val graphClient = graphClientManager.getGraphClient().first()

        // The list is mutable because the main line is followed by zero or more add-on lines, and
        // all of them are sent in one cartLinesAdd call.
        val product = mutableListOf<CartLineInput>()

        // The main line carries the requested quantity and one attribute per chosen option, keyed
        // by option name with the value's label as its value.
        product.add(
            CartLineInput(ID(variantId))
                .setQuantityInput(Input.value(quantity))
                .setAttributes(((optionsState.map {
                    AttributeInput(
                        it.key,
                        it.value.label
                    )
                })))
                .apply {
                    // The selling plan goes on the main line only; add-on lines never get one.
                    if (sellingPlanId != null) {
                        setSellingPlanId(ID(sellingPlanId))
                    }
                }
        )

        // Every option whose chosen value links a variant adds its own cart line, with no quantity
        // or attributes set. For example, the options Size (no variant) and Engraving (variantId
        // 123) give two lines: the main variant and the add-on built from 123.
        optionsState.forEach {
            val addOnVariantId = it.value.variant?.variantId
            // Skips values whose variant id is null, empty or the literal text "null".
            if (!(addOnVariantId.isNullOrEmpty() || addOnVariantId == "null")) {
                // Wraps the bare id in the ProductVariant global id form used for merchandise ids.
                val addOnVariant = "gid://shopify/ProductVariant/$addOnVariantId"
                val cartLineInput = CartLineInput(ID(addOnVariant))
                product.add(cartLineInput)
            }
        }


        return suspendCancellableCoroutine { continuation ->
            graphClient.mutateGraph(
                buildMutation(
                    country, language,
                    query = {
                        it.cartLinesAdd(ID(cartId), product) { payload ->
                            payload.cart(fragmentForCart())
                        }
                    }
                )
            ).enqueue { result ->
                when (result) {
                    is GraphCallResult.Success -> {
                        val error = result.response.errors.firstOrNull()?.message()
                        if (error != null) {
                            continuation.resume(Resource.Error(error))
                        } else {
                            // The returned cart reflects every line in product, both main and
                            // add-on, added by this single mutation.
                            continuation.resume(
                                Resource.Success(result.response.data?.cartLinesAdd?.cart?.toCart())
                            )
                        }
                    }

                    is GraphCallResult.Failure -> result.error.message.orEmpty()
                        .let { continuation.resume(Resource.Error(it)) }
                }
            }
        }
    }

    /**
     * Updates the quantity of a specific product in the cart.
     */
    override suspend fun updateProductQuantity(
        cartId: String,
        lineId: String,
        quantity: Int,
        attributes: List<Attribute>
    ): Resource<Cart> {
        val language = dataStoreManager.getStoreLanguage().first()
        val country = dataStoreManager.getStoreCountry().first()
        val graphClient = graphClientManager.getGraphClient().first()

        // Sends a single update entry for the existing line: it sets the line's quantity to the
        // given value and sends the given attributes, mapped to Storefront inputs.
        val products = listOf(
            CartLineUpdateInput(ID(lineId))
                .setQuantityInput(Input.value(quantity))
                .setAttributes(attributes.toStoreFrontAttributeInputs())
        )

        return suspendCancellableCoroutine { continuation ->
            graphClient.mutateGraph(
                buildMutation(
                    country, language,
                    query = {
                        it.cartLinesUpdate(ID(cartId), products) { payload ->
                            payload.cart(fragmentForCart())
                        }
                    }
                )
            ).enqueue { result ->
                when (result) {
                    is GraphCallResult.Success -> {
                        val error = result.response.errors.firstOrNull()?.message()
                        if (error != null) {
                            continuation.resume(Resource.Error(error))
                        } else {
                            continuation.resume(
                                Resource.Success(result.response.data?.cartLinesUpdate?.cart?.toCart())
                            )
                        }
                    }

                    is GraphCallResult.Failure -> result.error.message.orEmpty()
                        .let { continuation.resume(Resource.Error(it)) }
                }
            }
        }
    }

    /**
     * Updates a specific product variant in the cart.
     */
    override suspend fun updateProductVariant(
        cartId: String,
        lineId: String,
        variantId: String,
        attributes: List<Attribute>
    ): Resource<Cart> {
        val language = dataStoreManager.getStoreLanguage().first()
        val country = dataStoreManager.getStoreCountry().first()
        val graphClient = graphClientManager.getGraphClient().first()

        // Keeps the same line id and points it at variantId. Quantity is left unset in this
        // update, and the attributes are sent again from the given list.
        val products = listOf(
            CartLineUpdateInput(ID(lineId))
                .setMerchandiseId(ID(variantId))
                .setAttributes(attributes.toStoreFrontAttributeInputs())
        )

        // Uses the same cartLinesUpdate mutation as updateProductQuantity; the two differ only in
        // which input fields are set.
        return suspendCancellableCoroutine { continuation ->
            graphClient.mutateGraph(
                buildMutation(
                    country, language,
                    query = {
                        it.cartLinesUpdate(ID(cartId), products) { payload ->
                            payload.cart(fragmentForCart())
                        }
                    }
                )
            ).enqueue { result ->
                when (result) {
                    is GraphCallResult.Success -> {
                        val error = result.response.errors.firstOrNull()?.message()
                        if (error != null) {
                            continuation.resume(Resource.Error(error))
                        } else {
                            continuation.resume(
                                Resource.Success(result.response.data?.cartLinesUpdate?.cart?.toCart())
                            )
                        }
                    }

                    is GraphCallResult.Failure -> result.error.message.orEmpty()
                        .let { continuation.resume(Resource.Error(it)) }
                }
            }
        }
    }

    /**
     * Deletes a product from the cart.
     */
    override suspend fun deleteProduct(cartId: String, lineId: String): Resource<Cart> {
        val language = dataStoreManager.getStoreLanguage().first()
        val country = dataStoreManager.getStoreCountry().first()
        val graphClient = graphClientManager.getGraphClient().first()


        // Removal takes a list of line ids, but only the one given line is removed per call.
        val deleteProducts = listOf(ID(lineId))

        return suspendCancellableCoroutine { continuation ->
            graphClient.mutateGraph(
                buildMutation(
                    country, language,
                    query = {
                        it.cartLinesRemove(ID(cartId), deleteProducts) { payload ->
                            payload.cart(fragmentForCart())
                        }
                    }
                )
            ).enqueue { result ->
                when (result) {
                    is GraphCallResult.Success -> {
                        // Each mutation reads the cart from its own payload field, here
                        // cartLinesRemove; reading any other field would leave the result null.
                        val error = result.response.errors.firstOrNull()?.message()
                        if (error != null) {
                            continuation.resume(Resource.Error(error))
                        } else {
                            continuation.resume(
                                Resource.Success(result.response.data?.cartLinesRemove?.cart?.toCart())
                            )
                        }
                    }

                    is GraphCallResult.Failure -> result.error.message.orEmpty()
                        .let { continuation.resume(Resource.Error(it)) }
                }
            }
        }
    }

}
