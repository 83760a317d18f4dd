/*
 * Web view configuration: an enabled flag and an optional URL.
 */
package co.vellezo.offerwall.model.entity

data class AOConfigWebView(
    val enabled: Boolean,
    val url: String?
)
