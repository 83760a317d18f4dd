/*
 * View binding of ao_activity_list_pager, the offerwall list screen; written by hand in the
 * shape of a generated one.
 */
package co.vellezo.offerwall.base.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import co.vellezo.offerwall.base.ui.view.AOBaseToolbar
import co.vellezo.offerwall.base.ui.view.AONetworkErrorView
import com.google.android.material.tabs.TabLayout

/**
 * Holds the list screen's root, toolbar, tab strip, pager and network error view, and the private
 * constructor leaves bind as the only way to build one. If this pager is given to
 * CurrentPageCallback, its adapter must be a TabsPagerAdapter, or each page change publishes a
 * null slug.
 */
class ListPagerBinding private constructor(
    private val rootView: ConstraintLayout,
    val toolbar: AOBaseToolbar,
    val tabs: TabLayout,
    val pager: ViewPager2,
    val networkErrorView: AONetworkErrorView,
) : ViewBinding {

    /**
     * Typed as ConstraintLayout, so callers need no cast.
     */
    override fun getRoot(): ConstraintLayout = rootView

    /**
     * A root that is not a ConstraintLayout makes bind throw ClassCastException before any child
     * is looked up.
     */
    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(
            inflater: LayoutInflater,
            parent: ViewGroup? = null,
            attachToParent: Boolean = false,
        ): ListPagerBinding =
            inflater.inflateBinding(R.layout.ao_activity_list_pager, parent, attachToParent, ::bind)

        /** Throws NullPointerException naming the first required view the layout lacks. */
        @JvmStatic
        fun bind(rootView: View): ListPagerBinding =
            ListPagerBinding(
                rootView as ConstraintLayout,
                rootView.requireChild(R.id.ao_list_pager_toolbar),
                rootView.requireChild(R.id.ao_list_pager_tabs),
                rootView.requireChild(R.id.ao_list_pager_pager),
                rootView.requireChild(R.id.ao_list_pager_network_error_view),
            )
    }
}
