/*
 * Screen that, once created, asks AOShowViewModel to show content under the support title string.
 * It checks login again on every resume and closes itself when the view model emits
 * AOShowEvent.Finish.
 */
package co.vellezo.offerwall.base.ui.show

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import co.vellezo.offerwall.base.presenter.vellezoViewModels
import co.vellezo.offerwall.base.presenter.base.AOViewModel
import co.vellezo.offerwall.base.presenter.show.AOShowEvent
import co.vellezo.offerwall.base.presenter.show.AOShowViewModel
import co.vellezo.offerwall.base.ui.BaseParticipateActivity
import co.vellezo.offerwall.base.ui.R
import kotlinx.coroutines.launch

internal class ShowActivity : BaseParticipateActivity() {
    private val viewModel: AOShowViewModel by vellezoViewModels()

    override fun getViewModel(): AOViewModel<*> = viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The call runs in lifecycleScope, so it is cancelled if the activity is destroyed before
        // it completes.
        lifecycleScope.launch {
            viewModel.show(getString(R.string.ao_support_title))
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume, not only the first, so returning to this screen repeats the check.
        viewModel.finishIfNotLoggedIn()
    }

    override fun onEvent(event: Any?) {
        // Any event that is not an AOShowEvent throws ClassCastException here.
        event as AOShowEvent
        when (event) {
            AOShowEvent.Finish -> finish()
            else -> Unit
        }
    }

    companion object {
        @JvmField
        val DEFAULT_VALUE = 0
    }
}
