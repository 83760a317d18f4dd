/*
 * The parts the list pager screen is built from: the page-change callback that publishes the
 * current tab, the tab pages' adapter, and the toolbar's back action.
 */
package co.vellezo.offerwall.base.ui

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import co.vellezo.offerwall.base.presenter.list.AOBaseListViewModel
import co.vellezo.offerwall.base.ui.list.ListPagerActivity
import co.vellezo.offerwall.model.entity.AOTab

/** Publishes the slug of the tab the pager shows. */
internal class CurrentPageCallback(
    private val activity: ListPagerActivity,
    private val pager: ViewPager2,
) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        val tab = (pager.adapter as? TabsPagerAdapter)?.tabsInfo?.getOrNull(position)
        activity.viewModel.value.currentPage.value = tab?.slug
    }
}

internal class TabsAdapterFactory(private val activity: ListPagerActivity) : () -> TabsPagerAdapter {
    override fun invoke() = TabsPagerAdapter(activity)
}

/** One page per tab: the brand page for a brand tab, the offer page otherwise. */
internal class TabsPagerAdapter(activity: ListPagerActivity) : FragmentStateAdapter(activity) {
    val tabsInfo: MutableList<AOTab> = mutableListOf()

    override fun getItemCount() = tabsInfo.size

    override fun createFragment(position: Int): Fragment {
        val tab = tabsInfo[position]
        val fragment = if (tab is AOTab.Brand) BrandFragment() else OfferPageFragment()
        fragment.arguments = bundleOf(AOBaseListViewModel.KEY_TAB_SLUG to tab.slug)
        return fragment
    }
}

internal class ToolbarBackClickAction(private val activity: ListPagerActivity) : () -> Unit {
    override fun invoke() = activity.finish()
}
