/*
 * View binding of ao_fragment_offer_page, the normal tab page; written by hand in the shape of a generated one.
 */
package co.vellezo.offerwall.base.ui

import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import co.vellezo.offerwall.base.ui.view.AOTextView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

/**
 * Holds a tab page's root coordinator and its eight child views: the app bar and collapsing
 * toolbar, a banner pager, the title, a tag list, the sort label, the offer list and the
 * empty-state text. The internal constructor leaves inflate and bind as the only ways to build one
 * from outside the module.
 */
class OfferPageBinding internal constructor(
    private val rootView: CoordinatorLayout,
    val appbar: AppBarLayout,
    val collapsingToolbar: CollapsingToolbarLayout,
    val banners: ViewPager2,
    internal val title: AOTextView,
    val tags: RecyclerView,
    val sort: TextView,
    val list: RecyclerView,
    internal val emptyView: AOTextView,
) : ViewBinding {

    /**
     * Typed as CoordinatorLayout, so callers need no cast.
     */
    override fun getRoot(): CoordinatorLayout = rootView

    /**
     * In bind, tags and list are both RecyclerView, and title and emptyView are both AOTextView,
     * so swapping their ids still compiles but fills the wrong field. A root that is not a
     * CoordinatorLayout throws ClassCastException before any lookup.
     */
    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(
            inflater: LayoutInflater,
            parent: ViewGroup? = null,
            attachToParent: Boolean = false,
        ): OfferPageBinding =
            inflater.inflateBinding(R.layout.ao_fragment_offer_page, parent, attachToParent, ::bind)

        /** Throws NullPointerException naming the first required view the layout lacks. */
        @JvmStatic
        fun bind(rootView: View): OfferPageBinding =
            OfferPageBinding(
                rootView as CoordinatorLayout,
                rootView.requireChild(R.id.ao_offer_appbar),
                rootView.requireChild(R.id.ao_offer_collapsing_toolbar),
                rootView.requireChild(R.id.ao_offer_banners),
                rootView.requireChild(R.id.ao_offer_title),
                rootView.requireChild(R.id.ao_offer_tags),
                rootView.requireChild(R.id.ao_offer_sort),
                rootView.requireChild(R.id.ao_offer_list),
                rootView.requireChild(R.id.ao_offer_empty_view),
            )
    }
}
