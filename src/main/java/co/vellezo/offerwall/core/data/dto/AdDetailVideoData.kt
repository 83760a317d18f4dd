/*
 * Serializable holder for an ad's video URL, aspect ratio, orientation and call-to-action wait
 * time; every field may be null.
 */
package co.vellezo.offerwall.core.data.dto

import co.vellezo.offerwall.core.data.enums.VideoOrientationData
import kotlinx.serialization.Serializable

@Serializable
internal data class AdDetailVideoData(
    val url: String?,
    val aspectRatio: String?,
    val orientation: VideoOrientationData?,
    val callToActionEnableWaitTime: Int?
)
