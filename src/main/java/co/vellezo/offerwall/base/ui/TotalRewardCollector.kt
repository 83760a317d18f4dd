/*
 * Forwards each total reward value it receives to the fragment's showTotalReward.
 */
package co.vellezo.offerwall.base.ui

internal class TotalRewardCollector(
    private val owner: SplashDialogFragment
) : suspend (Int) -> Unit {
    override suspend fun invoke(value: Int) {
        owner.showTotalReward(value)
    }
}
