/*
 * Writes the splash info text by formatting each received string into a string-resource template.
 */
package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.base.ui.R as AppResources

internal class SplashInfoTextUpdater(private val splashFragment: SplashDialogFragment) :
    (String) -> Unit by {
        splashFragment.binding.infoText.text = splashFragment.getString(
            AppResources.string.ao_splash_info_text,
            it,
        )
    }
