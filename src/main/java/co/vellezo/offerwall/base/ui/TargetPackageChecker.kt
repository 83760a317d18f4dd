/*
 * Decides whether the given target packages pass by delegating the check to the activity's web
 * view model.
 */
package co.vellezo.offerwall.base.ui

internal class TargetPackageChecker(
    private val host: WebBaseActivity
) : (String) -> Boolean {
    override fun invoke(
        targetPackages: String
    ): Boolean {
        return host.webViewModel.isPassedTargetPackages(targetPackages)
    }
}
