package co.vellezo.offerwall.base.ui

import androidx.core.content.ContextCompat
import co.vellezo.offerwall.common.ext.aoToColorHex
import co.vellezo.offerwall.base.ui.R as AppResources

/**
 * Builds the ThemeColors from the activity's three theme colors, each as a hex string. It never
 * returns null, even though the function type allows it.
 */
internal class ThemeColorsProvider(private val activity: WebBaseActivity) : () -> ThemeColors? {
    override fun invoke(): ThemeColors {
        val primary = ContextCompat.getColor(activity, AppResources.color.colorVellezoPrimary).aoToColorHex()
        val primaryVariant = ContextCompat.getColor(activity, AppResources.color.colorVellezoPrimaryVariant).aoToColorHex()
        val onPrimary = ContextCompat.getColor(activity, AppResources.color.colorVellezoOnPrimary).aoToColorHex()
        return ThemeColors(
            primary,
            primaryVariant,
            onPrimary
        )
    }
}
