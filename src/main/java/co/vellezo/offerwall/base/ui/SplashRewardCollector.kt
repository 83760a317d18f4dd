/*
 * Launches two separate collections in the given scope, one for the reward name and one for the
 * total reward. Each skips null values and forwards the rest to SplashInfoTextUpdater or
 * TotalRewardCollector. launchIn does not wait, so both run concurrently.
 */
package co.vellezo.offerwall.base.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class SplashRewardCollector(
    private val owner: SplashDialogFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        owner.viewModel.rewardName
            .filterNotNull()
            .onEach(SplashInfoTextUpdater(owner))
            .launchIn(scope)
        owner.viewModel.totalReward
            .filterNotNull()
            .onEach(TotalRewardCollector(owner))
            .launchIn(scope)
    }
}
