/*
 * Returns a lambda that inflates the indicator layout with no parent and wraps its root and
 * indicator image in an IndicatorBinding.
 */
package co.vellezo.offerwall.base.ui

import android.app.Activity
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings

fun IndicatorViewInflater(
    host: Activity
): () -> IndicatorBinding = {
    val view = host
        .layoutInflater
        .inflate(R.layout.ao_indicator, null, false)
    val id = R.id.indicator
    val indicator = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
        ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    IndicatorBinding(view as ConstraintLayout, indicator)
}
