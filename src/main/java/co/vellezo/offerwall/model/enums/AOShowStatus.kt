/*
 * Who may see an ad, banner or popup.
 */
package co.vellezo.offerwall.model.enums

enum class AOShowStatus {
    NONE,
    ALL,
    TESTER,
    COMPLETED,
}
