/*
 * What SuspendWorker runs: an owner with one suspending piece of work.
 */
package co.vellezo.offerwall.base.ui

internal interface WorkerOwner {
    suspend fun process()

    companion object {
        suspend fun process(owner: WorkerOwner) = owner.process()
    }
}
