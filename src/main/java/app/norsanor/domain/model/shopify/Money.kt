package app.norsanor.domain.model.shopify

import app.norsanor.core.toCurrencyString
import app.norsanor.storelabcore.FlexifyIntegration
import java.math.BigDecimal

/**
 * An amount as the store sends it (decimal text such as "12.50") in [currencyCode].
 */
data class Money(
    val amount: String,
    val currencyCode: String
) {
    /** The amount formatted with symbol and code, e.g. "€12.50 EUR". */
    fun getCurrencyAmount(): String = BigDecimal(amount).toCurrencyString(currencyCode)

    /**
     * As [getCurrencyAmount], but with the Flexify tax multiplier applied when the store uses
     * Flexify. Route protection ("Insurance" products) is a fee and is shown untaxed.
     */
    fun getCurrencyAmount(flexifyIntegration: FlexifyIntegration?, productType: String?): String =
        withTaxes(flexifyIntegration, productType).toCurrencyString(currencyCode)

    fun isGreaterThanZero(): Boolean = BigDecimal(amount) > BigDecimal.ZERO

    internal fun withTaxes(flexifyIntegration: FlexifyIntegration?, productType: String?): BigDecimal {
        val value = BigDecimal(amount)
        if (flexifyIntegration == null || productType == INSURANCE) return value
        return value.multiply(BigDecimal.valueOf(flexifyIntegration.taxesMultiplier))
    }

    private companion object {
        const val INSURANCE = "Insurance"
    }
}
