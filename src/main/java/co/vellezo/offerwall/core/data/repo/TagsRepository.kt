/*
 * Tags, fetched from the ad server and cached in the preferences.
 */
package co.vellezo.offerwall.core.data.repo

import co.vellezo.offerwall.model.entity.AOTag

interface TagsRepository {
    suspend fun fetchTags(): List<AOTag>
    suspend fun getTags(): List<AOTag>
    fun getTagLastUpdateAt(): String?
    fun setTagLastUpdateAt(lastUpdateAt: String?)
    fun setTags(tags: List<AOTag>)
}
