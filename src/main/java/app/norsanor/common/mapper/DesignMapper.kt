package app.norsanor.common.mapper

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.core.graphics.toColorInt
import app.norsanor.domain.model.norsanor.design.Colours
import app.norsanor.domain.model.norsanor.design.DesignTheme
import app.norsanor.domain.model.norsanor.design.Palette

/*
 * The client's design as Compose values. Design colours are hex strings ("#RRGGBB" or
 * "#AARRGGBB") and come out as ARGB ints; the theme decides corners, elevation and insets.
 */

fun Palette.accentColour(): Int = accent.toColorInt()

fun primaryColor(palette: Palette): Int = palette.primary.toColorInt()

fun Colours.navigationTitleText(): Int = navigationTitle.toColorInt()

fun cornerRadius(theme: DesignTheme): Dp = if (theme == DesignTheme.Rounded) 8.dp else 0.dp

fun DesignTheme.elevation(): Dp = if (this == DesignTheme.Rounded) 2.dp else 0.dp

/** Padding in dp around a homepage cell: rounded cells sit inset, square ones run edge to edge. */
fun defaultInsets(theme: DesignTheme): Int = if (theme == DesignTheme.Rounded) 16 else 0
