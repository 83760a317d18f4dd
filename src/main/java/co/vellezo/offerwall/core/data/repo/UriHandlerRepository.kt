/*
 * Landing-URL helpers: the support page, URL macros and the default query parameters.
 */
package co.vellezo.offerwall.core.data.repo

interface UriHandlerRepository {
    suspend fun getSupportUrl(): String
    /** Macro ("{uid}", …) to its value. */
    suspend fun toHash(): HashMap<String, String>
    suspend fun appendDefaultQueryParameter(url: String): String
}
