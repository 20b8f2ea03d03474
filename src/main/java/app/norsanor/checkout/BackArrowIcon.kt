/*
 * Draws the filled back-arrow icon, with a content description for accessibility services.
 */
package app.norsanor.checkout

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

@Composable
fun BackArrowIcon() {
    Icon(Icons.Filled.ArrowBack, "back arrow")
}
