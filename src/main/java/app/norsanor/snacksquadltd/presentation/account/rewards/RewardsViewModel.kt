/*
 * Holds the rewards screen state for a loyalty account and drives loading, the reward list and
 * redemption. On creation it loads the customer, then chains a rewards load that reads that
 * customer back from state. Each use case receives the same message manager and loading counter.
 * Two collectors copy their emissions into the single state flow the UI observes.
 */
package app.norsanor.snacksquadltd.presentation.account.rewards

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.norsanor.core.di.DefaultDispatcher
import app.norsanor.core.di.IoDispatcher
import app.norsanor.domain.util.ObservableLoadingCounter
import app.norsanor.domain.util.UiMessageManager
import app.norsanor.snacksquadltd.domain.GetCustomerInfo
import app.norsanor.snacksquadltd.domain.GetRewards
import app.norsanor.snacksquadltd.domain.RedeemReward
import app.norsanor.storelabcore.loyalty.model.Reward
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class RewardsViewModel @Inject constructor(
    private val getCustomerInfo: GetCustomerInfo,
    private val getRewards: GetRewards,
    private val redeemReward: RedeemReward,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
    @DefaultDispatcher private val defaultDispatcher: CoroutineDispatcher,
): ViewModel() {
    private val _state = MutableStateFlow(RewardsState())
    val state = _state.asStateFlow()

    private val uiMessageManager = UiMessageManager()
    private val loadingState = ObservableLoadingCounter()

    init {
        getCustomerInfo()

        viewModelScope.launch(defaultDispatcher) {
            // Each new message from the shared manager replaces the state's current uiMessage.
            uiMessageManager.message.collectLatest { uiMessage ->
                _state.update { it.copy(message = uiMessage) }
            }
        }

        viewModelScope.launch(defaultDispatcher) {
            // The shared loading counter drives one isLoading flag for every running use case.
            loadingState.observable.collectLatest { isLoading ->
                _state.update { it.copy(isLoading = isLoading) }
            }
        }
    }

    private fun getCustomerInfo() = viewModelScope.launch(ioDispatcher) {
        val result = getCustomerInfo(loadingState, uiMessageManager)
        _state.update {
            it.copy(customer = result)
        }
        // The rewards load starts only after the customer is stored, because getRewards reads
        // state.value.customer.
        getRewards()
    }

    private fun getRewards() = viewModelScope.launch(ioDispatcher) {
        val rewards = getRewards(loadingState, uiMessageManager, state.value.customer)
        _state.update {
            it.copy(rewardList = rewards)
        }
    }

    fun redeemReward(reward: Reward) {
        viewModelScope.launch(ioDispatcher) {
            // A null result ends the coroutine with state unchanged. The non-null assertion
            // requires the customer to have loaded before any redemption.
            val redeemResult = redeemReward(loadingState, uiMessageManager, reward, state.value.customer!!) ?: return@launch
            // The refresh runs as its own coroutine, so the state update below does not wait for
            // the customer or rewards reload.
            getCustomerInfo()

            _state.update {
                it.copy(selectedReward = reward, couponCode = redeemResult)
            }
        }
    }

    fun clearMessage(id: Long) {
        viewModelScope.launch(defaultDispatcher) {
            // Removes the message with this id from the manager, which then emits its next
            // message.
            uiMessageManager.clearMessage(id)
        }
    }
}
