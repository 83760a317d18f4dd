/*
 * View binding of ao_base_toolbar, the content of AOBaseToolbar; written by hand in the shape
 * of a generated one.
 */
package co.vellezo.offerwall.base.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import co.vellezo.offerwall.base.ui.view.AOTextView

/**
 * Gives typed access to the toolbar's back and support images, its support text and its title.
 * inflate inflates ao_base_toolbar and passes the root to bind, which casts it to ConstraintLayout
 * and looks up the four children with requireChild. The private constructor means bind is the only
 * way to create one.
 */
class AoBaseToolbarBinding private constructor(
    private val rootView: ConstraintLayout,
    val aoToolbarBack: AppCompatImageView,
    val aoToolbarSupport: AppCompatImageView,
    internal val aoToolbarSupportText: AOTextView,
    internal val aoToolbarTitle: AOTextView,
) : ViewBinding {

    /**
     * Returns the view that bind was given.
     */
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(
            inflater: LayoutInflater,
            parent: ViewGroup? = null,
            attachToParent: Boolean = false,
        ): AoBaseToolbarBinding =
            inflater.inflateBinding(R.layout.ao_base_toolbar, parent, attachToParent, ::bind)

        /** Throws NullPointerException naming the first required view the layout lacks. */
        @JvmStatic
        fun bind(rootView: View): AoBaseToolbarBinding =
            AoBaseToolbarBinding(
                rootView as ConstraintLayout,
                rootView.requireChild(R.id.ao_toolbar_back),
                rootView.requireChild(R.id.ao_toolbar_support),
                rootView.requireChild(R.id.ao_toolbar_support_text),
                rootView.requireChild(R.id.ao_toolbar_title),
            )
    }
}
