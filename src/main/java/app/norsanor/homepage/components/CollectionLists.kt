/*
 * Draws two homepage cells of collections: a grid of square tiles two to a row, and a sideways
 * scrolling row of round tiles. Both put the optional heading above the tiles. A tile tap passes
 * an id to the tile's callback, which wraps it with the collection's title in a
 * CollectionNavigation for the caller. Test tags are the prefix plus the tile's index in
 * cell.collections.
 */
package app.norsanor.homepage.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.norsanor.common.theme.NorsaNorTheme
import app.norsanor.domain.model.norsanor.homepage.CollectionGrid
import app.norsanor.domain.model.norsanor.homepage.CollectionList

/** The cell's collections as square tiles, two to a row, under its heading; tile i is tagged [testTag] + i. */
@Composable
fun CollectionGrid(
    cell: CollectionGrid,
    openCollections: (CollectionNavigation) -> Unit,
    testTag: String,
    modifier: Modifier = Modifier,
) {
    // This padding wraps the whole grid, heading included, and is added after whatever the
    // caller's modifier already holds.
    Column(modifier = modifier.padding(4.dp)) {
        CollectionHeading(cell.heading)
        // chunked(2) yields pairs with a possibly shorter last one; five collections give rows of
        // 2, 2 and 1 tiles. An empty list gives no rows, so only the heading shows.
        cell.collections.chunked(2).forEachIndexed { row, pair ->
            Row {
                // The tag index is rebuilt from row and column: row 2, column 1 gives 2 * 2 + 1 =
                // 5, the sixth collection in the list. weight(1f) splits the row evenly, and
                // aspectRatio(1f) makes each tile as tall as it is wide.
                pair.forEachIndexed { column, collection ->
                    CollectionItem(
                        collectionItem = collection,
                        onClick = { openCollections(CollectionNavigation(it, collection.title)) },
                        modifier = Modifier.weight(1f).aspectRatio(1f),
                        testTag = testTag + (row * 2 + column),
                    )
                }
                // An odd last tile keeps half the width.
                if (pair.size == 1) Spacer(Modifier.weight(1f))
            }
        }
    }
}

/** The cell's collections as a scrolling row of round tiles under its heading; tile i is tagged [testTag] + i. */
@Composable
fun HorizontalCollectionList(
    cell: CollectionList,
    openCollection: (CollectionNavigation) -> Unit,
    testTag: String,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier) {
        CollectionHeading(cell.heading)
        // Unlike the grid, this layout adds no outer padding of its own. The 4.dp content padding
        // insets the first and last tiles, and spacedBy puts 4.dp between neighbours.
        LazyRow(
            contentPadding = PaddingValues(horizontal = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            // index is the tile's position in cell.collections, so with the prefix "list" the
            // third tile is tagged "list2".
            itemsIndexed(cell.collections) { index, collection ->
                CircularCollectionItem(
                    collectionItem = collection,
                    onClick = { openCollection(CollectionNavigation(it, collection.title)) },
                    testTag = testTag + index,
                )
            }
        }
    }
}

/**
 * Both layouts share this heading: a full-width, padded large title in the theme's title colour,
 * or nothing at all when heading is null.
 */
@Composable
private fun CollectionHeading(heading: String?) {
    heading?.let {
        Text(
            text = it,
            modifier = Modifier.fillMaxWidth().padding(8.dp),
            color = NorsaNorTheme.colors.titleTextColour,
            style = MaterialTheme.typography.titleLarge,
        )
    }
}
