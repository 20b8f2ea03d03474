/*
 * Wraps OutlinedTextField as a one-line form field. Its corner radius follows the design theme
 * read from LocalNorsaNorDesign, and its supporting text appears only while the caller flags an
 * error.
 */
package app.norsanor.common.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.VisualTransformation
import app.norsanor.common.mapper.cornerRadius
import app.norsanor.common.theme.LocalNorsaNorDesign

/** A one-line form field; while [isError], [errorMessage] shows under it. */
@Composable
fun CustomTextField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    modifier: Modifier = Modifier,
    isError: Boolean = false,
    errorMessage: String = "",
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    testTag: String? = null,
) {
    // fillMaxWidth comes after the caller's modifier, so a width the caller set earlier still
    // bounds the field. The test tag is added only when one is given, and otherwise an empty
    // Modifier leaves the chain unchanged.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier
            .fillMaxWidth()
            .then(if (testTag != null) Modifier.testTag(testTag) else Modifier),
        label = { Text(label) },
        isError = isError,
        supportingText = if (isError && errorMessage.isNotEmpty()) {
            { Text(errorMessage) }
        } else {
            // A null supportingText removes the slot entirely. An error with an empty message
            // still takes the error colours but adds no line under the field.
            null
        },
        keyboardOptions = keyboardOptions,
        visualTransformation = visualTransformation,
        singleLine = true,
        shape = RoundedCornerShape(cornerRadius(LocalNorsaNorDesign.current.theme)),
    )
}
