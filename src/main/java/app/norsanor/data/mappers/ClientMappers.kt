/*
 * Turns the client API's JsonObject responses into domain models. Four public entry points walk
 * nested objects with private builders, and every field is read through the small reader functions
 * at the bottom. Optional fields fall back to defaults written inline at each call. Enum-valued
 * fields go through valueOf, so a name that doesn't match throws IllegalArgumentException, not
 * SerializationException.
 */
package app.norsanor.data.mappers

import app.norsanor.domain.model.norsanor.CollectionItem
import app.norsanor.domain.model.norsanor.ProductPage
import app.norsanor.domain.model.norsanor.ShopCollections
import app.norsanor.domain.model.norsanor.design.ButtonDesign
import app.norsanor.domain.model.norsanor.design.ButtonStyle
import app.norsanor.domain.model.norsanor.design.Colours
import app.norsanor.domain.model.norsanor.design.Design
import app.norsanor.domain.model.norsanor.design.DesignTheme
import app.norsanor.domain.model.norsanor.design.Images
import app.norsanor.domain.model.norsanor.design.Palette
import app.norsanor.domain.model.norsanor.homepage.BlogPosts
import app.norsanor.domain.model.norsanor.homepage.Button
import app.norsanor.domain.model.norsanor.homepage.Collection
import app.norsanor.domain.model.norsanor.homepage.CollectionGrid
import app.norsanor.domain.model.norsanor.homepage.CollectionList
import app.norsanor.domain.model.norsanor.homepage.FeaturedCollection
import app.norsanor.domain.model.norsanor.homepage.Height
import app.norsanor.domain.model.norsanor.homepage.Homepage
import app.norsanor.domain.model.norsanor.homepage.HomepageCell
import app.norsanor.domain.model.norsanor.homepage.ImageWithText
import app.norsanor.domain.model.norsanor.homepage.ProductRecommendations
import app.norsanor.domain.model.norsanor.homepage.RichText
import app.norsanor.domain.model.norsanor.homepage.Slideshow
import app.norsanor.domain.model.norsanor.homepage.Video
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.floatOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/*
 * The client API's layout documents (snake_case JSON) as domain models. A missing required key
 * throws SerializationException; a cell or detail of an unknown type is left out.
 */

fun JsonObject.toHomepage() = Homepage(
    cells = objs("cells").mapNotNull { it.toHomepageCell() },
    header = (this["header"] as? JsonObject)?.run {
        // A header value that isn't an object gives a null header. use_logo defaults to false, and
        // the logo URL, alignment, size and title stay null when absent.
        Homepage.Header(bool("use_logo") ?: false, str("logo_url"), str("logo_alignment"), float("logo_size"), str("title"))
    }
)

/**
 * visible here is a Boolean defaulting to true, unlike the product-page readers, where visible is
 * an Int defaulting to 1.
 */
private fun JsonObject.toHomepageCell(): HomepageCell? {
    val visible = bool("visible") ?: true
    // Height is parsed before the type is checked. A cell of any type, even an unknown one, whose
    // height doesn't exactly match a Height constant name therefore throws rather than being
    // dropped. An absent height gives Height.Adapt.
    val height = str("height")?.let(Height::valueOf) ?: Height.Adapt
    // Defaults per type: image_with_text uses overlay layout, aspect ratio 1 and no animation;
    // video keeps a null aspect ratio; featured_collection shows 2 per row with view_all 0;
    // slideshow uses ratio 1 and time_interval 5; blog_posts shows 3 articles. A button with no
    // action gets a null action, but an unknown action name throws.
    return when (str("type")) {
        "collection_grid" -> CollectionGrid(visible, objs("collections").map { it.toCollection() }, str("heading"))
        "collection_list" -> CollectionList(visible, objs("collections").map { it.toCollection() }, str("heading"))
        "rich_text" -> RichText(visible, str("alignment") ?: "center", str("title"), str("message"))
        "image_with_text" -> ImageWithText(
            visible, req("image_url"), str("layout") ?: "overlay", height, float("default_aspect_ratio") ?: 1f,
            str("animation")?.let(ImageWithText.AnimationType::valueOf) ?: ImageWithText.AnimationType.None,
            str("image_alignment") ?: "center", str("overlay_alignment") ?: "center", str("heading"), str("message"),
            objs("buttons").map { Button(it.str("text"), it.str("action")?.let(Button.Action::valueOf), it.str("value")) }
        )
        "video" -> Video(visible, req("video_url"), height, float("default_aspect_ratio"), strs("thumbnails"))
        "featured_collection" -> FeaturedCollection(
            visible, req("id"), obj("collection").toCollection(), int("products_per_row") ?: 2, str("heading"), int("view_all") ?: 0
        )
        "product_recommendations" -> ProductRecommendations(
            visible, ProductRecommendations.ProductsType.valueOf(req("products_type")), str("heading")
        )
        "slideshow" -> Slideshow(visible, strs("image_paths"), height, float("default_aspect_ratio") ?: 1f, int("time_interval") ?: 5)
        "blog_posts" -> BlogPosts(visible, req("blog_id"), req("blog_handle"), str("heading"), int("number_of_articles") ?: 3)
        else -> null
    }
}

