/*
 * Shows the signed-in customer's orders. OrdersScreen reads loading state and orders from
 * OrdersViewModel and either shows a spinner or hands the orders to OrdersList, along with the
 * view model's getOrderStatus as a lookup function. OrdersList draws one card per order with a
 * status title and description, order number, date and a button that opens the order's status page
 * through an activity launcher.
 */
package app.norsanor.snacksquadltd.presentation.account.orders

import android.app.Activity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.norsanor.common.components.NavigateBackAppBar
import app.norsanor.common.utils.intentForUrl
import app.norsanor.domain.model.shopify.Order
import app.norsanor.resources.R
import app.norsanor.snacksquadltd.util.formatDate

@Composable
fun OrdersScreen(
    navigateUp: () -> Unit,
    modifier: Modifier = Modifier,
    model: OrdersViewModel = hiltViewModel()
) {
    // The state is collected with the lifecycle, so it recomposes when the view model emits a new
    // loading flag or order list and stops collecting while the screen is not at least started.
    val state by model.state.collectAsStateWithLifecycle()

    Scaffold(
        topBar = {
            NavigateBackAppBar(
                title = stringResource(id = R.string.my_orders),
                navigateUp = navigateUp
            )
        },
        containerColor = Color.LightGray.copy(alpha = 0.5f)
    ) { paddingValues ->
        if (state.isLoading) {
            // The spinner sits in the scaffold content while loading, and the scaffold padding is
            // only applied to the list below.
            CircularProgressIndicator()
        } else {
            // The status function is passed as a method reference, so the list itself never
            // depends on the view model.
            OrdersList(
                orders = state.orders,
                orderStatus = model::getOrderStatus,
                modifier = modifier.padding(paddingValues)
            )
        }
    }
}

@Composable
fun OrdersList(
    orders: List<Order>,
    orderStatus: (Order) -> OrderStatus,
    modifier: Modifier = Modifier
) {
    // This launcher is registered once and kept across recompositions, so every order card shares
    // the same launcher to open its status URL.
    val customTabsLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode != Activity.RESULT_OK) return@rememberLauncherForActivityResult
    }

    LazyColumn(
        modifier = modifier
    ) {
        // An empty order list still renders one placeholder item, so the screen is never blank
        // once loading has finished.
        if (orders.isEmpty()) {
            item(content = OrdersScreenSingletons.noOrdersPlaceholder)
        }

        // The items are looked up by position, and the status is computed again for each item
        // whenever it is composed.
        items(orders.size) { index ->
            val order = orders[index]
            val status = orderStatus(order)

            Column(
                modifier = Modifier
                    .padding(8.dp)
                    .background(Color.White)
            ) {
                Text(
                    text = status.orderStatus,
                    modifier = Modifier
                        .padding(8.dp),
                    color = Color.Black,
                    fontWeight = FontWeight.ExtraBold,
                    style = MaterialTheme.typography.h6
                )
                Text(
                    text = status.orderDescription,
                    modifier = Modifier
                        .padding(start = 8.dp, bottom = 4.dp),
                    color = Color.Gray,
                    fontSize = 16.sp
                )
                Divider()
                // The label and the value are joined with a single space, for example the label
                // followed by " 1001".
                Text(
                    text = stringResource(id = R.string.order_number) + " " + order.orderNumber,
                    modifier = Modifier
                        .padding(start = 16.dp, top = 8.dp),
                    fontWeight = FontWeight.Light
                )
                Text(
                    text = stringResource(id = R.string.order_date) + " " + formatDate(order.processedAt),
                    modifier = Modifier
                        .padding(start = 16.dp, bottom = 8.dp),
                    fontWeight = FontWeight.Light
                )

                Divider()

                // When an order has no status URL, the button still shows but tapping it does
                // nothing.
                TextButton(
                    onClick = {
                        order.statusUrl?.let { statusUrl ->
                            customTabsLauncher.launch(statusUrl.intentForUrl())
                        }
                    },
                    modifier = Modifier.fillMaxWidth(),
                    content = OrdersScreenSingletons.trackOrderLabel
                )
            }
        }
    }

}
