/*
 * Returns tags from the preferences cache. Only when nothing is cached does it call the remote
 * API, store the response as TagData JSON under the repository's mutex, and read the stored string
 * back. The result therefore comes from what was stored, and a list that is already cached is
 * returned without a network call.
 */
package co.vellezo.offerwall.core

import co.vellezo.offerwall.core.data.dto.TagData
import co.vellezo.offerwall.model.entity.AOTag
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.builtins.ListSerializer

internal class TagsFetchAndCacheAction(
    private val repository: TagsRepositoryImpl
) {
    suspend fun run(): List<AOTag> {
        // 이전 데이터 조회
        val previousData = readCachedTags()
        if (previousData != null) {
            return previousData
        } else {
            // API 호출
            val value = (repository.tagsRemoteDataSource as TagsRemoteDataSourceImpl).api.fetchTags()

            repository.mutex.withLock {
                val body = value.tags
                // 로컬 캐시에 저장 (직렬화)
                val json = JsonConfig.json
                val encodedString = json.encodeToString(ListSerializer(TagData.serializer()), body)
                TagListPrefs.put(encodedString)
            }

            // 다시 읽어서 entity로 매핑하여 반환
            return repository.mutex.withLock {
                // If the prefs object is null, the read-back still yields null after the put, so
                // this throws.
                readCachedTags() ?: throw NullPointerException("Tags Local Data is null")
            }
        }
    }

    // 로컬 캐시에서 문자열을 읽어 직렬화 역변환 후 entity로 매핑
    private fun readCachedTags(): List<AOTag>? {
        // A missing prefs object and a missing "tag_list" key both count as no cache.
        val str = TagListPrefs.prefs?.getString("tag_list", null) ?: return null
        val json = JsonConfig.json
        // Malformed stored JSON throws here, and getTags turns that into an empty list.
        val list = json.decodeFromString(ListSerializer(TagData.serializer()), str)
        return list.map { it.toEntity() }
    }
}
