/*
 * Shows one blog article from the view model's state as a spinner, an in-app web page, or a
 * natively rendered page. The article and the platform feature flags pick the branch. The native
 * branch builds a scrolling column with a header item, then one item per parsed HTML element.
 */
package app.norsanor.homepage.blogs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import app.norsanor.common.components.CustomImage
import app.norsanor.common.components.NavigateBackAppBar
import app.norsanor.common.components.OpenURL
import app.norsanor.html_parser.RenderElements
import app.norsanor.resources.R

@Composable
fun ArticleDetails(
    navigateUp: () -> Unit,
    modifier: Modifier = Modifier,
    model: BlogsViewModel = hiltViewModel(),
) {
    // Both flows are collected with lifecycle awareness, so a newly loaded article or a changed
    // flag recomposes this screen.
    val state by model.state.collectAsStateWithLifecycle()
    val platform by model.norsaNorManager.platform.collectAsStateWithLifecycle()

    // The spinner shows until the view model supplies an article.
    if (state.article == null) {
        CircularProgressIndicator()
    } else if (platform?.featureFlags?.blogWebView?.isEnabled == true) {
        // Comparing with true makes a null platform, flag set or flag count as disabled. An
        // article with no url renders nothing here.
        state.article?.url?.let { url -> OpenURL(url, navigateUp = navigateUp) }
    } else {
        // Parsed elements are collected only in the native branch, which needs them.
        val parsedHTML by model.parsedHTMLElements.collectAsStateWithLifecycle()
        Scaffold(
            topBar = { NavigateBackAppBar(state.article?.blogTitle ?: "", navigateUp) },
        ) { paddingValue ->
            LazyColumn(
                verticalArrangement = Arrangement.spacedBy(4.dp),
                modifier =
                    modifier
                        .padding(paddingValue)
                        .padding(8.dp),
            ) {
                // Title, byline and image share one lazy item, so they scroll as one header block.
                item {
                    Text(
                        state.article?.title ?: "",
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleLarge,
                    )
                    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                        // A null author is formatted as an empty name.
                        Text(stringResource(R.string.by_author_name, state.article?.author ?: ""))
                        Text(state.article?.publishedAt ?: "", modifier = Modifier.padding(horizontal = 4.dp))
                    }
                    // The aspect ratio of 1 keeps the image square at the column width.
                    CustomImage(
                        state.article?.image,
                        stringResource(R.string.cd_article_image),
                        Modifier.aspectRatio(1f),
                        shape = MaterialTheme.shapes.medium,
                    )
                }
                // While the parsed list is null, only the header is shown.
                parsedHTML?.let { elements ->
                    items(elements) {
                        // Each parsed element is drawn by RenderElements as its own lazy row.
                        RenderElements(it)
                    }
                }
            }
        }
    }
}
