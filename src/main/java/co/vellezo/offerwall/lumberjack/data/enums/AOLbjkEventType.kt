/*
 * Kind of a lumberjack event: a page shown, or an action on a page.
 */
package co.vellezo.offerwall.lumberjack.data.enums

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class AOLbjkEventType {
    @SerialName("page")
    PAGE,

    @SerialName("action")
    ACTION,
}
