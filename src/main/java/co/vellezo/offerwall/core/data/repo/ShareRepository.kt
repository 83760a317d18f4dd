/*
 * Share links for an ad.
 */
package co.vellezo.offerwall.core.data.repo

import kotlinx.coroutines.flow.Flow

interface ShareRepository {
    fun generateShareLink(target: String, adId: Int): Flow<String>
}
