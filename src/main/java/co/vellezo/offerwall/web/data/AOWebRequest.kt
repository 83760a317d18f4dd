/*
 * Serializable request naming a group and an action, with optional untyped JSON data.
 */
package co.vellezo.offerwall.web.data

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class AOWebRequest(
    val group: String,
    val action: String,
    val data: JsonElement? = null,
)
