package app.norsanor.storelabcore.subscriptions

/** How the store sells subscriptions; the account screen offers to manage them. */
sealed class SubscriptionsIntegration

/** Shopify subscriptions, managed on the web page [manageSubscriptionsURL]. */
class ShopifySubscriptions(val manageSubscriptionsURL: String) : SubscriptionsIntegration()

/** Recharge subscriptions; its entry carries no settings. */
class Recharge : SubscriptionsIntegration()