/**
 * id and title are required. Nothing here catches the exception, so a collection lacking either
 * aborts the whole mapping that reached it; image_url may be null.
 */
private fun JsonObject.toCollection() = Collection(req("id"), req("title"), str("image_url"))

/**
 * colours, palette and buttons must all be objects, and every colour string is required. images is
 * optional at two levels: no images object gives null, and no product object inside it gives
 * Images with a null style.
 */
fun JsonObject.toDesign(): Design {
    val colours = obj("colours")
    val palette = colours.obj("palette")
    val buttons = obj("buttons")
    return Design(
        theme = DesignTheme.valueOf(req("theme")),
        colours = Colours(
            Palette(palette.req("primary"), palette.req("accent"), palette.req("background"), palette.req("text")),
            colours.req("navigation_background"),
            colours.req("navigation_title")
        ),
        buttons = ButtonDesign(ButtonStyle.valueOf(buttons.req("style")), buttons.req("background"), buttons.req("text")),
        images = (this["images"] as? JsonObject)?.let { Images((it["product"] as? JsonObject)?.let { p -> Images.ImageStyle(p.str("scale")) }) }
    )
}

fun JsonObject.toShopCollections() = ShopCollections(objs("collections").map { it.toCollectionItem() })

/**
 * Recursive: sub_collections elements are mapped the same way to any depth. Unlike toCollection,
 * id is optional and only title is required. An absent sub_collections gives null, while an empty
 * array gives an empty list.
 */
private fun JsonObject.toCollectionItem(): CollectionItem = CollectionItem(
    str("id"), req("title"), str("image_url"), int("visible") ?: 1,
    (this["sub_collections"] as? JsonArray)?.map { it.jsonObject.toCollectionItem() }
)

fun JsonObject.toProductPage() = ProductPage(
    productDetails = objs("product_details").mapNotNull { it.toProductDetail() },
    collectionModels = objs("collection_models").mapNotNull { it.toCollectionModel() }
)

private fun JsonObject.toProductDetail(): ProductPage.ProductDetail? {
    // title is read before the type is matched, so an entry of unknown type still throws when it
    // has no title.
    val title = req("title")
    val visible = int("visible") ?: 1
    return when (str("type")) {
        "description" -> ProductPage.Description(title, visible)
        "meta_field" -> ProductPage.MetaField(title, visible, req("key"), req("namespace"))
        "page" -> ProductPage.Page(title, visible, req("handle"), (this["condition"] as? JsonObject)?.let {
            // When a condition is present, its rule must name a Rule constant exactly, and a
            // missing tags array gives an empty list.
            ProductPage.TagCondition(ProductPage.TagCondition.Rule.valueOf(it.req("rule")), it.strs("tags"))
        })
        "url" -> ProductPage.Url(title, visible, req("link"))
        else -> null
    }
}

/**
 * featured_collection requires a collection object and defaults to 4 products. For
 * recommendations, a missing intent becomes an empty string.
 */
private fun JsonObject.toCollectionModel(): ProductPage.CollectionModel? = when (str("type")) {
    "featured_collection" -> ProductPage.FeaturedCollection(
        str("heading"), int("visible") ?: 1, obj("collection").toCollection(), int("number_of_products") ?: 4
    )
    "recommendations" -> ProductPage.Recommendations(str("heading"), int("visible") ?: 1, str("intent").orEmpty())
    else -> null
}

/**
 * Returns the text of any primitive, so the JSON number 3 reads as "3". JSON null, arrays, objects
 * and absent keys give null.
 */
private fun JsonObject.str(key: String) = (this[key] as? JsonPrimitive)?.contentOrNull

/**
 * Example: the cell {"type":"video"} with no video_url throws SerializationException with the
 * message Missing "video_url".
 */
private fun JsonObject.req(key: String) = str(key) ?: throw SerializationException("Missing \"$key\"")

/**
 * A value that can't be read as an Int gives null, so the caller's default applies.
 */
private fun JsonObject.int(key: String) = (this[key] as? JsonPrimitive)?.intOrNull

private fun JsonObject.float(key: String) = (this[key] as? JsonPrimitive)?.floatOrNull

private fun JsonObject.bool(key: String) = (this[key] as? JsonPrimitive)?.booleanOrNull

/**
 * as? binds before ?:, so a missing key and a non-object value both throw.
 */
private fun JsonObject.obj(key: String) = this[key] as? JsonObject ?: throw SerializationException("Missing \"$key\"")

/**
 * A missing or non-array value gives an empty list, but an element that isn't an object makes
 * jsonObject throw IllegalArgumentException.
 */
private fun JsonObject.objs(key: String) = (this[key] as? JsonArray)?.map { it.jsonObject }.orEmpty()

/**
 * A JSON null element comes through as the text "null", because content is read directly; an
 * object element throws.
 */
private fun JsonObject.strs(key: String) = (this[key] as? JsonArray)?.map { it.jsonPrimitive.content }.orEmpty()
