/*
 * The kinds of participation error the detail screen explains to the user.
 */
package co.vellezo.offerwall.base.presenter.detail

enum class AODetailErrorMessage {
    DEFAULT,
    ALREADY_DONE,
    ALREADY_INSTALLED,
    NOT_FOUND_PLAYSTORE,
    EXCEED_TIME_CAP,
}
