/*
 * Runs the participate screen on top of the shared participate base activity. While lifecycleScope
 * lives, each non-null ad id from the view model goes to AdIdCollector, every start checks the
 * login, and a Finish event closes the screen.
 */
package co.vellezo.offerwall.base.ui.participate

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import co.vellezo.offerwall.base.presenter.vellezoViewModels
import co.vellezo.offerwall.base.presenter.base.AOViewModel
import co.vellezo.offerwall.base.presenter.participate.AOParticipateEvent
import co.vellezo.offerwall.base.presenter.participate.AOParticipateViewModel
import co.vellezo.offerwall.base.ui.AdIdCollector
import co.vellezo.offerwall.base.ui.BaseParticipateActivity
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class ParticipateActivity : BaseParticipateActivity() {
    override fun getViewModel(): AOViewModel<*> = participateViewModel.value

    internal val participateViewModel: Lazy<AOParticipateViewModel> =
            vellezoViewModels(this, AOParticipateViewModel::class)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // launchIn(lifecycleScope) keeps collecting until the activity is destroyed, including
        // while it is stopped.
        participateViewModel.value.adId.filterNotNull().onEach(AdIdCollector(this)).launchIn(lifecycleScope)
    }

    override fun onStart() {
        super.onStart()
        // The check runs on every start, not only after creation.
        participateViewModel.value.finishIfNotLoggedIn()
    }

    override fun onEvent(rawEvent: Any?) {
        // Finish is the only event handled, and any other type fails the cast.
        when (rawEvent as AOParticipateEvent) {
            AOParticipateEvent.Finish -> {
                finish()
            }
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
