package app.norsanor.domain.model.norsanor

import java.io.Serializable

/**
 * One entry of the shop tab: a collection, or a section whose subCollections are shown under it.
 * visible is 0 for a hidden section; expanded is whether the shop tab shows a section's
 * sub-collections. Serializable so that navigation can hand it to the sub-collections screen.
 */
data class CollectionItem(
    val id: String?,
    val title: String,
    val imageUrl: String? = null,
    val visible: Int = 1,
    val subCollections: List<CollectionItem>? = null,
    val expanded: Boolean = false
) : Serializable
