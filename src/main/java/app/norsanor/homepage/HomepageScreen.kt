/*
 * Renders the Home tab from HomeViewModel's state. It collects the state and the core platform.
 * Once a homepage is present, it lays out a Scaffold with HomepageAppBar on top and HomepageCells
 * in the body, both fed the same homepage. The click callbacks pass straight through to the cells.
 * The snackbar host state is handed to the cells so they can show messages inside this Scaffold.
 */
package app.norsanor.homepage

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.norsanor.common.theme.NorsaNorTheme
import app.norsanor.homepage.components.CollectionNavigation
import app.norsanor.homepage.components.HomepageAppBar

/** The Home tab: the client's logo or name in the bar over the homepage cells; empty until the homepage has loaded. */
@Composable
fun HomepageScreen(
    viewModel: HomeViewModel,
    onCollectionClick: (CollectionNavigation) -> Unit,
    onProductClick: (productId: String) -> Unit,
    onArticleClick: (articleId: String) -> Unit,
    onSeeAllArticlesClick: (blogId: String) -> Unit,
    modifier: Modifier = Modifier,
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    val platform by viewModel.norsaNorCore.platform.collectAsStateWithLifecycle()
    // The scroll state and the snackbar host are remembered before the early return below, so they
    // keep their values across recompositions.
    val listState = rememberLazyListState()
    val snackBarHostState = remember { SnackbarHostState() }
    // Nothing is drawn while homepage is null. A failed refresh keeps the previous homepage in
    // HomeViewModel, so the screen does not go blank after the first load.
    val homepage = state.homepage ?: return

    // The Scaffold's padding is passed to the cells so the list starts below the 64 dp bar.
    Scaffold(
        modifier = modifier,
        topBar = {
            HomepageAppBar(
                height = 64.dp,
                platform = platform,
                homepage = homepage,
                color = NorsaNorTheme.colors.navigationBackground,
                modifier = Modifier.fillMaxWidth()
            )
        },
        snackbarHost = { SnackbarHost(snackBarHostState) }
    ) { padding ->
        HomepageCells(
            snackBarHostState = snackBarHostState,
            homepage = homepage,
            listState = listState,
            openCollections = onCollectionClick,
            openProduct = onProductClick,
            openArticle = onArticleClick,
            seeAllArticles = onSeeAllArticlesClick,
            modifier = Modifier.padding(padding)
        )
    }
}
