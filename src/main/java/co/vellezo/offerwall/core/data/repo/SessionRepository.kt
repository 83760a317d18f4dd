/*
 * Request ids of this process and of the current list visit, with its tab and tag.
 */
package co.vellezo.offerwall.core.data.repo

interface SessionRepository {
    val requestId: String
    var actionId: String?
    var tabSlug: String?
    var tagSlug: String?
    fun openRequest(tabSlug: String?, tagSlug: String?)
    fun clear()
}
