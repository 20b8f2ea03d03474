/*
 * Converts Buy SDK Storefront checkout objects into the app's domain models, and converts a domain
 * ShippingAddress back into a Storefront MailingAddressInput. toCheckout is the entry point: it
 * totals the discounts itself and hands each nested object to the smaller converters below, or to
 * toMoney, toOrder and toProductVariant. No function keeps state, so they can be called in any
 * order. Every converter here is deprecated except toShippingAddress and
 * toStorefrontMailingAddress.
 */
package app.shopify.data.mapper

import app.norsanor.core.toCurrencyString
import app.norsanor.domain.model.shopify.Checkout
import app.norsanor.domain.model.shopify.CheckoutAttributes
import app.norsanor.domain.model.shopify.CheckoutDiscountCodes
import app.norsanor.domain.model.shopify.CheckoutLineItems
import app.norsanor.domain.model.shopify.GiftCard
import app.norsanor.domain.model.shopify.ShippingAddress
import app.norsanor.domain.model.shopify.ShippingRates

import com.shopify.buy3.Storefront

import java.math.BigDecimal

@Deprecated("Since we've migrated to CheckoutSheetKit, we don't need this mapper anymore")
fun Storefront.Checkout.toCheckout(): Checkout {

    // Adds up the shipping discount allocations, e.g. 2.50 and 1.00 give 3.50; reduceOrNull yields
    // null when the list is null or empty, so no discount stays null rather than zero.
    val shippingDiscount: BigDecimal? = shippingDiscountAllocations
        ?.map { it.allocatedAmount.amount.toBigDecimal() }?.reduceOrNull { acc, discount ->
            acc.add(discount)
        }
    // Flattens the discount allocations of every line item into one list before summing, e.g. item
    // A with 1.00 and item B with 0.50 and 0.25 give 1.75; null when there are no line items or no
    // allocations.
    val lineItemsDiscount: BigDecimal? = lineItems?.edges?.flatMap {
        it.node.discountAllocations.map { discountAmount ->
            discountAmount.allocatedAmount.amount.toBigDecimal()
        }
    }?.reduceOrNull {
        acc, discount -> acc.add(discount)
    }

    // Null only when both parts are null, so with 3.50 and 1.75 the total is 5.25, and with only
    // 1.75 it is 1.75.
    val totalDiscount: BigDecimal? = when {
        shippingDiscount == null -> lineItemsDiscount
        lineItemsDiscount == null -> shippingDiscount
        else -> shippingDiscount + lineItemsDiscount
    }

    // totalDiscount is formatted with the checkout currency name, or an empty string when the
    // currency is absent.
    return Checkout(
        id = id.toString(),
        currencyCode = currencyCode?.name,
        completedAt = completedAt?.toString(),
        updatedAt = updatedAt?.toString(),
        createdAt = createdAt?.toString(),
        webUrl = webUrl,
        email = email.orEmpty(),
        order = order?.toOrder(),
        ready = ready,
        totalTax = totalTax?.toMoney(),
        totalPrice = totalPrice?.toMoney(),
        paymentDue = paymentDue?.toMoney(),
        subTotalPrice = subtotalPrice?.toMoney(),
        lineItems = lineItems?.edges?.map { it.node.toLineItem() },
        shippingAddress = shippingAddress?.toShippingAddress(),
        shippingLine = shippingLine?.toShippingRate(),
        appliedGiftCards = appliedGiftCards?.map { it.toGiftCard() },
        availableShippingRates = availableShippingRates?.shippingRates?.map { it.toShippingRate() },
        customAttributes = customAttributes?.map { it.toCheckoutAttributes() },
        appliedDiscountCodes = discountApplications?.nodes?.map {
            // Nodes of any other discount type become a non-applicable placeholder, so the list
            // keeps one entry per discount node.
            when (it) {
                is Storefront.DiscountCodeApplication -> it.toCheckoutDiscountCode()
                is Storefront.AutomaticDiscountApplication -> it.toCheckoutDiscountCode()
                else -> CheckoutDiscountCodes(
                    "",
                    false
                )
            }
        },
        totalDiscount = totalDiscount?.toCurrencyString(currencyCode?.name ?: "")
    )
}


