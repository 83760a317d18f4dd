/*
 * The web screens' back press: always enabled, it hands the press to the screen's
 * handleBackPressed.
 */
package co.vellezo.offerwall.base.ui

import androidx.activity.OnBackPressedCallback

internal class WebBackPressedCallback(private val activity: WebBaseActivity) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        activity.handleBackPressed()
    }
}
