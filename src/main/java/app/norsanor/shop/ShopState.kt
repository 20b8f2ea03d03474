package app.norsanor.shop

import app.norsanor.domain.model.norsanor.CollectionItem

/** The shop tab: the client's collection tree and the recent searches, newest first. */
data class ShopState(
    val isLoading: Boolean = false,
    val collections: List<CollectionItem> = emptyList(),
    val searchHistory: List<String> = emptyList(),
)
