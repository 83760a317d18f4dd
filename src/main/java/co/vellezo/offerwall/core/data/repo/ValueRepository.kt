/*
 * A small key/value store for web pages.
 */
package co.vellezo.offerwall.core.data.repo

interface ValueRepository {
    suspend fun getString(key: String?): String?
    suspend fun setString(key: String, value: String)
}
