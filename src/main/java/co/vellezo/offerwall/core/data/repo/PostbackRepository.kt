/*
 * Install postbacks, and the signal that one completed.
 */
package co.vellezo.offerwall.core.data.repo

import kotlinx.coroutines.flow.SharedFlow

interface PostbackRepository {
    val postbackCompleted: SharedFlow<Unit>
    suspend fun postback(link: String?): Result<Unit>
}
