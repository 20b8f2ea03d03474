/*
 * Shows a store page loaded by PageViewModel under a top bar whose back action calls navigateUp,
 * picking one of three bodies from the collected state. A loaded page's HTML body comes first,
 * then the error text, and otherwise a full-size spinner.
 */
package app.norsanor.productdetail.page

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.norsanor.common.components.CircularProgress
import app.norsanor.common.components.NavigateBackAppBar
import app.norsanor.html_parser.HTMLViewer

/** A store page opened from the product page, headed by the title of its row there. */
@Composable
fun PageScreen(
    title: String,
    navigateUp: () -> Unit,
    modifier: Modifier = Modifier,
    viewModel: PageViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    Scaffold(
        modifier = modifier,
        topBar = { NavigateBackAppBar(title, navigateUp) }
    ) { padding ->
        val page = state.page
        // A page that is present wins over an error, so only a state with neither set shows the
        // spinner.
        when {
            page != null -> HTMLViewer(page.body, Modifier.padding(padding))
            // orEmpty only satisfies the type, since this branch is reached only with a non-null
            // error.
            state.error != null -> Text(state.error.orEmpty(), Modifier.padding(padding).padding(16.dp))
            else -> CircularProgress(Modifier.fillMaxSize().padding(padding))
        }
    }
}
