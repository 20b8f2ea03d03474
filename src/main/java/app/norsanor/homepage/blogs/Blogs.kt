/*
 * Shows one homepage blog cell. hiltViewModel keyed by the blog id gives each blog cell its own
 * BlogsViewModel. A heading row holds the title and a view-all link, and below it sits either a
 * spinner or a horizontal row of article cards. The load starts from a LaunchedEffect keyed on the
 * blog id, so it runs when the cell first enters composition and again only when the id changes.
 */
package app.norsanor.homepage.blogs

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.norsanor.common.components.CircularProgress
import app.norsanor.common.theme.NorsaNorTheme
import app.norsanor.domain.model.norsanor.homepage.BlogPosts
import app.norsanor.resources.R

/** The homepage cell of a blog: its latest articles in a row, and "view all" for the whole blog. */
@Composable
fun Blogs(
    cell: BlogPosts,
    openArticle: (String) -> Unit,
    seeAllArticles: (String) -> Unit,
    modifier: Modifier = Modifier,
    model: BlogsViewModel = hiltViewModel(key = cell.blogId),
) {
    val state by model.state.collectAsStateWithLifecycle()
    LaunchedEffect(cell.blogId) {
        // numberOfArticles is passed as the article limit for the repository call.
        model.getBlog(cell.blogId, cell.numberOfArticles)
    }
    Column(modifier = modifier.padding(vertical = 8.dp)) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // cell.heading wins when it is set. Otherwise the loaded blog's title is used, or
            // empty text before the blog arrives.
            Text(
                text = cell.heading ?: state.blog?.title.orEmpty(),
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.titleLarge,
                color = NorsaNorTheme.colors.titleTextColour,
            )
            // Passes the blog id, not its title, to the all-articles callback.
            Text(
                text = stringResource(R.string.view_all),
                modifier = Modifier.clickable { seeAllArticles(cell.blogId) }.padding(8.dp),
                style = MaterialTheme.typography.labelLarge,
                fontWeight = FontWeight.Bold,
                color = NorsaNorTheme.colors.accentColor,
            )
        }
        val articles = state.blog?.articles
        // articles stays null until getBlog succeeds. BlogsViewModel updates state only when data
        // is present, so a failed load leaves the spinner showing.
        if (articles == null) {
            ProgressIndicator()
        } else {
            LazyRow(
                contentPadding = PaddingValues(8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Each card has a fixed width of 320 dp, so several cards scroll sideways in the
                // row.
                items(articles) { article ->
                    ArticleView(article = article, openArticle = openArticle, modifier = Modifier.width(320.dp))
                }
            }
        }
    }
}

/** A spinner across the width, while articles load. */
@Composable
fun ProgressIndicator(modifier: Modifier = Modifier) {
    Box(modifier = modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) {
        CircularProgress()
    }
}
