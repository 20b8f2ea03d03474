package app.norsanor.snacksquadltd.presentation.account.orders

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import app.norsanor.common.components.PlaceholderView
import app.norsanor.resources.R

/**
 * The empty-list placeholder and the track-order label of [OrdersList]. Named apart from the
 * `ComposableSingletons$OrdersScreenKt` class that the Compose compiler makes for OrdersScreen.kt.
 */
object OrdersScreenSingletons {
  /**
   * Shown as a list item when there are no orders, filling the available space with an empty-state
   * message.
   */
  internal val noOrdersPlaceholder: @Composable LazyItemScope.() -> Unit = {
      PlaceholderView(
              title = stringResource(R.string.no_orders),
              description = stringResource(R.string.please_place_an_order_to_track_them_here),
              modifier = Modifier.fillMaxSize()
          )
  }

  /**
   * Label content for a row-scoped slot, such as a button's text.
   */
  internal val trackOrderLabel: @Composable RowScope.() -> Unit = {
      Text(text = stringResource(R.string.track_order))
  }
}
