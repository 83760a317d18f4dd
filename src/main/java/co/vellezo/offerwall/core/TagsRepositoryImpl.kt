/*
 * Implements TagsRepository on top of preference storage. getTags runs TagsFetchAndCacheAction on
 * the injected dispatcher and turns any failure into a logged empty list. fetchTags delegates to
 * FetchTagsRemoteAction, and tag lists are stored as TagData JSON.
 */
package co.vellezo.offerwall.core

import co.vellezo.offerwall.common.log.AOLogger
import co.vellezo.offerwall.core.data.dto.TagData
import co.vellezo.offerwall.core.data.dto.toDto
import co.vellezo.offerwall.core.data.repo.TagsRepository
import co.vellezo.offerwall.model.entity.AOTag
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer

internal class TagsRepositoryImpl(
    val tagsRemoteDataSource: TagsRemoteDataSource,
    val tagsLocalDataSource: TagsLocalDataSource,
    val coroutineDispatcher: CoroutineDispatcher
) : TagsRepository {

    /**
     * Exposed so that TagsFetchAndCacheAction can lock its cache write and its read-back on this
     * shared instance.
     */
    val mutex = Mutex()

    override suspend fun fetchTags(): List<AOTag> = withContext(coroutineDispatcher) {
        FetchTagsRemoteAction(this@TagsRepositoryImpl).run()
    }

    override fun getTagLastUpdateAt(): String? = PrefsKeys.prefs?.getString("tag_last_updated_at", null)

    override suspend fun getTags(): List<AOTag> {
        return try {
            withContext(coroutineDispatcher) {
                TagsFetchAndCacheAction(this@TagsRepositoryImpl).run()
            }
        } catch (t: Throwable) {
            // API errors are mapped so that the log shows the dialog message when one is present;
            // other throwables log their own message.
            val vellezoException = (t as? ApiErrorException)?.toVellezoException() ?: t
            AOLogger.e("getTags Error : ${vellezoException.message}")
            emptyList()
        }
    }

    override fun setTagLastUpdateAt(lastUpdateAt: String?) {
        PrefsKeys.TAG_LAST_UPDATED_AT.put(lastUpdateAt)
    }

    override fun setTags(tags: List<AOTag>) {
        // Entities are converted to TagData so the stored JSON matches what
        // TagsFetchAndCacheAction decodes.
        val list = tags.mapTo(mutableListOf<TagData>()) { tag -> tag.toDto() }
        val json = JsonConfig.json
        val encoded = json.encodeToString(ListSerializer(TagData.serializer()), list)
        TagListPrefs.put(encoded)
    }
}
