package app.norsanor.shop

import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.History
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.norsanor.domain.model.norsanor.CollectionItem
import app.norsanor.resources.R

/** How long the section arrow takes to turn, as long as the section takes to open. */
val arrowRotationDegreeSpec = tween<Float>(durationMillis = EXPAND_ANIMATION_DURATION)

/** Top tile [index] of [collections], tagged with the shop collection tag and its index. */
@Composable
fun ShopScreenTopCollection(
    collections: List<CollectionItem>,
    openCollection: (String, String) -> Unit,
    index: Int,
) {
    SubCollectionItem(
        collectionItem = collections[index],
        onCollectionClick = openCollection,
        testTag = stringResource(R.string.test_tags_shop_collection_item_underscore) + index,
    )
}

/** The heading of section [index], which opens or closes it. */
@Composable
fun ShopScreenSectionHeader(
    item: CollectionItem,
    onExpandClick: (index: Int, isExpanded: Boolean) -> Unit,
    index: Int,
) {
    ExpandableHeading(
        title = item.title,
        onExpandClick = { onExpandClick(index, !item.expanded) },
        expanded = item.expanded,
    )
}

/**
 * A tile of [collection]'s section, shown while the section is expanded. A tile with
 * sub-collections of its own opens them; any other opens its collection.
 */
@Composable
fun ShopScreenSubCollectionContent(
    subCollection: CollectionItem,
    collection: CollectionItem,
    openSubCollectionScreen: (CollectionItem) -> Unit,
    openCollection: (String, String) -> Unit,
) {
    ExpandableContent(
        collection = subCollection,
        onCollectionClick = { id, title ->
            if (subCollection.subCollections.isNullOrEmpty()) openCollection(id, title) else openSubCollectionScreen(subCollection)
        },
        visible = collection.expanded,
    )
}

@Composable
fun ShopScreenExpandedContent(
    collection: CollectionItem,
    onCollectionClick: (id: String, title: String) -> Unit,
) {
    SubCollectionItem(collectionItem = collection, onCollectionClick = onCollectionClick)
}

/** The recent searches, newest first; a tap searches again. */
@Composable
fun SearchHistory(
    history: List<String>,
    onClearClicked: () -> Unit,
    onSearchClicked: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier.fillMaxSize().padding(horizontal = 16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = stringResource(R.string.recent_searches),
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.titleMedium,
            )
            if (history.isNotEmpty()) {
                TextButton(onClick = onClearClicked) { Text(stringResource(R.string.clear)) }
            }
        }
        history.forEach { query ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onSearchClicked(query) }
                    .padding(vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(Icons.Filled.History, contentDescription = null, modifier = Modifier.padding(end = 16.dp))
                Text(query)
            }
        }
    }
}
