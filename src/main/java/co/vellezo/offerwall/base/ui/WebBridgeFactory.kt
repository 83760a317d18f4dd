/*
 * Creates a WebBridge for a web activity, wiring in its web view and sending each bridge callback
 * to the matching helper of the activity. The bridge itself holds no logic for navigation, titles, user
 * data or participation.
 */
package co.vellezo.offerwall.base.ui

/** WebBridge 프로바이더: activity.binding.webView 와 activity 메서드 콜백으로 생성 */
internal class WebBridgeFactory(
    private val owner: WebBaseActivity
) : () -> WebBridge {
    override fun invoke(): WebBridge = WebBridge(
        activity = owner,
        webView = owner.binding.webView,
        navigateUrl = NavigateUrlInvoker(owner),
        navigateExternal = { url, packageName -> owner.webViewModel.navigateExternal(url, packageName) },
        setTitle = { title -> owner.binding.aoInAppToolbar.setTitle(title) },
        getUid = UidProvider(owner),
        getGender = GenderProvider(owner),
        getBirthYear = BirthYearProvider(owner),
        getGoogleAdId = GoogleAdIdRequester(owner),
        participate = ParticipateInvoker(owner),
        showAlert = { message, onOk, _, onDismiss ->
            owner.webViewModel.showWebDialog(
                message,
                positiveClickListener = onOk,
                onCancelListener = onDismiss
            )
        },
        showConfirm = ShowConfirmCallback(owner)
    )
}
