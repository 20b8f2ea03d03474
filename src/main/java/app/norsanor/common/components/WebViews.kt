package app.norsanor.common.components

import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.viewinterop.AndroidView
import app.norsanor.common.utils.intentForUrl

/** A web page shown in the app; links open in the same view. */
@Composable
fun CustomWebView(url: String) {
    AndroidView(
        factory = { context ->
            WebView(context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                webViewClient = WebViewClient()
                loadUrl(url)
            }
        },
        update = { webView -> if (webView.url != url) webView.loadUrl(url) }
    )
}

/**
 * A screen that is only a web page: opens [url] in a Custom Tab and, when the user comes back from
 * it, navigates up.
 */
@Composable
fun OpenURL(url: String, navigateUp: () -> Unit) {
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        navigateUp()
    }
    LaunchedEffect(url) {
        launcher.launch(url.intentForUrl())
    }
}
