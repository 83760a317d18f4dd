/*
 * Base of the offerwall fragments: its view model's screen events go to onEvent and its common
 * events (navigation, dialogs, progress) to the host AOBaseActivity, while the view is started.
 */
package co.vellezo.offerwall.base.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import co.vellezo.offerwall.base.presenter.base.AOViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal abstract class BaseFragment<E : Any, VM : AOViewModel<out E>> : Fragment() {

    abstract fun baseViewModel(): VM

    fun presenter(): VM = baseViewModel()

    val baseActivity: AOBaseActivity by lazy(ActivityProvider(this))

    open fun onEvent(event: E) {}

    @Suppress("UNCHECKED_CAST")
    internal fun dispatchEvent(event: Any?) = onEvent(event as E)

    /** Runs [block] each time [owner] is started; it is cancelled when it stops. */
    fun collect(owner: LifecycleOwner, block: suspend CoroutineScope.() -> Unit): Job =
        owner.lifecycleScope.launch { owner.repeatOnLifecycle(Lifecycle.State.STARTED, block) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        collect(viewLifecycleOwner) { FragmentEventFlowCollector(this@BaseFragment).invoke(this) }
    }
}

internal typealias BaseOfferwallFragment = BaseFragment<*, *>

/** Hands each screen event to the fragment. */
internal class EventFlowHandler(private val owner: BaseOfferwallFragment) : suspend (Any) -> Unit {
    override suspend fun invoke(event: Any) = owner.dispatchEvent(event)
}
