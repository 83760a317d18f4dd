/*
 * Base of the ad detail screens: loads the ad, binds it when it arrives, reloads after a postback,
 * shows the detail events (errors, ATT dialog, network error view) and runs a delayed CPC on
 * resume.
 */
package co.vellezo.offerwall.base.ui

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import co.vellezo.offerwall.base.presenter.base.AOViewModel
import co.vellezo.offerwall.base.presenter.detail.AOBaseDetailViewModel
import co.vellezo.offerwall.base.ui.view.AONetworkErrorView
import co.vellezo.offerwall.model.entity.AOAdDetail
import kotlinx.coroutines.launch

internal abstract class BaseDetailActivity : AOBaseActivity() {

    abstract val viewModel: AOBaseDetailViewModel<Unit>

    abstract val errorView: AONetworkErrorView

    /** Shown opposite the network error view. */
    abstract val contentView: View

    override fun getViewModel(): AOViewModel<*> = viewModel

    fun networkErrorView(): AONetworkErrorView = errorView

    fun contentView(): View = contentView

    abstract fun bindDetail(ad: AOAdDetail)

    abstract fun onEvent(event: Unit)

    override fun onEvent(event: Any?) {
        if (event is Unit) onEvent(event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { DetailAdCollector(this@BaseDetailActivity)(this) }
                PostbackCompletedCollector(this@BaseDetailActivity)(this)
                viewModel.detailCommonEventChannel.collect(DetailEventCollector(this@BaseDetailActivity))
            }
        }
        callApi()
    }

    override fun onResume() {
        super.onResume()
        viewModel.processDelayCpc()
    }

    fun onDetailAdUpdated(ad: AOAdDetail?) {
        ad?.let { bindDetail(it) }
    }

    fun onPostbackCompleted() = viewModel.loadDetailAd()

    fun callApi() = viewModel.loadDetailAd()
}
