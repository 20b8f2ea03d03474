package app.norsanor.domain.model.norsanor.homepage

/** The client's homepage: its header and its cells, top to bottom. */
data class Homepage(
    val cells: List<HomepageCell> = emptyList(),
    val header: Header? = null
) {
    /** logoAlignment as in [ImageWithText.overlayAlignment]; logoSize is a fraction of the bar width. */
    data class Header(
        val useLogo: Boolean = false,
        val logoUrl: String? = null,
        val logoAlignment: String? = null,
        val logoSize: Float? = null,
        val title: String? = null
    )
}

/** One block of the homepage; hidden cells are left out of the list shown. */
sealed class HomepageCell {
    abstract val isVisible: Boolean
}

/** How tall a media cell is: [Adapt] follows its aspect ratio. */
enum class Height { Adapt, Medium, Large, FullScreen }

/** A collection shown as a tile. */
data class Collection(val id: String, val title: String, val imageUrl: String? = null)

data class CollectionGrid(
    override val isVisible: Boolean,
    val collections: List<Collection>,
    val heading: String? = null
) : HomepageCell()

data class CollectionList(
    override val isVisible: Boolean,
    val collections: List<Collection>,
    val heading: String? = null
) : HomepageCell()

/** alignment is a text alignment such as "left", "center" or "right". */
data class RichText(
    override val isVisible: Boolean,
    val alignment: String,
    val title: String? = null,
    val message: String? = null
) : HomepageCell()

/**
 * An image with a heading, a message and buttons. Alignments are positions such as "top_left" or
 * "center"; layout "stacked" puts the text under the image, otherwise it overlays it.
 * defaultAspectRatio is height over width, used with [Height.Adapt].
 */
data class ImageWithText(
    override val isVisible: Boolean,
    val imageUrl: String,
    val layout: String = "overlay",
    val height: Height = Height.Adapt,
    val defaultAspectRatio: Float = 1f,
    val animation: AnimationType = AnimationType.None,
    val imageAlignment: String = "center",
    val overlayAlignment: String = "center",
    val heading: String? = null,
    val message: String? = null,
    val buttons: List<Button>? = null
) : HomepageCell() {
    enum class AnimationType { SlideUp, FadeIn, SlideLeft, FocusIn, None }
}

/** A button that opens a collection, a product or a web link named by [value]. */
data class Button(val text: String?, val action: Action?, val value: String?) {
    enum class Action { COLLECTION, PRODUCT, URL }
}

data class Video(
    override val isVisible: Boolean,
    val videoUrl: String,
    val height: Height = Height.Adapt,
    val defaultAspectRatio: Float? = null,
    val thumbnails: List<String>? = null
) : HomepageCell()

data class FeaturedCollection(
    override val isVisible: Boolean,
    val id: String,
    val collection: Collection,
    val productsPerRow: Int,
    val heading: String? = null,
    val viewAll: Int = 0
) : HomepageCell()

data class ProductRecommendations(
    override val isVisible: Boolean,
    val productsType: ProductsType,
    val heading: String? = null
) : HomepageCell() {
    enum class ProductsType {
        RECOMMENDED_BY_PAST_ORDERS, RECOMMENDED_BY_WISHLIST, RECENTLY_VIEWED, RECOMMENDED_BY_RECENTLY_VIEWED
    }
}

/** Images that change every timeInterval seconds. */
data class Slideshow(
    override val isVisible: Boolean,
    val imagePaths: List<String>,
    val height: Height = Height.Adapt,
    val defaultAspectRatio: Float = 1f,
    val timeInterval: Int = 5
) : HomepageCell()

/** The latest articles of one blog. */
data class BlogPosts(
    override val isVisible: Boolean,
    val blogId: String,
    val blogHandle: String,
    val heading: String? = null,
    val numberOfArticles: Int = 3
) : HomepageCell()
