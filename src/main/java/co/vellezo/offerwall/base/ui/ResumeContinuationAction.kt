/*
 * Resumes the suspended caller with true. It may be invoked only once, because a second resume
 * throws.
 */
package co.vellezo.offerwall.base.ui

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class ResumeContinuationAction(private val continuation: CancellableContinuation<Boolean>) : () -> Unit {

    override fun invoke() {
        continuation.resume(true)
    }
}
