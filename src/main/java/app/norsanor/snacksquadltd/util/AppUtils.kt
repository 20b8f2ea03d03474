package app.norsanor.snacksquadltd.util

import android.content.Context
import android.content.Intent
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale

/**
 * An ISO-8601 date-time as the Storefront API gives it ("2024-03-14T10:15:00Z") as a medium date
 * of the device's locale ("14 Mar 2024"); text that is no such date-time is returned as it is.
 */
fun formatDate(date: String): String = runCatching {
    OffsetDateTime.parse(date).format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM))
}.getOrDefault(date)

/**
 * Restarts the app from its launcher activity in a fresh task, in the language [languageCode]
 * (an ISO code such as "EN"; empty keeps the current one).
 */
fun restartApp(context: Context, languageCode: String) {
    if (languageCode.isNotEmpty()) Locale.setDefault(Locale(languageCode.lowercase(Locale.ROOT)))
    val launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
    context.startActivity(Intent.makeRestartActivityTask(launchIntent.component))
}
