/*
 * Shows the post-payment confirmation from the view model's checkout state: messages, the buyer's
 * email and the order number. The status button opens the order's status URL in a Custom Tab
 * through an activity result launcher. The system back press and the continue shopping button both
 * leave through navigateToHome.
 */
package app.norsanor.checkout.order

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.norsanor.checkout.CheckOutViewModel
import app.norsanor.resources.R

@Composable
public fun OrderConfirmationScreen(
  viewModel: CheckOutViewModel,
  navigateToHome: () -> Unit,
  modifier: Modifier = Modifier
) {
  // Collection pauses below STARTED, and each new state value triggers recomposition.
  val state by viewModel.state.collectAsStateWithLifecycle()
  val customTabsLauncher = rememberLauncherForActivityResult(
    ActivityResultContracts.StartActivityForResult()
  ) { result ->
    // The result of the order status page is not used
    if (result.resultCode != Activity.RESULT_OK) {
      return@rememberLauncherForActivityResult
    }
  }

  // Consumes back presses so they lead home, as the continue shopping button does.
  BackHandler { navigateToHome() }

  Scaffold { padding ->
    Column(
      modifier = modifier.padding(padding).fillMaxSize(),
      verticalArrangement = Arrangement.Center,
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      Text(text = stringResource(R.string.payment_successfull))
      Text(text = stringResource(R.string.thank_you_for_purchase))
      val email = state.checkout?.email
      // A null or empty email leaves the line out entirely.
      if (!email.isNullOrEmpty()) {
        Text(text = email)
      }
      // A missing checkout, order or number appends an empty string, so only the label shows; an
      // orderNumber of 1042 appends 1042.
      Text(text = stringResource(R.string.order_with_colon_ash_code) + (state.checkout?.order?.orderNumber ?: ""))
      // Taps do nothing while the order has no status URL.
      TextButton(
        onClick = {
          state.checkout?.order?.statusUrl?.let { statusUrl ->
            customTabsLauncher.launch(intentForUrl(statusUrl))
          }
        },
        content = viewStatusButtonContent
      )
      Button(
        onClick = { navigateToHome() },
        content = continueShoppingButtonContent
      )
    }
  }
}

/**
 * Returns the Custom Tabs builder's inner Intent with the URL as data, so the launcher can start
 * it while keeping the tab options held in its extras.
 */
private fun intentForUrl(url: String): Intent {
  val intent = CustomTabsIntent.Builder().build()
  intent.intent.data = Uri.parse(url)
  return intent.intent
}
