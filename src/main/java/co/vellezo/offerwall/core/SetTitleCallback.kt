/*
 * Receives the SQL that QueryInvocationHandler builds.
 */
package co.vellezo.offerwall.core

internal interface SetTitleCallback {
    var query: String
}
