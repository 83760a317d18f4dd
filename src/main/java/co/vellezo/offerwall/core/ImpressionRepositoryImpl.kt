/*
 * Records impression items in a concurrent map keyed by where they were shown, so the same key is
 * stored once. It then hands this repository to an ImpressionFlushJob on the given dispatcher. The
 * two addImpression overloads build keys of different shapes. An id added by tab and tag and again
 * by inventory therefore gives two entries. Errors from the flush are caught and mapped, but never
 * returned or rethrown.
 */
package co.vellezo.offerwall.core

import co.vellezo.offerwall.core.data.dto.ImpressionItemData
import co.vellezo.offerwall.core.data.repo.ImpressionRepository
import co.vellezo.offerwall.core.data.repo.SessionRepository

import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

internal class ImpressionRepositoryImpl(
    internal val impressionRemoteDataSource: ImpressionRemoteDataSource,
    internal val sessionRepository: SessionRepository,
    private val coroutineDispatcher: CoroutineDispatcher,
) : ImpressionRepository {
    internal val impressions: ConcurrentHashMap<String, ImpressionItemData> = ConcurrentHashMap()

    override fun addImpression(
        impressionItemId: Int,
        tabSlug: String,
        tagSlug: String,
    ): Boolean {
        val impressionItem = ImpressionItemData(
            impressionItemId = impressionItemId,
            tabSlug = tabSlug,
            tagSlug = tagSlug,
        )
        // Example: tab "home", tag "new" and id 7 give tab_slug:home;tag_slug:new;id:7.
        val key = "tab_slug:$tabSlug;tag_slug:$tagSlug;id:$impressionItemId"
        if (impressions.containsKey(key)) {
            return false
        } else {
            impressions[key] = impressionItem
            return true
        }
    }

    override fun addImpression(
        impressionItemId: Int,
        inventory: String?,
    ): Boolean {
        val impressionItem = ImpressionItemData(
            impressionItemId = impressionItemId,
            inventory = inventory,
        )
        // A null inventory becomes the text "null" in the key, for example inventory:null;id:3.
        val key = "inventory:$inventory;id:$impressionItemId"
        if (impressions.containsKey(key)) {
            return false
        } else {
            impressions[key] = impressionItem
            return true
        }
    }

    override suspend fun requestImpression(from: String?) {
        try {
            withContext(coroutineDispatcher) {
                // A null from is passed to the job as an empty string.
                ImpressionFlushJob(this@ImpressionRepositoryImpl, from.orEmpty()).flush()
            }
        } catch (e: Throwable) {
            // The failure is mapped but not rethrown.
            Result.failure<Unit>(
                if (e is ApiErrorException) {
                    e.toVellezoException()
                } else {
                    e
                },
            )
        }
    }
}
