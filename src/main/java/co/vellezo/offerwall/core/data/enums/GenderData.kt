package co.vellezo.offerwall.core.data.enums

import co.vellezo.offerwall.model.enums.AOGender

/**
 * Gender as the servers name it in an ad's detargetGenders.
 */
internal enum class GenderData(val value: String) {
    OTHER("other"),
    MAN("man"),
    WOMAN("woman"),
}

internal fun AOGender.toDto(): GenderData = when (this) {
    AOGender.UNKNOWN -> GenderData.OTHER
    AOGender.MALE -> GenderData.MAN
    AOGender.FEMALE -> GenderData.WOMAN
}
