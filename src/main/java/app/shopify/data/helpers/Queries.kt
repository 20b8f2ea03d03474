/*
 * The Storefront documents' common parts: the query and mutation roots run in the store's country
 * and language, and the selections that the mappers in app.shopify.data.mapper read.
 */
package app.shopify.data.helpers

import com.shopify.buy3.Storefront
import com.shopify.buy3.Storefront.CountryCode
import com.shopify.buy3.Storefront.LanguageCode

/** Page size of product lists (collection, search). */
const val PRODUCTS_PAGE_SIZE = 10

/** [country] and [language] are the stored codes, e.g. "GB" and "EN". */
fun buildQuery(country: String, language: String, query: Storefront.QueryRootQueryDefinition): Storefront.QueryRootQuery =
    Storefront.query(CountryCode.valueOf(country), LanguageCode.valueOf(language), query)

fun buildMutation(country: String, language: String, query: Storefront.MutationQueryDefinition): Storefront.MutationQuery =
    Storefront.mutation(CountryCode.valueOf(country), LanguageCode.valueOf(language), query)

fun fragmentForMoney() = Storefront.MoneyV2QueryDefinition { it.amount().currencyCode() }

fun fragmentForMailingAddress() = Storefront.MailingAddressQueryDefinition {
    it.address1().address2().city().company().country().firstName().lastName().phone().province().zip()
}

/** A variant with the fields of its [product] that the reader needs (by default its type). */
fun fragmentForVariant(
    product: Storefront.ProductQueryDefinition = Storefront.ProductQueryDefinition { it.productType() }
) = Storefront.ProductVariantQueryDefinition { variant ->
    variant.title().sku().availableForSale().quantityAvailable().requiresShipping()
        .price(fragmentForMoney())
        .compareAtPrice(fragmentForMoney())
        .selectedOptions { it.name().value() }
        .image { it.url() }
        .sellingPlanAllocations(10) { allocations -> allocations.nodes { it.sellingPlan { } } }
        .product(product)
}

/** Every line, with its variant and the options of the variant's product (to switch variant). */
fun fragmentForCart() = Storefront.CartQueryDefinition { cart ->
    cart.checkoutUrl().totalQuantity()
        .cost { it.totalAmount(fragmentForMoney()) }
        .lines(250) { lines ->
            lines.nodes { line ->
                line.quantity()
                    .attributes { it.key().value() }
                    .cost { it.amountPerQuantity(fragmentForMoney()).compareAtAmountPerQuantity(fragmentForMoney()) }
                    .sellingPlanAllocation { allocation -> allocation.sellingPlan { it.name() } }
                    .merchandise { merchandise ->
                        merchandise.onProductVariant(fragmentForVariant { product ->
                            product.title().productType().options { it.name().values() }
                        })
                    }
            }
        }
}

/** A product; [metaFields] maps each metafield key to fetch to its namespace. */
fun fragmentForProduct(metaFields: Map<String, String>? = null) = Storefront.ProductQueryDefinition { product ->
    val identifiers = metaFields.orEmpty().map { (key, namespace) -> Storefront.HasMetafieldsIdentifier(namespace, key) }
    product.title().handle().vendor().productType().tags().descriptionHtml().onlineStoreUrl().requiresSellingPlan()
        .images(20) { images -> images.nodes { it.url() } }
        .options { it.name().values() }
        .variants(100) { variants -> variants.edges { edge -> edge.node(fragmentForVariant()) } }
        .sellingPlanGroups(10) { groups ->
            groups.nodes { group -> group.name().sellingPlans(10) { plans -> plans.nodes { it.name() } } }
        }
        .metafields(identifiers) { it.key().value() }
}

/** A page of products and where the next one starts. */
fun fragmentForProducts() = Storefront.ProductConnectionQueryDefinition { connection ->
    connection.edges { edge -> edge.node(fragmentForProduct()) }.pageInfo { it.hasNextPage().endCursor() }
}

fun fragmentForOrder() = Storefront.OrderQueryDefinition { order ->
    order.orderNumber().processedAt().statusUrl().cancelReason().fulfillmentStatus()
        .totalShippingPrice(fragmentForMoney())
        .subtotalPrice(fragmentForMoney())
        .totalTax(fragmentForMoney())
}

/** A legacy checkout, as toCheckout reads it. */
fun fragmentForCheckout() = Storefront.CheckoutQueryDefinition { checkout ->
    checkout.webUrl().ready().email().currencyCode().createdAt().updatedAt().completedAt()
        .order(fragmentForOrder())
        .totalTax(fragmentForMoney())
        .totalPrice(fragmentForMoney())
        .paymentDue(fragmentForMoney())
        .subtotalPrice(fragmentForMoney())
        .lineItems(250) { items ->
            items.edges { edge ->
                edge.node { item ->
                    item.quantity().title().variant(fragmentForVariant())
                        .discountAllocations { it.allocatedAmount(fragmentForMoney()) }
                }
            }
        }
        .shippingAddress(fragmentForMailingAddress())
        .shippingLine { it.handle().title().price(fragmentForMoney()) }
        .appliedGiftCards { it.balance(fragmentForMoney()).presentmentAmountUsed(fragmentForMoney()) }
        .availableShippingRates { rates ->
            rates.ready().shippingRates { it.handle().title().price(fragmentForMoney()) }
        }
        .customAttributes { it.key().value() }
        .discountApplications(20) { applications ->
            applications.nodes { application ->
                application.onDiscountCodeApplication { it.code().applicable() }
                    .onAutomaticDiscountApplication { it.title() }
            }
        }
        .shippingDiscountAllocations { it.allocatedAmount(fragmentForMoney()) }
}

fun fragmentForArticle() = Storefront.ArticleQueryDefinition { article ->
    article.title().excerpt().publishedAt().onlineStoreUrl().contentHtml()
        .image { it.url() }
        .authorV2 { it.name() }
        .blog { it.title() }
}

/** A blog with its first [limit] articles. */
fun fragmentForBlog(limit: Int) = Storefront.BlogQueryDefinition { blog ->
    blog.title().handle().articles(limit) { articles -> articles.nodes(fragmentForArticle()) }
}
