/*
 * Runs the block each time the activity reaches RESUMED and cancels it when the activity drops
 * below that state; invoke (with the scope it is launched in, which it does not use) suspends
 * until the activity is destroyed.
 */
package co.vellezo.offerwall.base.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope

/**
 * [AOBaseActivity] 가 RESUMED 상태일 때마다 block 코루틴을 실행합니다.
 */
internal class LifecycleBlockCoroutine(
    private val owner: AOBaseActivity,
    private val block: suspend CoroutineScope.() -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        owner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED, block)
    }
}
