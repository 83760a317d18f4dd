/*
 * View binding of ao_feed_item, a row of the offerwall list in FEED style; written by hand in
 * the shape of a generated one.
 */
package co.vellezo.offerwall.base.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBinding
import co.vellezo.offerwall.base.ui.view.AOTextView
import co.vellezo.offerwall.base.ui.view.AOTwoLineTextView

/**
 * Holds one feed row's root card and its seven child views. The constructor is internal, so code
 * outside the module gets an instance only from inflate or bind, and of the fields only newView
 * and thumbImage are visible there.
 */
class FeedItemBinding internal constructor(
    private val rootView: CardView,
    internal val highlightBadge: AOTextView,
    val newView: AppCompatImageView,
    internal val reward: AOTextView,
    internal val rewardTwoLine: AOTwoLineTextView,
    internal val subtitle: AOTextView,
    internal val title: AOTextView,
    val thumbImage: AppCompatImageView,
) : ViewBinding {

    /**
     * Returns the root as CardView rather than View, so callers reach card methods without a cast.
     */
    override fun getRoot(): CardView = rootView

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(
            inflater: LayoutInflater,
            parent: ViewGroup? = null,
            attachToParent: Boolean = false,
        ): FeedItemBinding =
            inflater.inflateBinding(R.layout.ao_feed_item, parent, attachToParent, ::bind)

        /** Throws NullPointerException naming the first required view the layout lacks. */
        @JvmStatic
        fun bind(rootView: View): FeedItemBinding =
            FeedItemBinding(
                rootView as CardView,
                rootView.requireChild(R.id.ao_feed_highlight_badge),
                rootView.requireChild(R.id.ao_feed_new),
                rootView.requireChild(R.id.ao_feed_reward),
                rootView.requireChild(R.id.ao_feed_reward_two_line),
                rootView.requireChild(R.id.ao_feed_subtitle),
                rootView.requireChild(R.id.ao_feed_title),
                rootView.requireChild(R.id.ao_thumb_image),
            )
    }
}
