/*
 * Collects the notification list from NotificationViewModel and renders one of three states. While
 * the list is still null, only the app bar shows; an empty list shows a placeholder; otherwise a
 * lazy list appears. Each item's tap first logs the opening through the ViewModel, then routes on
 * contentType.
 */
package app.norsanor.snacksquadltd.presentation.account.notifications

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import app.norsanor.common.components.NavigateBackAppBar
import app.norsanor.common.components.PlaceholderView
import app.norsanor.resources.R
import app.norsanor.snacksquadltd.presentation.account.notifications.components.NotificationItem

/**
 * The received notifications, newest as the repository orders them. A tap logs the notification and
 * opens what it promotes: a collection (by its id, titled with the promotion's name) or a product.
 */
@Composable
fun NotificationsScreen(
    navigateUp: () -> Unit,
    toCollections: (collectionId: String, title: String) -> Unit,
    toProduct: (productId: String) -> Unit,
    modifier: Modifier = Modifier,
    model: NotificationViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle stops collecting while the screen is below STARTED. With the
    // ViewModel's WhileSubscribed(5_000), the upstream also stops 5 seconds later.
    val notifications by model.notifications.collectAsStateWithLifecycle()

    Scaffold(
        modifier = modifier,
        topBar = { NavigateBackAppBar(title = stringResource(R.string.notifications), navigateUp = navigateUp) }
    ) { paddingValues ->
        val list = notifications ?: return@Scaffold
        // A null list has already returned from the content above, so the empty placeholder does
        // not flash before the stored list is first read.
        if (list.isEmpty()) {
            PlaceholderView(
                title = stringResource(R.string.no_notifications),
                description = stringResource(R.string.you_havent_received_any_notifications_received_yet),
                modifier = Modifier.padding(paddingValues).fillMaxSize()
            )
        } else {
            LazyColumn(modifier = Modifier.padding(paddingValues).padding(horizontal = 16.dp)) {
                // The content type is uppercased before matching, so "collection" and "Collection"
                // both open a collection. Any other type, including an empty one, only logs the
                // tap and navigates nowhere.
                items(list) { notification ->
                    NotificationItem(
                        notification = notification,
                        onClick = {
                            model.logNotificationOpened(notification)
                            when (notification.contentType.uppercase()) {
                                "COLLECTION" -> toCollections(notification.itemId, notification.promotionName)
                                "PRODUCT" -> toProduct(notification.itemId)
                            }
                        }
                    )
                }
            }
        }
    }
}
