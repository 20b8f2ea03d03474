/*
 * Builds RewardsViewModel instances from five providers. Three supply domain operations: customer
 * info lookup, reward listing and reward redemption. The other two supply coroutine dispatchers.
 * create captures the providers, and each get call resolves all five and passes them to
 * newInstance, which calls the constructor. The two dispatcher providers share one type, so their
 * meaning rests entirely on parameter position, which must stay in step across the constructor,
 * create, get and newInstance.
 */
package app.norsanor.snacksquadltd.presentation.account.rewards;

import app.norsanor.snacksquadltd.domain.GetCustomerInfo;
import app.norsanor.snacksquadltd.domain.GetRewards;
import app.norsanor.snacksquadltd.domain.RedeemReward;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class RewardsViewModel_Factory implements Factory<RewardsViewModel> {
  private final Provider<GetCustomerInfo> getCustomerInfoProvider;

  private final Provider<GetRewards> getRewardsProvider;

  private final Provider<RedeemReward> redeemRewardProvider;

  /**
   * Has the same type as defaultDispatcherProvider, so if the two were swapped anywhere in this
   * class the code would still compile but hand the view model the wrong dispatcher.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private final Provider<CoroutineDispatcher> defaultDispatcherProvider;

  public RewardsViewModel_Factory(Provider<GetCustomerInfo> getCustomerInfoProvider,
      Provider<GetRewards> getRewardsProvider, Provider<RedeemReward> redeemRewardProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider) {
    this.getCustomerInfoProvider = getCustomerInfoProvider;
    this.getRewardsProvider = getRewardsProvider;
    this.redeemRewardProvider = redeemRewardProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.defaultDispatcherProvider = defaultDispatcherProvider;
  }

  @Override
  public RewardsViewModel get() {
    // The I/O dispatcher is passed fourth and the default dispatcher fifth, matching newInstance
    // and the RewardsViewModel constructor.
    return newInstance(getCustomerInfoProvider.get(), getRewardsProvider.get(), redeemRewardProvider.get(), ioDispatcherProvider.get(), defaultDispatcherProvider.get());
  }

  public static RewardsViewModel_Factory create(
      Provider<GetCustomerInfo> getCustomerInfoProvider,
      Provider<GetRewards> getRewardsProvider, Provider<RedeemReward> redeemRewardProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider) {
    return new RewardsViewModel_Factory(getCustomerInfoProvider, getRewardsProvider, redeemRewardProvider, ioDispatcherProvider, defaultDispatcherProvider);
  }

  public static RewardsViewModel newInstance(GetCustomerInfo getCustomerInfo,
      GetRewards getRewards, RedeemReward redeemReward, CoroutineDispatcher ioDispatcher,
      CoroutineDispatcher defaultDispatcher) {
    // Forwards all five arguments unchanged and in order; the two dispatchers cannot be told apart
    // by type here either.
    return new RewardsViewModel(getCustomerInfo, getRewards, redeemReward, ioDispatcher, defaultDispatcher);
  }
}
