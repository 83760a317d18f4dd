/*
 * Receives the SQL that QueryInvocationHandler builds.
 */
package co.vellezo.offerwall.core

internal interface QueryHolder {
    var query: String
}
