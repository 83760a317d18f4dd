/*
 * Creates a WebBridge for a web activity, wiring in its web view and sending each bridge callback
 * to the matching activity method. The bridge itself holds no logic for navigation, titles, user
 * data or participation.
 */
package co.vellezo.offerwall.base.ui

/** WebBridge 프로바이더: activity.binding.webView 와 activity 메서드 콜백으로 생성 */
internal class WebBridgeFactory(
    private val owner: WebBaseActivity
) : () -> WebBridge {
    override fun invoke(): WebBridge = WebBridge(
        context = owner,
        webView = owner.binding.webView,
        navigateUrl = { url -> owner.navigateUrl(url) },
        navigateExternal = { url -> owner.navigateExternal(url) },
        setTitle = { title -> owner.setTitle(title) },
        getUid = { owner.getUid() },
        getGender = { owner.getGender() },
        getBirthYear = { owner.getBirthYear() },
        getGoogleAdId = owner::getGoogleAdId,
        participate = { id, dismiss -> owner.participate(id, dismiss) },
        showAlert = { message, onDismiss, forceShow, keepSound ->
            owner.webViewModel.showWebDialog(
                message,
                onDismissListener = onDismiss,
                forceShow = forceShow,
                keepSound = keepSound
            )
        },
        showConfirm = owner::showConfirm
    )
}
