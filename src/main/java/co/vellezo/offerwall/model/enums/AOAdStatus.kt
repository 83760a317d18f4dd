/*
 * Participation status of an ad.
 */
package co.vellezo.offerwall.model.enums

enum class AOAdStatus {
    NONE,
    NORMAL,
    EXCEED_TIME_CAP,
    NO_PARTICIPATE,
}
