/*
 * Builds the portrait video detail binding by inflating the layout and then looking up each
 * required child in a fixed order, each step nested inside the success of the one before. The
 * first missing view ends the chain, and its ID, kept in id, becomes a resource name in a
 * NullPointerException. The two gradation views are only checked for presence and are not passed
 * to the binding.
 */
package co.vellezo.offerwall.base.ui

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.viewbinding.ViewBindings
import co.vellezo.offerwall.base.ui.detail.PortraitVideoDetailActivity
import co.vellezo.offerwall.base.ui.view.AOBaseToolbar
import co.vellezo.offerwall.base.ui.view.AONetworkErrorView
import co.vellezo.offerwall.base.ui.view.AOPlayerView
import co.vellezo.offerwall.base.ui.view.AOTextView

/**
 * Inflates the layout of [PortraitVideoDetailActivity] and binds its views.
 */
internal class PortraitBindingProvider(
    private val activity: PortraitVideoDetailActivity
) : () -> PortraitVideoDetailBinding {
    override fun invoke(): PortraitVideoDetailBinding {
        // Inflated with no parent and not attached, so view is the layout's own root, which is the
        // view handed to the binding.
        val view = activity.layoutInflater.inflate(R.layout.ao_activity_portrait_video_detail, null, false)
        // id of the view being looked up; reported when that view is missing
        var id = R.id.ao_portrait_gradation
        // The gradation lookups only test that the views exist, and the found views are discarded.
        if (ViewBindings.findChildViewById<View>(view, id) != null) {
            id = R.id.ao_portrait_gradation_top
            if (ViewBindings.findChildViewById<View>(view, id) != null) {
                id = R.id.ao_portrait_network_error_view
                val networkErrorView = ViewBindings.findChildViewById<AONetworkErrorView>(view, id)
                if (networkErrorView != null) {
                    id = R.id.ao_portrait_toolbar
                    val toolbar = ViewBindings.findChildViewById<AOBaseToolbar>(view, id)
                    if (toolbar != null) {
                        id = R.id.ao_portrait_video_detail_cta
                        val cta = ViewBindings.findChildViewById<AOTextView>(view, id)
                        if (cta != null) {
                            id = R.id.ao_portrait_video_detail_group
                            val group = ViewBindings.findChildViewById<Group>(view, id)
                            if (group != null) {
                                id = R.id.ao_portrait_video_detail_info
                                val info = ViewBindings.findChildViewById<AOTextView>(view, id)
                                if (info != null) {
                                    id = R.id.ao_portrait_video_detail_title
                                    val title = ViewBindings.findChildViewById<AOTextView>(view, id)
                                    if (title != null) {
                                        id = R.id.ao_portrait_video_player
                                        val player = ViewBindings.findChildViewById<AOPlayerView>(view, id)
                                        if (player != null) {
                                            id = R.id.ao_portrait_video_subtitle
                                            val subtitle = ViewBindings.findChildViewById<AOTextView>(view, id)
                                            if (subtitle != null) {
                                                // This is reached only when all ten lookups
                                                // succeeded. The root cast throws ClassCastException
                                                // if the layout root is not a ConstraintLayout.
                                                return PortraitVideoDetailBinding(
                                                    view as ConstraintLayout,
                                                    networkErrorView,
                                                    toolbar,
                                                    cta,
                                                    group,
                                                    info,
                                                    title,
                                                    player,
                                                    subtitle
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id still holds the last ID tried, which is the missing one. For example, if the toolbar
        // lookup returns null, id is ao_portrait_toolbar and the message names that resource.
        val resourceName = view.resources.getResourceName(id)
        // A failure is always an exception and never a null binding, so callers need not
        // null-check the result.
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
