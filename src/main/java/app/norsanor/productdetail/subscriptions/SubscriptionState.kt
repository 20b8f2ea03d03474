package app.norsanor.productdetail.subscriptions

/** How the product is bought: once, or on a selling plan of a subscription group. */
sealed class SubscriptionState {
    data object OneTimePayment : SubscriptionState()

    /** The plan [sellingPlanId] named [name], in the group at [index] of those shown. */
    data class SubscriptionGroup(val index: Int, val sellingPlanId: String, val name: String) : SubscriptionState()
}
