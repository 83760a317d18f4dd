/*
 * Callback that resumes a suspended Boolean continuation with false, serving as a confirm dialog's
 * negative action.
 */
package co.vellezo.offerwall.base.ui

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class ResumeFalseAction(private val continuation: CancellableContinuation<Boolean>) :
    () -> Unit {
    override fun invoke() {
        continuation.resume(false)
    }
}
