/*
 * Holds a view's titles, image, call-to-action and event notice as data decoded by
 * kotlinx.serialization.
 */
package co.vellezo.offerwall.core.data.dto

import kotlinx.serialization.Serializable

/**
 * Decoding fails if a field without a default is missing; the others fall back to null or false.
 */
@Serializable
internal data class ViewItemsData(
    val titleBar: String,
    val title: String,
    val subtitle: String? = null,
    val image: String,
    val callToAction: String? = null,
    val callToActionEnabled: Boolean = false,
    val eventNotice: String,
    val eventNoticeImage: String? = null,
    val eventNoticeDarkImage: String? = null,
    val noticeDetail: String? = null
)
