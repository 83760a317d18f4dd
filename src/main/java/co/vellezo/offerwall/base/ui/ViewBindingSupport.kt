/*
 * Shared steps of the hand-written view-binding classes in this package: inflating a layout into
 * a binding and looking up a required child the way generated bindings do.
 */
package co.vellezo.offerwall.base.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBindings

/**
 * Inflates [layout] without attaching it, adds it to [parent] when [attachToParent] is set, and
 * binds it.
 */
internal inline fun <B> LayoutInflater.inflateBinding(
    layout: Int,
    parent: ViewGroup?,
    attachToParent: Boolean,
    bind: (View) -> B,
): B {
    val root = inflate(layout, parent, false)
    if (attachToParent) parent?.addView(root)
    return bind(root)
}

/**
 * The child of this root with [id]; throws NullPointerException naming the id when the layout
 * lacks it.
 */
internal fun <T : View> View.requireChild(id: Int): T =
    ViewBindings.findChildViewById<T>(this, id)
        ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))
