/*
 * Fetches the tags from the ad server, without caching them (the caller stores them).
 */
package co.vellezo.offerwall.core

import co.vellezo.offerwall.model.entity.AOTag

internal class FetchTagsRemoteAction(private val repository: TagsRepositoryImpl) {
    suspend fun run(): List<AOTag> =
        (repository.tagsRemoteDataSource as TagsRemoteDataSourceImpl).api.fetchTags().tags.map { it.toEntity() }
}
