/*
 * Base fragment for one tab of a paged ad list: it picks the RecyclerView layout, attaches the
 * shared adapter, and collects list state and events from the list view model. It also watches the
 * pager view model's currentPage. When this tab's slug becomes current, it enables the adapter's
 * scope, calls onPageShown and reports impressions for the visible ads. When another slug becomes
 * current, it clears the scope, calls onPageHidden and, in LIST mode, sends the time since the
 * last show. Impressions are also reported on every scroll and whenever adapter items are removed.
 */
package co.vellezo.offerwall.base.ui

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.vellezo.offerwall.Vellezo
import co.vellezo.offerwall.VellezoListType
import co.vellezo.offerwall.base.presenter.vellezoActivityViewModels
import co.vellezo.offerwall.base.presenter.list.AOBaseListViewModel
import co.vellezo.offerwall.base.presenter.list.AOListPagerViewModel
import co.vellezo.offerwall.base.ui.view.AOTextView
import co.vellezo.offerwall.common.log.AOLogger
import co.vellezo.offerwall.model.entity.AOAd
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal abstract class BaseAdListFragment<E : Any, VM : AOBaseListViewModel<out E>> : BaseFragment<E, VM>() {

    val viewModel by vellezoActivityViewModels(AOListPagerViewModel::class)

    /**
     * True while this tab is the current page; only the currentPage collector sets and clears it.
     */
    internal var loaded = false

    /**
     * Built on first use from the list view model's callbacks and isBrand; its adapterScope is set
     * and cleared as the page is shown and hidden.
     */
    internal val adapter by lazy {
        with(baseViewModel()) { AdListAdapter(lifecycleScope, ::calculatorTime, ::onFooterClick, ::onAdClick, isBrand) }
    }

    /** The slug of this page's tab, as the pager publishes it in currentPage. */
    val type = lazy { requireArguments().getString(AOBaseListViewModel.KEY_TAB_SLUG) }

    private val listViewModel get() = baseViewModel()
    /**
     * Every scroll step re-reports all visible ads, so the same ids reach addImpression
     * repeatedly.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            addImpressionsForVisibleItems()
        }
    }

    /**
     * Only removals trigger a recount: rows that shift up after a removal can bring new ads into
     * view without any scroll.
     */
    private val dataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            addImpressionsForVisibleItems()
        }
    }

    abstract fun getRecyclerView(): RecyclerView

    abstract fun getAppBarLayout(): AppBarLayout

    abstract fun getCollapsingToolbar(): CollapsingToolbarLayout

    abstract fun getTitleView(): AOTextView

    abstract fun setTitleText(text: CharSequence)

    abstract fun setTitleString(text: String)

    open fun onPageShown() {}

    open fun onPageHidden() {}

    open fun CoroutineScope.onScopeReady() {}

    abstract fun setUpContent()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(getRecyclerView()) {
            // A layout manager already set on the view is kept; one is chosen here only when none
            // is set.
            if (layoutManager == null) {
                if (Vellezo.config.listType == VellezoListType.LIST) {
                    layoutManager = LinearLayoutManager(requireContext())
                } else {
                    // Below 640dp the grid mode still uses one column; for example, 800dp gives 2
                    // spans and 1200dp gives 3.
                    val screenWidth = this@BaseAdListFragment.resources.configuration.screenWidthDp
                    if (screenWidth < 640) {
                        layoutManager = LinearLayoutManager(requireContext())
                    } else {
                        val spanCount = if (screenWidth >= 1080) 3 else 2
                        layoutManager = GridLayoutManager(requireContext(), spanCount).apply {
                            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                                override fun getSpanSize(position: Int): Int {
                                    // Header rows take every span, so each sits alone on its row.
                                    return if (this@BaseAdListFragment.adapter.isHeader(position)) {
                                        spanCount
                                    } else {
                                        1
                                    }
                                }
                            }
                        }
                    }
                }
            }
            val listAdapter = this@BaseAdListFragment.adapter
            // The observer is registered before the adapter is attached and is removed again in
            // onDestroyView.
            listAdapter.registerAdapterDataObserver(dataObserver)
            adapter = listAdapter
            addOnScrollListener(scrollListener)
        }
        // Runs after the adapter is attached, so subclasses can rely on it being in place.
        setUpContent()

        collect(viewLifecycleOwner) {
            ListScreenCollector(this@BaseAdListFragment)(this)
        }
        collect(viewLifecycleOwner) { baseViewModel().listCommonEventChannel.collect(ListEventCollector(this@BaseAdListFragment)) }

        viewLifecycleOwner.lifecycleScope.launch {
            // Epoch milliseconds as Double. Both values are reset to the show time, so a hide
            // measures only the span since the latest show.
            var pageShownTime = .0
            var pageHiddenTime = .0
            viewModel.currentPage.collect {
                // This tab's slug while not yet marked shown, either the first emission or the
                // first after being hidden.
                if (it == type.value && !loaded) {
                    loaded = true
                    adapter.adapterScope = lifecycleScope
                    onPageShown()
                    pageShownTime = Date().time.toDouble()
                    pageHiddenTime = pageShownTime
                    addImpressionsForVisibleItems()
                } else if (it == type.value) {
                    pageShownTime = Date().time.toDouble()
                    pageHiddenTime = pageShownTime
                    addImpressionsForVisibleItems()
                } else if (loaded) {
                    // Another page becoming current hides this page, if it was shown.
                    loaded = false
                    adapter.adapterScope = null
                    onPageHidden()
                    pageHiddenTime = Date().time.toDouble()

                    // 누적된 시청시간 전송
                    if (Vellezo.config.listType == VellezoListType.LIST) {
                        // For example, a page shown at 1,000 ms and hidden at 31,000 ms sends
                        // 30000.0.
                        listViewModel.sendDwellTime(pageHiddenTime - pageShownTime)
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The listeners call back into this fragment, so they are detached together with the view.
        getRecyclerView().removeOnScrollListener(scrollListener)
        adapter.unregisterAdapterDataObserver(dataObserver)
    }

    /**
     * Reports the id of each AOAd between the first and last visible positions; non-ad rows such
     * as the footer are skipped.
     */
    fun addImpressionsForVisibleItems() {
        val mAdapter = getRecyclerView().adapter
        // Does nothing until an AdListAdapter is attached.
        if (mAdapter == null || mAdapter !is AdListAdapter) return
        val lm = getRecyclerView().layoutManager ?: return
        var first = -1
        var last = -1
        when (lm) {
            is GridLayoutManager -> {
                first = lm.findFirstVisibleItemPosition()
                last = lm.findLastVisibleItemPosition()
            }
            is LinearLayoutManager -> {
                first = lm.findFirstVisibleItemPosition()
                last = lm.findLastVisibleItemPosition()
            }
            else -> {
                // Any other layout manager type reports no impressions.
                return
            }
        }

        // NO_POSITION comes back when nothing is laid out, for example when the list is empty, and
        // the loop is then skipped.
        if (first != RecyclerView.NO_POSITION && first <= last) {
            for (i in first..last) {
                // Stops if the adapter now holds fewer items than the range the layout manager
                // reported.
                if (i >= mAdapter.itemCount) break
                // add Impression
                try {
                    // A failure on one row is logged, and the loop goes on to the next position.
                    val item = mAdapter.getAdAt(i)
                    if (item is AOAd) {
                        listViewModel.addImpression(item.id)
                    }
                } catch (e: Exception) {
                    AOLogger.e("Error in addImpression : " + e.message)
                }
            }
        }
    }

    companion object {
        /**
         * Matches a run of one or more ASCII digits.
         */
        internal val DIGITS_REGEX = "[0-9]+".toRegex()
    }
}
