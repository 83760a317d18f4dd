/*
 * A closed set of UI events a presenter can emit for its screen to handle: dialog requests with
 * their callbacks, navigation via an AORoute, progress toggling and a login prompt.
 */
package co.vellezo.offerwall.base.presenter.base

interface AOCommonEvent {
    /**
     * Only message is required and cancelable defaults to false; because it is a data class
     * holding lambdas, two instances with freshly created listeners never compare equal.
     */
    data class ShowDialog(
        val message: String,
        val title: String? = null,
        val checkboxText: String? = null,
        val checkedChangeListener: ((isChecked: Boolean) -> Unit)? = null,
        val positiveButtonText: String? = null,
        val onPositiveClickListener: (() -> Unit)? = null,
        val negativeButtonText: String? = null,
        val onNegativeClickListener: (() -> Unit)? = null,
        val cancelable: Boolean = false,
        val cancelListener: (() -> Unit)? = null,
    ) : AOCommonEvent

    data class Navigate(val aoRoute: AORoute) : AOCommonEvent

    data object ShowProgress : AOCommonEvent

    data object DismissProgress : AOCommonEvent

    data object RequestLogin : AOCommonEvent
}
