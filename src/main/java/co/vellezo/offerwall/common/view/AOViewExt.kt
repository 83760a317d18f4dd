/*
 * View helpers: rounded-corner clipping and a click listener that drops repeated taps.
 */
package co.vellezo.offerwall.common.view

import android.graphics.Outline
import android.os.SystemClock
import android.view.View
import android.view.ViewOutlineProvider
import co.vellezo.offerwall.common.ext.aoDp

/**
 * Outline of the whole view with corners of [radius] pixels.
 */
class AOCornerOutlineProvider(private val radius: Float) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, radius)
    }
}

/** Clips the view to rounded corners of [corner] dp. */
fun View.aoSetCornerOutline(corner: Float) {
    outlineProvider = AOCornerOutlineProvider(corner.aoDp())
    clipToOutline = true
}

/** Clips the view to rounded corners of [corner] dp. */
fun View.aoSetCornerOutline(corner: Int) = aoSetCornerOutline(corner.toFloat())

/**
 * Rounds only the top corners, by [radius] pixels: the outline reaches [radius] below the view,
 * so its bottom corners fall outside.
 */
fun View.aoSetTopCornerOutline(radius: Float) {
    outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            outline.setRoundRect(0, 0, view.width, (view.height + radius).toInt(), radius)
        }
    }
    clipToOutline = true
}

/**
 * Runs [onClick] on a tap unless the previous accepted tap was less than 500 ms before.
 */
fun View.setOnAODebounceClickListener(onClick: (View) -> Unit) {
    var lastClickMs = 0L
    setOnClickListener { view ->
        val now = SystemClock.elapsedRealtime()
        if (lastClickMs == 0L || now - lastClickMs >= 500L) {
            lastClickMs = now
            onClick(view)
        }
    }
}
