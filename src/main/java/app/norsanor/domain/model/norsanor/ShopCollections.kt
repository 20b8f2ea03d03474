package app.norsanor.domain.model.norsanor

/** The shop tab's collection tree as the client configured it. */
data class ShopCollections(val collections: List<CollectionItem>)
