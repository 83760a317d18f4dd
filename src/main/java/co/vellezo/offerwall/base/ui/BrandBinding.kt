/*
 * View binding of ao_fragment_brand, the brand tab page; written by hand in the shape of a generated one.
 */
package co.vellezo.offerwall.base.ui

import androidx.appcompat.widget.AppCompatImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import co.vellezo.offerwall.base.ui.view.AOTextView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

/**
 * The constructor parameters follow the order of bind's requireChild calls. The parameter names
 * differ from the ids: brandImage comes from ao_brand_image and list from ao_brand_list. The title
 * and empty-view text views are internal.
 */
class BrandBinding internal constructor(
    private val rootView: CoordinatorLayout,
    val aoBrandListAppbar: AppBarLayout,
    val aoBrandCollapsingToolbar: CollapsingToolbarLayout,
    val brandImage: AppCompatImageView,
    internal val brandTitle: AOTextView,
    val list: RecyclerView,
    internal val aoBrandEmptyView: AOTextView,
) : ViewBinding {

    /**
     * bind casts the inflated root to CoordinatorLayout, so a layout with a different root type
     * throws ClassCastException.
     */
    override fun getRoot(): CoordinatorLayout = rootView

    companion object {
        /**
         * inflate passes bind to inflateBinding as the factory. With the defaults, the layout is
         * inflated with no parent and is not attached.
         */
        @JvmStatic
        @JvmOverloads
        fun inflate(
            inflater: LayoutInflater,
            parent: ViewGroup? = null,
            attachToParent: Boolean = false,
        ): BrandBinding =
            inflater.inflateBinding(R.layout.ao_fragment_brand, parent, attachToParent, ::bind)

        /** Throws NullPointerException naming the first required view the layout lacks. */
        @JvmStatic
        fun bind(rootView: View): BrandBinding =
            BrandBinding(
                rootView as CoordinatorLayout,
                rootView.requireChild(R.id.ao_brand_list_appbar),
                rootView.requireChild(R.id.ao_brand_collapsing_toolbar),
                rootView.requireChild(R.id.ao_brand_image),
                rootView.requireChild(R.id.ao_brand_title),
                rootView.requireChild(R.id.ao_brand_list),
                rootView.requireChild(R.id.ao_brand_empty_view),
            )
    }
}
