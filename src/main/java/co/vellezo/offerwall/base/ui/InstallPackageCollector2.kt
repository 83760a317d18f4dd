/*
 * Starts collecting the installPackage flow in the given scope and hands every emitted value to an
 * InstallPackageHandler for the activity. An error from the flow or the handler is logged at info
 * level and ends collection.
 */
package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.base.presenter.web.AOListWebViewModel
import co.vellezo.offerwall.base.ui.web.ListWebActivity
import co.vellezo.offerwall.common.log.AOLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class InstallPackageCollector2(private val activity: ListWebActivity) {

    operator fun invoke(scope: CoroutineScope) {
        // This cast throws ClassCastException if viewModel2 holds a view model of another type.
        val alvm = activity.viewModel2.value as AOListWebViewModel
        alvm.installPackage
            .onEach(InstallPackageHandler(activity))
            .catch {
                AOLogger.i("getPackage error: ${it.message}")
            }
            .launchIn(scope)
    }

}
