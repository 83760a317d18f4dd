/*
 * Runs WorkerOwner.process for its owner as a suspending block and ignores the scope it receives.
 */
package co.vellezo.offerwall.base.ui

import kotlinx.coroutines.CoroutineScope

internal class SuspendWorker(
    private val owner: WorkerOwner
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        WorkerOwner.process(owner)
    }
}
