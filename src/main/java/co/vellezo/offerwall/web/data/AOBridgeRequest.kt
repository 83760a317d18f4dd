/*
 * Serializable request tagged by an id that names a group and an action, with an optional JSON
 * object payload.
 */
package co.vellezo.offerwall.web.data

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
internal data class AOBridgeRequest(
    val requestId: String,
    val group: String,
    val action: String,
    val data: JsonObject? = null
)
