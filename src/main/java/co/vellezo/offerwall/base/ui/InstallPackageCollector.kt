/*
 * Collects the activity view model's installPackage flow in the given scope and passes each value
 * to InstallPackageHandler. An upstream error is logged and ends the collection.
 */
package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.base.ui.list.ListPagerActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class InstallPackageCollector(private val activity: ListPagerActivity) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.viewModel.value.installPackage
            .onEach(InstallPackageHandler(activity))
            .catch(InstallPackageErrorHandler())
            .launchIn(scope)
    }
}
