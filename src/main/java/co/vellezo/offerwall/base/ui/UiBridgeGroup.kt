/*
 * Exposes UI operations to the web bridge under the group name "Ui". Each action name is mapped to
 * one of the callbacks passed to the constructor. All actions are registered in init, so they
 * exist as soon as the object is built. Every handler switches to Dispatchers.Main before calling
 * its callback, so view work runs on the main thread while the bridge coroutine suspends. Which
 * register variant each action uses decides how AOBridgeGroup treats its parameters and result.
 */
package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.web.AOBridgeGroup
import co.vellezo.offerwall.web.ext.aoToValueString
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class UiBridgeGroup(
    val showProgress: ShowProgressCallback,
    val dismissProgress: DismissProgressCallback,
    val showAlert: ShowMessageDialog,
    val showConfirm: ConfirmDialogCallback,
    val showPopup: ShowPopupCallback,
    val showPrepareView: ShowPrepareViewCallback,
    val showNetworkErrorView: ShowNetworkErrorViewCallback,
    val setNavigation: SetNavigationCallback,
    val showCheckboxAlert: ShowCheckboxAlertCallback,
    val showAdDetailBottomSheet: ShowAdDetailCallback,
    val reloadPage: () -> Unit,
    val openInAppBrowser: (url: String, title: String) -> Unit,
    val openWebViewUrl: (url: String) -> Unit,
    val processViewUrl: (viewUrl: String, from: String) -> Unit,
): AOBridgeGroup() {

    override val name: String = "Ui"

    init {
        registerUnitAction("showProgress") {
            // withContext suspends until the callback returns on the main thread, then resumes in
            // the caller's context.
            withContext(Dispatchers.Main) {
                ShowProgressBridgeHandler(this@UiBridgeGroup).handle(it)
            }
        }

        registerUnitAction("dismissProgress") {
            withContext(Dispatchers.Main) {
                DismissProgressBridgeHandler(this@UiBridgeGroup)(it)
            }
        }

        // The value returned by the callback passes out of withContext as this action's result.
        registerActionRequireParams("showAlert") {
            withContext(Dispatchers.Main) {
                ShowAlertBridgeHandler(this@UiBridgeGroup)(this@registerActionRequireParams, it)
            }
        }

        registerActionRequireParams("showConfirm") {
            withContext(Dispatchers.Main) {
                ShowConfirmBridgeHandler(this@UiBridgeGroup)(this@registerActionRequireParams, it)
            }
        }

        registerUnitActionRequireParams("showPopup") {
            withContext(Dispatchers.Main) {
                ShowPopupBridgeHandler(this@UiBridgeGroup)(this@registerUnitActionRequireParams, it)
            }
        }

        registerUnitActionRequireParams("showPrepareView") {
            withContext(Dispatchers.Main) {
                ShowPrepareViewBridgeHandler(this@UiBridgeGroup)(this@registerUnitActionRequireParams, it)
            }
        }

        // The handler invokes the callback without using the request value.
        registerUnitAction("showNetworkErrorView") {
            withContext(Dispatchers.Main) {
                ShowNetworkErrorViewBridgeHandler(this@UiBridgeGroup)(it)
            }
        }

        registerUnitActionRequireParams("setNavigation") {
            withContext(Dispatchers.Main) {
                SetNavigationBridgeHandler(this@UiBridgeGroup)(this@registerUnitActionRequireParams, it)
            }
        }

        registerActionRequireParams("showCheckboxAlert") {
            withContext(Dispatchers.Main) {
                ShowCheckboxAlertBridgeHandler(this@UiBridgeGroup)(this@registerActionRequireParams, it)
            }
        }

        registerActionRequireParams("showAdDetailBottomSheet") {
            withContext(Dispatchers.Main) {
                ShowAdDetailBridgeHandler(this@UiBridgeGroup).handle(this@registerActionRequireParams, it)
            }
        }

        registerUnitAction("reloadPage") {
            withContext(Dispatchers.Main) { reloadPage() }
        }

        registerUnitActionRequireParams("openInAppBrowser") {
            withContext(Dispatchers.Main) { openInAppBrowser(it.aoToValueString("url"), it.aoToValueString("title")) }
        }

        registerUnitActionRequireParams("openWebViewUrl") {
            withContext(Dispatchers.Main) { openWebViewUrl(it.aoToValueString("url")) }
        }

        // Opens the detail, or the video detail behind the video network dialog.
        registerUnitActionRequireParams("processViewUrl") {
            withContext(Dispatchers.Main) { processViewUrl(it.aoToValueString("viewUrl"), it.aoToValueString("from")) }
        }
    }
}
