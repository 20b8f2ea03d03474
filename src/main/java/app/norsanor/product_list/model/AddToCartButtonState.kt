package app.norsanor.product_list.model

/** The face of a product card's quick add-to-cart button. */
enum class AddToCartButtonState {
    /** Options must be chosen on the product page first. */
    VIEW_DETAILS,
    ADD_TO_CART,
    /** Out of stock: offers a back-in-stock notification. */
    NOTIFY_ME,
    LOADING,
    NOTIFICATION_SET,
    /** Already in the cart: shows a quantity stepper. */
    QUANTITY,
}
