/*
 * Flow catch handler that logs the error message at info level and emits nothing, so the flow
 * simply completes.
 */
package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.common.log.AOLogger
import kotlinx.coroutines.flow.FlowCollector

internal class InstallPackageErrorHandler : suspend (FlowCollector<Nothing>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Nothing>, error: Throwable) {
        AOLogger.i("getPackage error: ${error.message}")
    }
}
