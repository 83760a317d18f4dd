/*
 * The user's gender as the app sets it.
 */
package co.vellezo.offerwall.model.enums

enum class AOGender {
    UNKNOWN,
    MALE,
    FEMALE,
}
