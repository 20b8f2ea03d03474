package app.norsanor.common.components

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import app.norsanor.resources.R

/**
 * A message with a close button, shown while [showDialog]. Closing it, by the button or by
 * dismissing, calls [onDismiss] with false, the visibility it asks for.
 */
@Composable
fun InfoAlertDialog(
    showDialog: Boolean,
    title: String,
    message: String,
    onDismiss: (Boolean) -> Unit,
) {
    if (!showDialog) return
    AlertDialog(
        onDismissRequest = { onDismiss(false) },
        confirmButton = {
            TextButton(onClick = { onDismiss(false) }) { Text(stringResource(R.string.close)) }
        },
        title = { Text(title) },
        text = { Text(message) },
    )
}

/** A question with confirm and dismiss buttons, shown while [showDialog]. */
@Composable
fun ConfirmAlertDialog(
    showDialog: Boolean,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
    title: String,
    confirmButtonText: String,
    dismissButtonText: String,
    message: String? = null,
    contentDescription: String? = null,
) {
    if (!showDialog) return
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onConfirm) { Text(confirmButtonText) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(dismissButtonText) } },
        modifier = if (contentDescription != null) {
            Modifier.semantics { this.contentDescription = contentDescription }
        } else {
            Modifier
        },
        title = { Text(title) },
        text = message?.let { { Text(it) } },
    )
}
