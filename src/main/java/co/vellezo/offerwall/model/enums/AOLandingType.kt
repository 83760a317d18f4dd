/*
 * How an ad's landing URL opens.
 */
package co.vellezo.offerwall.model.enums

enum class AOLandingType {
    EXTERNAL,
    IN_APP_BROWSER,
}
