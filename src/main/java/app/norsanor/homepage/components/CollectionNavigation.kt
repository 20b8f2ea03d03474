package app.norsanor.homepage.components

import app.norsanor.domain.model.norsanor.homepage.Button

/** A collection to open from the homepage; [collectionName] is the title shown while it loads. */
data class CollectionNavigation(val collectionId: String, val collectionName: String? = null)

/** Runs this button's action with its value: opens a collection, a product or a web link. */
fun Button?.HandleClickAction(
    openCollection: (String) -> Unit,
    openProduct: (String) -> Unit,
    openWeb: (String) -> Unit
) {
    val value = this?.value ?: return
    when (action) {
        Button.Action.COLLECTION -> openCollection(value)
        Button.Action.PRODUCT -> openProduct(value)
        Button.Action.URL -> openWeb(value)
        null -> {}
    }
}
