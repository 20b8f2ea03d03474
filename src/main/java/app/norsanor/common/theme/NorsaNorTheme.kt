/*
 * Turns a client Design into a Material light colour scheme and a set of design colours, then
 * provides both, together with the Design, to the composable content. Screens must sit inside
 * NorsaNorTheme, because NorsaNorTheme.colors and LocalNorsaNorDesign read the locals it sets and
 * otherwise fall back to a default Design. Colours are parsed from the design's hex strings, so a
 * malformed string fails while the theme is being built.
 */
package app.norsanor.common.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.core.graphics.toColorInt
import app.norsanor.common.mapper.accentColour
import app.norsanor.common.mapper.navigationTitleText
import app.norsanor.common.mapper.primaryColor
import app.norsanor.domain.model.norsanor.design.Design

/** The client's design that [NorsaNorTheme] provides; [Design]'s defaults outside of it. */
val LocalNorsaNorDesign = staticCompositionLocalOf { Design() }

/**
 * Private, so screens read these colours only through NorsaNorTheme.colors. As a static local, a
 * new value recomposes all of the provided content instead of tracking individual readers.
 */
private val LocalNorsaNorColors = staticCompositionLocalOf { Design().toColors() }

/** The design colours that screens read directly. */
@Immutable
data class NorsaNorColors(
    val navigationBackground: Color,
    val navigationTitleText: Color,
    val accentColor: Color,
    val titleTextColour: Color,
)

/**
 * Parses each hex string with toColorInt, which throws IllegalArgumentException on a string it
 * cannot parse.
 */
private fun Design.toColors() = NorsaNorColors(
    navigationBackground = Color(colours.navigationBackground.toColorInt()),
    navigationTitleText = Color(colours.navigationTitleText()),
    accentColor = Color(colours.palette.accentColour()),
    titleTextColour = Color(colours.palette.text.toColorInt()),
)

/** Material theme coloured from the client's [design], which the content reads through [LocalNorsaNorDesign]. */
@Composable
fun NorsaNorTheme(
    design: Design,
    content: @Composable () -> Unit
) {
    /**
     * Keyed on design, so the colours and the scheme are parsed again only when the design
     * argument changes. Otherwise, recomposition reuses them.
     */
    val colors = remember(design) { design.toColors() }
    val colorScheme = remember(design) {
        val primary = Color(primaryColor(design.colours.palette))
        val background = Color(design.colours.palette.background.toColorInt())
        // onPrimary is chosen by luminance: a primary below 0.5, such as a dark navy, gets white
        // text, and a lighter one gets black. Surface takes the page background. Roles not set
        // here keep the defaults of lightColorScheme.
        lightColorScheme(
            primary = primary,
            onPrimary = if (primary.luminance() < 0.5f) Color.White else Color.Black,
            secondary = colors.accentColor,
            background = background,
            onBackground = colors.titleTextColour,
            surface = background,
            onSurface = colors.titleTextColour,
        )
    }
    /**
     * The locals are provided outside MaterialTheme, so everything in content, including
     * MaterialTheme's own children, sees the same design and colours.
     */
    CompositionLocalProvider(
        LocalNorsaNorDesign provides design,
        LocalNorsaNorColors provides colors,
    ) {
        MaterialTheme(colorScheme = colorScheme, content = content)
    }
}

/**
 * A static accessor in the style of MaterialTheme.colorScheme. The read-only getter only reads the
 * composition local.
 */
object NorsaNorTheme {
    val colors: NorsaNorColors
        @Composable
        @ReadOnlyComposable
        get() = LocalNorsaNorColors.current
}

/**
 * The surface read below is the palette background that NorsaNorTheme sets, so a dark background
 * gives 0.94 and a light one gives 0.97.
 */
object AppBarAlphas {
    /** Alpha of a bar over scrolling content: a little more see-through on a dark surface. */
    @Composable
    @ReadOnlyComposable
    fun translucentBarAlpha(): Float =
        if (MaterialTheme.colorScheme.surface.luminance() > 0.5f) 0.97f else 0.94f
}
