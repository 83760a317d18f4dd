/*
 * Inflates the detail screen layout and builds a DetailLayoutBinding from its children, stopping
 * at the first expected view that is absent. Invoking the binder runs one lookup per ID in a fixed
 * order. Each lookup either yields the typed child or diverts to missing, which throws instead of
 * returning. Some views are looked up only to confirm they exist and are not passed into the
 * binding.
 */
package co.vellezo.offerwall.base.ui

import android.view.View
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.viewbinding.ViewBindings
import co.vellezo.offerwall.base.ui.detail.DetailActivity
import co.vellezo.offerwall.base.ui.view.AOBaseToolbar
import co.vellezo.offerwall.base.ui.view.AONetworkErrorView
import co.vellezo.offerwall.base.ui.view.AOTextView
import co.vellezo.offerwall.base.ui.R as AppResources

internal class DetailActivityBinder(
    private val activity: DetailActivity
) : () -> DetailLayoutBinding {

    override fun invoke(): DetailLayoutBinding {
        // Inflating with a null parent and attachToRoot false returns the layout's own root view,
        // detached, so the caller decides where it goes.
        val view = activity.layoutInflater.inflate(
            AppResources.layout.ao_activity_detail,
            null,
            false
        )

        // The single var id is reassigned before each lookup so the failure branch reports exactly
        // the ID that was not found. For example, if ao_detail_cta is absent, missing receives
        // that ID and none of the later IDs are searched.
        var id = AppResources.id.ao_detail_ad_group
        val group = ViewBindings.findChildViewById<Group>(view, id) ?: return missing(id, view)
        id = AppResources.id.ao_detail_cta
        val cta = ViewBindings.findChildViewById<AOTextView>(view, id) ?: return missing(id, view)
        id = AppResources.id.ao_detail_cta_background
        // The result is discarded: this lookup and the similar ones below only check presence, so
        // a layout without the view still fails here.
        ViewBindings.findChildViewById<View>(view, id) ?: return missing(id, view)
        id = AppResources.id.ao_detail_cta_gradient
        ViewBindings.findChildViewById<View>(view, id) ?: return missing(id, view)
        id = AppResources.id.ao_detail_event_header
        val eventHeader = ViewBindings.findChildViewById<AOTextView>(view, id) ?: return missing(id, view)
        id = AppResources.id.ao_detail_event_image
        val eventImage = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return missing(id, view)
        id = AppResources.id.ao_detail_event_info_container
        ViewBindings.findChildViewById<View>(view, id) ?: return missing(id, view)
        id = AppResources.id.ao_detail_image
        val image = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return missing(id, view)
        id = AppResources.id.ao_detail_info_description
        val infoDescription = ViewBindings.findChildViewById<AOTextView>(view, id) ?: return missing(id, view)
        id = AppResources.id.ao_detail_info_description_divider
        ViewBindings.findChildViewById<View>(view, id) ?: return missing(id, view)
        id = AppResources.id.ao_detail_network_error_view
        val networkErrorView = ViewBindings.findChildViewById<AONetworkErrorView>(view, id) ?: return missing(id, view)
        id = AppResources.id.ao_detail_notice
        val notice = ViewBindings.findChildViewById<AOTextView>(view, id) ?: return missing(id, view)
        id = AppResources.id.ao_detail_notice_header
        ViewBindings.findChildViewById<AOTextView>(view, id) ?: return missing(id, view)
        id = AppResources.id.ao_detail_scroll_view
        ViewBindings.findChildViewById<ScrollView>(view, id) ?: return missing(id, view)
        id = AppResources.id.ao_detail_subtitle
        val subtitle = ViewBindings.findChildViewById<AOTextView>(view, id) ?: return missing(id, view)
        id = AppResources.id.ao_detail_title
        val title = ViewBindings.findChildViewById<AOTextView>(view, id) ?: return missing(id, view)
        id = AppResources.id.ao_detail_toolbar
        val toolbar = ViewBindings.findChildViewById<AOBaseToolbar>(view, id) ?: return missing(id, view)

        // The cast throws ClassCastException if the layout root is not a ConstraintLayout. The
        // arguments are positional and several share the AOTextView type, so reordering them would
        // still compile while binding the wrong views.
        return DetailLayoutBinding(
            view as ConstraintLayout,
            group,
            cta,
            eventHeader,
            eventImage,
            image,
            infoDescription,
            networkErrorView,
            notice,
            subtitle,
            title,
            toolbar
        )
    }

    // Reports the first required child view that the inflated layout lacks.
    private fun missing(id: Int, view: View): Nothing {
        // getResourceName turns the numeric ID into its readable resource name for the message.
        // The Nothing return type lets each call stand on the right of an elvis operator.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
