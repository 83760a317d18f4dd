/*
 * Holds ad targeting filters; every field has a default, so JSON missing any of these keys still
 * decodes.
 */
package co.vellezo.offerwall.core.data.dto

import kotlinx.serialization.Serializable

@Serializable
data class FiltersData(
    val targetMinOsVer: String? = null,
    val targetPackages: String? = null,
    val detargetGenders: List<String> = listOf(),
    val targetAges: List<TargetAgeData> = listOf(),
)
