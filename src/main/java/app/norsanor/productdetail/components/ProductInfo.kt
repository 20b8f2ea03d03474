/*
 * Shows a product information screen from either a URL or HTML content. A non-null url is handed
 * to OpenURL along with the back action. A non-null htmlContent is shown inside a scaffold with a
 * back app bar. Each non-null argument adds its own content, and with both null nothing is
 * composed.
 */
package app.norsanor.productdetail.components

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import app.norsanor.common.components.CustomWebView
import app.norsanor.common.components.NavigateBackAppBar
import app.norsanor.common.components.OpenURL
import app.norsanor.html_parser.HTMLViewer

@Composable
fun ProductInfo(
    title: String,
    navigateUp: () -> Unit,
    modifier: Modifier = Modifier,
    htmlContent: String? = null,
    url: String? = null,
    openWebView: Boolean? = false,
) {
    url?.let {
        OpenURL(url = url, navigateUp = navigateUp)
    }

    htmlContent?.let {
        Scaffold(
            topBar = {
                NavigateBackAppBar(
                    title = title,
                    navigateUp = navigateUp
                )
            }
        ) { innerPadding ->
            Surface(Modifier.padding(innerPadding)) {
                // The flag is nullable, so null and false both fall to HTMLViewer. When it is
                // true, the htmlContent string itself is passed to CustomWebView as its url.
                if (openWebView == true) {
                    CustomWebView(url = htmlContent)
                } else {
                    HTMLViewer(html = htmlContent)
                }
            }
        }
    }

}
