/*
 * Starts collecting the installPackage flow in the given scope and hands every emitted value to an
 * InstallPackageHandler for the activity. An error from the flow or the handler is logged at info
 * level and ends collection.
 */
package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.base.ui.web.ListWebActivity
import co.vellezo.offerwall.common.log.AOLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class ListWebInstallPackageCollector(private val activity: ListWebActivity) {

    operator fun invoke(scope: CoroutineScope) {
        val alvm = activity.viewModel
        alvm.installPackage
            .onEach(InstallPackageHandler(activity))
            .catch {
                AOLogger.i("getPackage error: ${it.message}")
            }
            .launchIn(scope)
    }

}

/** An installed package goes to the list web view model's install postback. */
internal fun InstallPackageHandler(activity: ListWebActivity): suspend (String) -> Unit =
    activity.viewModel::processInstallPackagePostback

