/*
 * Three theme color strings, read and written by kotlinx.serialization under these property names.
 */
package co.vellezo.offerwall.base.ui

import kotlinx.serialization.Serializable

@Serializable(with = GetColorResultSerializer::class)
class ThemeColors(
    val primaryColor: String,
    val primaryColorVariant: String,
    val onPrimaryColor: String
)
