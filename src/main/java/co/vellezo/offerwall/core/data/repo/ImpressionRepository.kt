/*
 * Impressions buffered on screen and sent in one request.
 */
package co.vellezo.offerwall.core.data.repo

interface ImpressionRepository {
    fun addImpression(impressionItemId: Int, tabSlug: String, tagSlug: String): Boolean
    fun addImpression(impressionItemId: Int, inventory: String?): Boolean
    suspend fun requestImpression(from: String?)
}
