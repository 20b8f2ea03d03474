/*
 * Immutable account-screen snapshot; changes replace it through copy, so state-flow observers
 * receive whole values at once.
 */
package app.norsanor.snacksquadltd.presentation.account

import app.norsanor.domain.model.local.Customer

data class AccountState(
    val error: String = "",
    val isLoading: Boolean = false,
    val customer: Customer? = null,
    val hasLoyaltyIntegration: Boolean = false,
    val manageSubscriptionsUrl: String? = null,
    val hasSubscriptionsIntegration: Boolean = false,
)