@Deprecated("Since we've migrated to CheckoutSheetKit, we don't need this mapper anymore")
fun Storefront.AppliedGiftCard.toGiftCard(): GiftCard {
    // amountUsed is null when the used amount or its value is missing; balance keeps the raw
    // amount string unformatted.
    return GiftCard(
        id = id.toString(),
        amountUsed = presentmentAmountUsed?.amount?.let {
            // BigDecimal(String) throws NumberFormatException if the amount text is not a plain
            // decimal number.
            BigDecimal(
                it
            ).toCurrencyString(
                presentmentAmountUsed.currencyCode.name
            )
        },
        balance = balance?.amount,
        currencyCode = balance.currencyCode.name
    )
}


@Deprecated("Since we've migrated to CheckoutSheetKit, we don't need this mapper anymore")
fun Storefront.ShippingRate.toShippingRate(): ShippingRates {
    // The price amount string is parsed to BigDecimal and formatted with the rate's currency name.
    return ShippingRates(
        handle = handle,
        price = BigDecimal(price.amount).toCurrencyString(price.currencyCode?.name ?: ""),
        title = this.title,
        currencyCode = price.currencyCode.name
    )
}

@Deprecated("Since we've migrated to CheckoutSheetKit, we don't need this mapper anymore")
fun Storefront.CheckoutLineItem.toLineItem(): CheckoutLineItems {
    // The variant is converted by toProductVariant, and quantity and title are copied as they are.
    return CheckoutLineItems(
        id = id.toString(),
        quantity = quantity,
        title = title,
        variant = variant.toProductVariant()
    )
}

fun Storefront.MailingAddress.toShippingAddress(): ShippingAddress {
    // Missing text fields become empty strings, except address2, which stays nullable; zip is
    // stored as postCode.
    return ShippingAddress(
        id = id.toString(),
        company = company ?: "",
        firstName = firstName ?: "",
        lastName = lastName ?: "",
        phone = phone ?: "",
        postCode = zip ?: "",
        province = province ?: "",
        address1 = address1 ?: "",
        address2 = address2,
        city = city ?: "",
        country = country ?: ""
    )
}

@Deprecated("Since we've migrated to CheckoutSheetKit, we don't need this mapper anymore")
fun Storefront.Attribute.toCheckoutAttributes(): CheckoutAttributes {
    // Copies the key and value pair unchanged.
    return CheckoutAttributes(
        key = key,
        value = value
    )
}

@Deprecated("Since we've migrated to CheckoutSheetKit, we don't need this mapper anymore")
fun Storefront.DiscountCodeApplication.toCheckoutDiscountCode(): CheckoutDiscountCodes {
    // Both the code and the applicable flag come straight from the server's discount application.
    return CheckoutDiscountCodes(
        code = code,
        applicable = applicable
    )
}

@Deprecated("Since we've migrated to CheckoutSheetKit, we don't need this mapper anymore")
fun Storefront.AutomaticDiscountApplication.toCheckoutDiscountCode(): CheckoutDiscountCodes {
    // Automatic discounts carry no code, so the title stands in for it and the discount is always
    // marked applicable.
    return CheckoutDiscountCodes(
        code = this.title,
        applicable = true
    )
}

fun ShippingAddress.toStorefrontMailingAddress(): Storefront.MailingAddressInput {
    // Reverses toShippingAddress field by field, mapping postCode back to zip; the id is not
    // carried over, and each setter returns the same input so the calls chain.
    return Storefront.MailingAddressInput()
        .setAddress1(address1)
        .setAddress2(address2)
        .setCity(city)
        .setProvince(province)
        .setCountry(country)
        .setZip(postCode)
        .setFirstName(firstName)
        .setLastName(lastName)
        .setCompany(company)
        .setPhone(phone)
}
