/*
 * Shows a blog's articles as a scrollable list of tappable cards, driven by the state of a
 * BlogsViewModel. Articles collects the view model's state and shows a progress indicator until a
 * blog is present. It then renders one ArticleView per article, and tapping a card passes that
 * article's id to openArticle. Each card takes its corner shape from the current design theme and
 * lays out image, title, excerpt, author and date in a fixed-height row.
 */
package app.norsanor.homepage.blogs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import app.norsanor.common.components.CustomImage
import app.norsanor.common.components.NavigateBackAppBar
import app.norsanor.common.theme.LocalNorsaNorDesign
import app.norsanor.domain.model.shopify.Article
import app.norsanor.domain.model.norsanor.design.DesignTheme
import app.norsanor.resources.R

@Composable
fun Articles(
    navigateUp: () -> Unit,
    openArticle: (String) -> Unit,
    heading: String?,
    modifier: Modifier = Modifier,
    model: BlogsViewModel = hiltViewModel(),
) {

    // The state is collected only while the lifecycle is at least STARTED, and each new emission
    // recomposes the list below.
    val state by model.state.collectAsStateWithLifecycle()

    Scaffold(
        topBar = {
            NavigateBackAppBar(
                title = heading.orEmpty(),
                navigateUp = navigateUp
            )
        }
    ) { paddingValues: PaddingValues ->

        LazyColumn(
            modifier = modifier.padding(paddingValues = paddingValues),
            contentPadding = PaddingValues(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {

            // A null blog is treated as still loading, so the list holds only the progress item
            // until the view model supplies a blog.
            if (state.blog == null) {
                item {
                    ProgressIndicator()
                }
            } else {
                // If the blog has no articles list, the list falls back to empty and shows neither
                // cards nor the progress indicator.
                val articles = state.blog?.articles ?: listOf()
                items(
                    articles
                ) { article ->
                    ArticleView(article = article, openArticle = openArticle)
                }
            }

        }
    }
}

@Composable
fun ArticleView(
    article: Article,
    openArticle: (String) -> Unit,
    modifier: Modifier = Modifier
) {

    // Only the Rounded theme gets the medium shape; every other DesignTheme value gets the squarer
    // extraSmall shape.
    val shape = if (LocalNorsaNorDesign.current.theme == DesignTheme.Rounded) {
        MaterialTheme.shapes.medium
    } else {
        MaterialTheme.shapes.extraSmall
    }

    // The whole card is the click target, and only the article id is handed to the caller.
    Card(
        onClick = { openArticle(article.id) },
        modifier = modifier,
        shape = shape,
        colors = CardDefaults.cardColors(
            containerColor = Color.White
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 4.dp,
        )
    ) {

        // The fixed 170dp height gives every card the same size. The image takes 40% of the width,
        // and the text column fills the remaining 60%.
        Row(modifier = Modifier.height(170.dp)) {
            CustomImage(
                url = article.image,
                contentDescription = stringResource(id = R.string.cd_article_image),
                modifier = Modifier
                    .fillMaxWidth(0.4f)
            )
            // SpaceBetween pins the title to the top and the author/date row to the bottom, with
            // the excerpt in between.
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.SpaceBetween
            ) {
                // Setting minLines equal to maxLines makes the title always reserve two lines. A
                // one-line title still leaves the excerpt at the same height on every card.
                Text(
                    text = article.title,
                    modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    minLines = 2,
                    style = MaterialTheme.typography.titleLarge,
                )
                // A null excerpt becomes an empty string, but minLines = 3 still reserves three
                // blank lines so the layout does not shift.
                Text(
                    text = article.excerpt.orEmpty(),
                    modifier = Modifier
                        .padding(horizontal = 8.dp),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 3,
                    minLines = 3
                )

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 8.dp, vertical = 8.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    // A null author is formatted into the string resource as an empty string, so
                    // the label's fixed text still appears.
                    Text(
                        text = stringResource(R.string.by_author_name, article.author.orEmpty()),
                        color = Color.Gray,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Normal,
                        maxLines = 1
                    )


                    // publishedAt is shown exactly as stored, with no date formatting applied.
                    Text(
                        text = article.publishedAt.orEmpty(),
                        color = Color.Gray,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Normal,
                        maxLines = 1
                    )

                }

            }
        }
    }
}
