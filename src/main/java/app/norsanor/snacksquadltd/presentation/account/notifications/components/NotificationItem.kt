/*
 * Draws one notification as a tappable row: an optional remote picture, then the bold title above
 * the description, then a trailing arrow. Tapping anywhere in the row calls onClick, and the
 * children present share the width by weight.
 */
package app.norsanor.snacksquadltd.presentation.account.notifications.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import app.norsanor.domain.model.local.Notification
import app.norsanor.resources.R

import coil.compose.rememberAsyncImagePainter

@Composable
fun NotificationItem(
    notification: Notification,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {

    Row(
        modifier = modifier
            .padding(top = 16.dp)
            .clickable { onClick.invoke() },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // With no picture the weights are 4 and 1, so the text takes four fifths of the width;
        // with a picture they are 2, 4 and 1 out of seven.
        if (notification.bigPicture.isNotEmpty()) {
            // Coil loads the picture asynchronously from the bigPicture value.
            val painter = rememberAsyncImagePainter(notification.bigPicture)
            Image(
                painter = painter,
                contentDescription = stringResource(id = R.string.cd_notification_image),
                modifier = Modifier
                    .weight(2f)
                    .size(100.dp),
                contentScale = ContentScale.Fit,
            )
        }
        Column(
            modifier = Modifier
                .padding(start = 16.dp)
                .align(Alignment.CenterVertically)
                .weight(4f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(text = notification.title, color = Color.Black, fontWeight = FontWeight.Bold)
            Text(text = notification.description)
        }
        // The arrow drawable comes from the app module's R, while its description uses the shared
        // resources R.
        Image(
            painter = painterResource(id = app.norsanor.snacksquadltd.R.drawable.ic_baseline_navigate_next_24),
            contentDescription = stringResource(id = R.string.cd_next),
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .weight(1f),
        )
    }
}
