/*
 * Maps a ButtonStyle to one of three Material buttons. The defaults come from the ButtonDesign:
 * its style, plus its background and text colour strings parsed with toColorInt, which throws on a
 * string it cannot parse. The corner radius comes from the current theme design, not from the
 * design passed in.
 */
package app.norsanor.common.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.core.graphics.toColorInt
import app.norsanor.common.mapper.cornerRadius
import app.norsanor.common.theme.LocalNorsaNorDesign
import app.norsanor.domain.model.norsanor.design.ButtonDesign
import app.norsanor.domain.model.norsanor.design.ButtonStyle

/**
 * A button in the client's button [design]; [style] and the colours may override it. Filled
 * buttons fill with [backgroundColor]; outlined and text buttons draw their label (and outline) in
 * [textColor].
 */
@Composable
fun CustomButton(
    design: ButtonDesign,
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    leadingIcon: ImageVector? = null,
    style: ButtonStyle = design.style,
    backgroundColor: Color = Color(design.background.toColorInt()),
    textColor: Color = Color(design.text.toColorInt()),
    testTag: String? = null,
) {
    val shape = RoundedCornerShape(cornerRadius(LocalNorsaNorDesign.current.theme))
    // The test tag is added only when one is given, and it goes after the caller's modifier.
    val tagged = if (testTag != null) modifier.testTag(testTag) else modifier
    // One label lambda serves all three buttons, so the icon, spacing and text match across
    // styles.
    val label: @Composable RowScope.() -> Unit = {
        leadingIcon?.let {
            // The icon is decorative, so it has a null content description; the text names the
            // action.
            Icon(imageVector = it, contentDescription = null)
            Spacer(Modifier.width(8.dp))
        }
        Text(text)
    }
    when (style) {
        // Filled is the only style that uses backgroundColor.
        ButtonStyle.Filled -> Button(
            onClick = onClick,
            modifier = tagged,
            shape = shape,
            colors = ButtonDefaults.buttonColors(containerColor = backgroundColor, contentColor = textColor),
            content = label,
        )

        // The 1dp outline takes the text colour, so the outline and label always match.
        ButtonStyle.Outlined -> OutlinedButton(
            onClick = onClick,
            modifier = tagged,
            shape = shape,
            border = BorderStroke(1.dp, textColor),
            colors = ButtonDefaults.outlinedButtonColors(contentColor = textColor),
            content = label,
        )

        // The text style has no border and no fill.
        ButtonStyle.Text -> TextButton(
            onClick = onClick,
            modifier = tagged,
            shape = shape,
            colors = ButtonDefaults.textButtonColors(contentColor = textColor),
            content = label,
        )
    }
}
