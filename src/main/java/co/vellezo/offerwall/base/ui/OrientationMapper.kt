/*
 * The screen's current orientation, read from its resources' configuration: landscape, or portrait
 * for anything else.
 */
package co.vellezo.offerwall.base.ui

import android.app.Activity
import android.content.res.Configuration
import co.vellezo.offerwall.model.enums.AOVideoOrientation

internal object OrientationMapper {
    fun orientationOf(activity: Activity): AOVideoOrientation =
        if (activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            AOVideoOrientation.LANDSCAPE
        } else {
            AOVideoOrientation.PORTRAIT
        }
}
