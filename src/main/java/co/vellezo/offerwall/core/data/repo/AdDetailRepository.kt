/*
 * One ad's detail, and the child ad of an ad, from the logic server.
 */
package co.vellezo.offerwall.core.data.repo

import co.vellezo.offerwall.model.entity.AOAdDetail
import kotlinx.coroutines.flow.Flow

interface AdDetailRepository {
    fun getAdDetail(adId: Int, from: String): Flow<AOAdDetail>
    fun getChildAdId(childAdId: Int): Flow<Int>
}
