/*
 * A singleton function object that returns the lifecycle of the whole app process, taken from
 * ProcessLifecycleOwner.
 */
package co.vellezo.offerwall.base.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner

object ProcessLifecycleHolder : () -> Lifecycle {
    override fun invoke(): Lifecycle = ProcessLifecycleOwner.get().lifecycle
}
