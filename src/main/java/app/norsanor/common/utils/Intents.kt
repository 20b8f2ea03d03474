package app.norsanor.common.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent

/**
 * The Custom Tabs intent for this URL, to start directly or through a result launcher (so the
 * caller hears when the user comes back); the URL travels as the intent data.
 */
fun String.intentForUrl(): Intent =
    CustomTabsIntent.Builder().build().intent.setData(Uri.parse(this))

/** Opens the system share sheet with [url] as plain text. */
fun shareURL(context: Context, url: String) {
    val send = Intent(Intent.ACTION_SEND)
        .setType("text/plain")
        .putExtra(Intent.EXTRA_TEXT, url)
    context.startActivity(Intent.createChooser(send, null))
}
