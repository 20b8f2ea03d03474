package app.norsanor.domain.model.shopify

/** A product image or video; previewUrl is the still shown for a video. */
data class Media(
    val url: String,
    val type: Type = Type.IMAGE,
    val previewUrl: String? = null
) {
    enum class Type { IMAGE, VIDEO }
}
