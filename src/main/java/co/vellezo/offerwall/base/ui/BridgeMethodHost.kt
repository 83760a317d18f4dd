/*
 * Exposes UI operations to the web bridge under the group name "Ui". Each action name is mapped to
 * one of the callbacks passed to the constructor. All actions are registered in init, so they
 * exist as soon as the object is built. Every handler switches to Dispatchers.Main before calling
 * its callback, so view work runs on the main thread while the bridge coroutine suspends. Which
 * register variant each action uses decides how AOBridgeGroup treats its parameters and result.
 */
package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.web.AOBridgeGroup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class BridgeMethodHost(
    val showProgress: ShowProgressCallback,
    val dismissProgress: DismissProgressCallback,
    val showAlert: ShowMessageDialog,
    val showConfirm: ShowConfirmCallback,
    val showPopup: ShowPopupCallback,
    val showPrepareView: ShowPrepareViewCallback,
    val showNetworkErrorView: ShowNetworkErrorViewCallback,
    val setNavigation: SetNavigationCallback,
    val showCheckboxAlert: ShowCheckboxAlertCallback,
    val showAdDetailBottomSheet: DetailInfoSheetShower
): AOBridgeGroup() {

    override val name: String = "Ui"

    init {
        registerUnitAction("showProgress") {
            // withContext suspends until the callback returns on the main thread, then resumes in
            // the caller's context.
            withContext(Dispatchers.Main) {
                showProgress(it)
            }
        }

        registerUnitAction("dismissProgress") {
            withContext(Dispatchers.Main) {
                dismissProgress()
            }
        }

        // The value returned by the callback passes out of withContext as this action's result.
        registerActionRequireParams("showAlert") {
            withContext(Dispatchers.Main) {
                showAlert(it)
            }
        }

        registerActionRequireParams("showConfirm") {
            withContext(Dispatchers.Main) {
                showConfirm(it)
            }
        }

        registerUnitActionRequireParams("showPopup") {
            withContext(Dispatchers.Main) {
                showPopup(it)
            }
        }

        registerUnitActionRequireParams("showPrepareView") {
            withContext(Dispatchers.Main) {
                showPrepareView(it)
            }
        }

        // The callback is invoked without using the request value.
        registerUnitAction("showNetworkErrorView") {
            withContext(Dispatchers.Main) {
                showNetworkErrorView()
            }
        }

        registerUnitActionRequireParams("setNavigation") {
            withContext(Dispatchers.Main) {
                setNavigation(it)
            }
        }

        registerActionRequireParams("showCheckboxAlert") {
            withContext(Dispatchers.Main) {
                showCheckboxAlert(it)
            }
        }

        registerActionRequireParams("showAdDetailBottomSheet") {
            withContext(Dispatchers.Main) {
                showAdDetailBottomSheet(it)
            }
        }
    }
}
