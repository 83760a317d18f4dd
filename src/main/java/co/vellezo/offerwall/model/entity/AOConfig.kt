/*
 * Wraps the web view settings as the configuration's only field.
 */
package co.vellezo.offerwall.model.entity

data class AOConfig(
    val configWebView: AOConfigWebView
)
