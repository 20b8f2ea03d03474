/*
 * Renders one homepage collection as a tile: the collection's image under a black overlay, with
 * its title centered on top in white. The design theme read from the composition picks rounded or
 * square corners. The same shape is passed to both the surface and the image, so their corners
 * match. Tapping the image hands the collection's id to the caller.
 */
package app.norsanor.homepage.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import app.norsanor.common.components.CustomImage
import app.norsanor.common.theme.LocalNorsaNorDesign
import app.norsanor.domain.model.norsanor.design.DesignTheme
import app.norsanor.domain.model.norsanor.homepage.Collection

@OptIn(ExperimentalComposeUiApi::class)
@Composable
internal fun CollectionItem(
    collectionItem: Collection,
    onClick: (String) -> Unit,
    modifier: Modifier = Modifier,
    testTag: String? = null,
) {
    val design = LocalNorsaNorDesign.current
    // The Rounded theme gives corners of 5 percent of the shape's size; every other theme gives
    // square corners.
    val shapeCorner: Shape =
        if (design.theme == DesignTheme.Rounded) RoundedCornerShape(5) else RectangleShape
    Surface(
        modifier = modifier
            .padding(4.dp)
            .semantics {
                // A null tag becomes an empty tag. Setting testTagsAsResourceId to false keeps
                // tags from being exposed as Android resource ids to UI Automator.
                this.testTag = testTag ?: ""
                testTagsAsResourceId = false
            },
        shape = shapeCorner,
    ) {
        Box(
            contentAlignment = Alignment.Center
        ) {
            // The click handler sits on the image, not the surface. It reports only the collection
            // id, not the whole item.
            CustomImage(
                url = collectionItem.imageUrl,
                contentDescription = null,
                modifier = Modifier.clickable {
                    onClick(collectionItem.id)
                },
                overlayColor = Color.Black,
                shape = shapeCorner,
            )
            // The column is declared after the image inside the Box, so the title is drawn over
            // the image and centered by the Box alignment.
            Column(
                modifier = Modifier.padding(8.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // A title too long to fit is clipped at the bounds rather than ending in an
                // ellipsis.
                Text(
                    modifier = Modifier.padding(top = 8.dp),
                    text = collectionItem.title,
                    style = MaterialTheme.typography.headlineSmall,
                    color = Color.White,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Clip
                )
            }
        }
    }
}
