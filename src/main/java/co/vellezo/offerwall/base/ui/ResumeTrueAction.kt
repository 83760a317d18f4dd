/*
 * Resumes the suspended coroutine with true when invoked; it must be invoked at most once.
 */
package co.vellezo.offerwall.base.ui

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class ResumeTrueAction(private val continuation: CancellableContinuation<Boolean>) : () -> Unit {
    override fun invoke() {
        continuation.resume(true)
    }
}
