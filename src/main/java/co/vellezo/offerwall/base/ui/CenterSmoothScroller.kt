/*
 * Smooth-scrolls a target item until its center meets the list's center.
 */
package co.vellezo.offerwall.base.ui

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller

class CenterSmoothScroller(context: Context) : LinearSmoothScroller(context) {

    override fun calculateDtToFit(
        viewStart: Int,
        viewEnd: Int,
        boxStart: Int,
        boxEnd: Int,
        snapPreference: Int,
    ): Int {
        // Snap preference is ignored; e.g. view 100..300 and box 0..1000 give 500 - 200 = 300.
        val viewCenter = viewStart + (viewEnd - viewStart) / 2
        val boxCenter = boxStart + (boxEnd - boxStart) / 2
        return boxCenter - viewCenter
    }

    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
        // Milliseconds per pixel; 400 dpi gives 0.5 ms.
        return 200f / displayMetrics.densityDpi
    }

}
