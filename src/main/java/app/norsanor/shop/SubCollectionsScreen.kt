/*
 * Draws the sub-collections of one section under a back bar titled with that section, or a
 * placeholder when it has none, and sends each tap either deeper into the tree or on to a product
 * listing. The screen holds no state of its own: the caller supplies the section and the
 * navigation callbacks, and a null section is drawn like an empty one.
 */
package app.norsanor.shop

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.norsanor.common.components.NavigateBackAppBar
import app.norsanor.common.components.PlaceholderView
import app.norsanor.domain.model.norsanor.CollectionItem
import app.norsanor.resources.R

/**
 * The sub-collections of one shop section, two to a row. A tile with sub-collections of its own
 * opens them in turn; any other opens its collection.
 */
@Composable
fun SubCollectionsScreen(
    collection: CollectionItem?,
    navigateUp: () -> Unit,
    openSubCollectionScreen: (CollectionItem) -> Unit,
    openCollection: (String, String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The title falls back to an empty string when no section was passed, so a null section still
    // gets a bar wired to navigateUp.
    Scaffold(
        modifier = modifier,
        topBar = { NavigateBackAppBar(collection?.title.orEmpty(), navigateUp) }
    ) { padding ->
        val subCollections = collection?.subCollections.orEmpty()
        // A null section and a section whose subCollections is null or empty both land here,
        // because orEmpty turns null into an empty list.
        if (subCollections.isEmpty()) {
            // The Scaffold padding keeps the placeholder clear of the top bar.
            PlaceholderView(
                title = stringResource(R.string.no_sub_collections),
                description = stringResource(R.string.add_some_sub_collections_to_this_collection),
                modifier = Modifier.fillMaxSize().padding(padding)
            )
        } else {
            // The Scaffold padding is applied first and then 8 dp on each side, so the grid sits
            // below the bar and inset from the screen edges.
            LazyVerticalGrid(
                columns = GridCells.Fixed(2),
                modifier = Modifier.padding(padding).padding(horizontal = 8.dp)
            ) {
                // The route is chosen per tile from that tile's own children. A leaf, whose
                // subCollections is null or empty, calls openCollection with the id and title that
                // SubCollectionItem reports. A branch hands the whole item to
                // openSubCollectionScreen so the next screen can draw its children.
                items(subCollections) { item ->
                    SubCollectionItem(
                        collectionItem = item,
                        onCollectionClick = { id, title ->
                            if (item.subCollections.isNullOrEmpty()) openCollection(id, title) else openSubCollectionScreen(item)
                        }
                    )
                }
            }
        }
    }
}
