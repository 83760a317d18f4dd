/*
 * Base of the invisible trampoline screens (show, participate): once a route's screen is started,
 * the trampoline closes so it does not stay under it.
 */
package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.base.presenter.base.AORoute

internal abstract class BaseParticipateActivity : AOBaseActivity() {
    override fun navigate(route: AORoute) {
        super.navigate(route)
        finish()
    }
}
