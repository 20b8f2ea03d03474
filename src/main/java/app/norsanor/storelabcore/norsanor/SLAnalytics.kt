package app.norsanor.storelabcore.norsanor

/** The analytics events and their parameters; names are sent as written. */
object SLAnalytics {
    @Suppress("EnumEntryName")
    enum class Event {
        app_open, app_background, screen_view, select_item, share, select_promotion, login, add_to_cart,
        remove_from_cart, add_to_wishlist, remove_from_wishlist, begin_checkout, view_cart, purchase, search, sign_up
    }

    /** Enum, hence Serializable: a map keyed by it travels in an Intent's extras. */
    @Suppress("EnumEntryName")
    enum class Parameter {
        shop, device_id, medium, medium_version, medium_build, device_timestamp, notification_service_id,
        notification_app_id, source, correlation_id, session_id, screen_name, screen_class, item_list_id,
        item_list_name, items, item_id, item_name, content_type, method, location_id, promotion_id, promotion_name,
        user_id, currency, value, affiliation, transaction_id, tax, shipping, search_term
    }
}
