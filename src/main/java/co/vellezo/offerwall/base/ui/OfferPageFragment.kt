/*
 * Page of a normal tab: banners that scroll by themselves, the total-reward title, the tags row,
 * the sort button and the ad list.
 */
package co.vellezo.offerwall.base.ui

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.vellezo.offerwall.base.presenter.list.AOListNormalEvent
import co.vellezo.offerwall.base.presenter.list.AOListNormalViewModel
import co.vellezo.offerwall.base.presenter.vellezoViewModels
import co.vellezo.offerwall.base.ui.view.AOTextView
import co.vellezo.offerwall.model.entity.AOTag
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Page fragment that fills BaseAdListFragment's hooks with its own binding views and drives the
 * banner pager and tags row from AOListNormalViewModel. As a BannerHost it receives banner taps
 * through clickedBanner.
 */
internal class OfferPageFragment : BaseAdListFragment<AOListNormalEvent, AOListNormalViewModel>(), BannerHost {

    private val pageViewModel by vellezoViewModels(AOListNormalViewModel::class)

    /**
     * Set in onCreateView. Every getter below and onPageSettled read it, so they must only run
     * after the view has been inflated.
     */
    private lateinit var binding: OfferPageBinding

    /**
     * Its banners list is mutable and is refilled in place by the banners collector in
     * onScopeReady.
     */
    private val bannerAdapter = BannerListAdapter(this)

    private val tagAdapter = TagAdapter()

    /** The banners' pending auto-scroll; a drag cancels it. */
    var scrollJob: Job? = null

    override fun baseViewModel() = pageViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = OfferPageBinding.inflate(inflater, container)
        return binding.root
    }

    override fun getRecyclerView(): RecyclerView = binding.list

    override fun getAppBarLayout(): AppBarLayout = binding.appbar

    override fun getCollapsingToolbar(): CollapsingToolbarLayout = binding.collapsingToolbar

    override fun getTitleView(): AOTextView = binding.emptyView

    override fun setTitleText(text: CharSequence) {
        binding.title.text = text
    }

    override fun setTitleString(text: String) {
        binding.sort.text = text
    }

    override fun setUpContent() {
        binding.banners.adapter = bannerAdapter
        binding.banners.registerOnPageChangeCallback(PageScrollListener(this))
        // The tags row scrolls horizontally. CenterSmoothScroller in onEvent relies on this layout
        // manager being set.
        binding.tags.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.tags.adapter = tagAdapter
        binding.sort.setOnClickListener { pageViewModel.onSortClick() }
    }

    override fun CoroutineScope.onScopeReady() {
        pageViewModel.banners.onEach { loaded ->
            val banners = loaded.orEmpty()
            // The list is replaced in place, and the whole adapter is rebound because no diffing
            // is done.
            bannerAdapter.banners.clear()
            bannerAdapter.banners.addAll(banners)
            bannerAdapter.notifyDataSetChanged()
            binding.banners.visibility = if (banners.isEmpty()) View.GONE else View.VISIBLE
            // Jumping far into the middle lets the pager move in both directions as if it looped,
            // and positions map back to banners modulo size. For example, with 3 banners it jumps
            // to 3000, and 3000 % 3 = 0 is the first banner. smoothScroll is false, so the jump is
            // not animated.
            if (banners.size > 1) binding.banners.setCurrentItem(banners.size * 1000, false)
            // Restarts the auto-scroll for the new list. With 0 or 1 banner this only cancels the
            // old job.
            onPageSettled()
        }.launchIn(this)
        pageViewModel.tags.onEach { tagAdapter.submit(it) }.launchIn(this)
        // Null selections are dropped. Each non-null pair is split into tab slug and tag and
        // handed to the page view model.
        viewModel.selectedTag.filterNotNull().onEach { (tabSlug, tag) -> pageViewModel.selectedTag(tabSlug, tag) }
            .launchIn(this)
    }

    override fun onEvent(event: AOListNormalEvent) {
        when (event) {
            is AOListNormalEvent.CenterScrollSelectedTag -> binding.tags.layoutManager?.startSmoothScroll(
                CenterSmoothScroller(requireContext()).apply { targetPosition = event.position },
            )
            AOListNormalEvent.ConsumeSelectedTag -> viewModel.consumeSelectedTag()
        }
    }

    /** The banner pager came to rest: schedule the next banner. */
    fun onPageSettled() {
        // Clearing any earlier job keeps at most one pending advance.
        scrollJob?.cancel()
        scrollJob = null
        // There is no auto-scroll for 0 or 1 banner. It also stops when the view is gone, because
        // viewLifecycleOwner throws IllegalStateException without a view.
        if (bannerAdapter.banners.size <= 1 || view == null) return
        // Tied to the view lifecycle, so the job is cancelled when the view is destroyed.
        scrollJob = viewLifecycleOwner.lifecycleScope.launch {
            delay(BANNER_SCROLL_MILLIS)
            // Makes a single step and then ends. Another step happens only when onPageSettled is
            // called again.
            if (isActive) binding.banners.setCurrentItemWithDuration(binding.banners.currentItem + 1)
        }
    }

    override fun clickedBanner(holder: RecyclerView.ViewHolder) {
        val banners = bannerAdapter.banners
        if (banners.isEmpty()) return
        // Maps the looped adapter position back to a banner. For example, with 4 banners, position
        // 4001 gives 4001 % 4 = 1, the second banner.
        val position = holder.bindingAdapterPosition % banners.size
        pageViewModel.onBannerClick(position, banners[position])
    }

    /** The tags row; the selected tag in bold. */
    private inner class TagAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var tags: List<AOTag> = emptyList()

        fun submit(newTags: List<AOTag>) {
            // Replaces the whole list and rebinds every row.
            tags = newTags
            notifyDataSetChanged()
        }

        override fun getItemCount() = tags.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = TextView(parent.context).apply {
                // Converts 12dp to pixels. At a density of 2.0 this gives 24 px on each side.
                val padding = (12 * resources.displayMetrics.density).toInt()
                setPadding(padding, padding, padding, padding)
            }
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val tag = tags[position]
            (holder.itemView as TextView).apply {
                text = tag.name
                setTypeface(null, if (tag.isSelected) Typeface.BOLD else Typeface.NORMAL)
                // The listener is reset on every bind, so it always captures the tag currently
                // shown in that row.
                setOnClickListener { pageViewModel.onTagClick(tag) }
            }
        }
    }

    private companion object {
        /**
         * Delay in milliseconds before the next banner is shown (3 seconds).
         */
        const val BANNER_SCROLL_MILLIS = 3_000L
    }
}
