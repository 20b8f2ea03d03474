/*
 * Helpers that format money amounts as two-decimal English strings with an optional currency
 * symbol and code, map exceptions to friendly messages, and log through Timber.
 */
package app.norsanor.core

import timber.log.Timber
import java.math.BigDecimal
import java.math.RoundingMode
import java.net.SocketTimeoutException
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Currency
import java.util.Locale

fun BigDecimal.toCurrencyString(currencyCode: String? = null, isFromCollections: Boolean = false): String {
    val df = DecimalFormat("#,##0.00", DecimalFormatSymbols(Locale.ENGLISH))
    // CEILING rounds toward positive infinity: 1.231 becomes 1.24 and -1.239 becomes -1.23.
    df.roundingMode = RoundingMode.CEILING
    var formattedString = df.format(this)
    val symbol = if(currencyCode != null && currencyCode.isNotEmpty()) {
        Currency.getInstance(currencyCode).getSymbol(Locale.ENGLISH)
    } else {
        ""
    }
    // Only the symbol's last character is kept, so a symbol such as "US$" gives "$1,234.50 USD",
    // or "$1,234.50" when isFromCollections is true.
    formattedString = if (currencyCode != null && currencyCode.isNotEmpty() && !isFromCollections) {
        "${symbol.last()}$formattedString $currencyCode"
    } else if (currencyCode != null && currencyCode.isNotEmpty() && isFromCollections) {
        "${symbol.last()}$formattedString"
    } else {
        formattedString
    }
    return formattedString
}

fun Exception.getFriendlyErrorMessage(): String {
    return when (this) {
        is SocketTimeoutException -> "The request timed out. Please try again."
        else -> "An unexpected error occurred. Please try again."
    }
}

fun logToSentry(e: Exception) {
    Timber.e(e)
}
