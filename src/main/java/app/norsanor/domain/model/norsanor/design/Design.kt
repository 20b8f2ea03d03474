package app.norsanor.domain.model.norsanor.design

/** The client's look: corner theme, colours (hex strings such as "#1A2B3C"), buttons and images. */
data class Design(
    val theme: DesignTheme = DesignTheme.Rounded,
    val colours: Colours = Colours(),
    val buttons: ButtonDesign = ButtonDesign(),
    val images: Images? = null
)

enum class DesignTheme { Rounded, Square }

enum class ButtonStyle { Filled, Outlined, Text }

data class Colours(
    val palette: Palette = Palette(),
    val navigationBackground: String = "#FFFFFF",
    val navigationTitle: String = "#000000"
)

data class Palette(
    val primary: String = "#000000",
    val accent: String = "#000000",
    val background: String = "#FFFFFF",
    val text: String = "#000000"
)

data class ButtonDesign(
    val style: ButtonStyle = ButtonStyle.Filled,
    val background: String = "#000000",
    val text: String = "#FFFFFF"
)

/** scale is how product images fill their frame ("fill" or "fit"). */
data class Images(val product: ImageStyle? = null) {
    data class ImageStyle(val scale: String? = null)
}
