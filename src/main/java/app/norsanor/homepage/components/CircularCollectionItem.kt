/*
 * Renders one homepage collection as a fixed 120 by 165 dp card holding a square image with the
 * collection title under it. The current design theme decides whether the image is clipped and
 * outlined as a circle or a square. Only a tap on the image is handled, and it hands the
 * collection's id to the caller's onClick.
 */
package app.norsanor.homepage.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import app.norsanor.common.components.CustomImage
import app.norsanor.common.theme.LocalNorsaNorDesign
import app.norsanor.common.theme.NorsaNorTheme
import app.norsanor.domain.model.norsanor.design.DesignTheme
import app.norsanor.domain.model.norsanor.homepage.Collection

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun CircularCollectionItem(
    collectionItem: Collection,
    onClick: (String) -> Unit,
    modifier: Modifier = Modifier,
    testTag: String? = null
) {
    // The design is read from a composition local, so the shape follows whichever design the
    // enclosing screen provides.
    val norsanorDesign = LocalNorsaNorDesign.current
    // Rounded designs show the image as a circle, others as a square
    val shape = if (norsanorDesign.theme == DesignTheme.Rounded) CircleShape else RectangleShape

    Surface(
        modifier = modifier
            .size(width = 120.dp, height = 165.dp)
            .semantics {
                // A null tag is still written, as an empty string, so the node always carries a
                // test tag.
                this.testTag = testTag.orEmpty()
                // Keeps the tag out of the resource IDs that UI Automator sees, so only Compose
                // test APIs can find it.
                testTagsAsResourceId = false
            },
        shape = MaterialTheme.shapes.medium
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier.padding(8.dp)
        ) {
            // The clickable and the border are both on the image, so taps on the title or padding
            // do nothing. The border uses the same shape as the clip, so a Rounded design gets a
            // circular outline.
            CustomImage(
                collectionItem.imageUrl,
                null,
                modifier = Modifier
                    .aspectRatio(1f)
                    .clickable {
                        onClick(collectionItem.id)
                    }
                    .border(
                        border = BorderStroke(
                            width = 0.5.dp,
                            color = MaterialTheme.colorScheme.secondary
                        ),
                        shape = shape
                    ),
                shape = shape
            )
            // Setting both minLines and maxLines to 2 means every title takes two lines, so cards
            // in a row line up. A longer title is cut off with an ellipsis.
            Text(
                text = collectionItem.title,
                modifier = Modifier.padding(top = 8.dp),
                color = NorsaNorTheme.colors.titleTextColour,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodySmall,
                maxLines = 2,
                minLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}
