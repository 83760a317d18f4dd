/*
 * Builds the popup entities to show from the remote popup list, sorted by
 * PopupRepositoryImpl.popupOrder before filtering so the result keeps that order. Each popup
 * passes the show-status and tester check, is matched to a campaign ad from the supplied list when
 * it has a campaign id, gets its landing URL adjusted, and is mapped by display type. The tester
 * flag and data source are read straight from the repository passed in.
 */
package co.vellezo.offerwall.core

import co.vellezo.offerwall.core.data.enums.PopupDisplayTypeData
import co.vellezo.offerwall.core.data.enums.ShowStatusData
import co.vellezo.offerwall.model.entity.AOAd
import co.vellezo.offerwall.model.entity.AOPopup
import co.vellezo.offerwall.model.enums.AOShowStatus
import co.vellezo.offerwall.model.enums.appendLandingUrl

internal class FilterPopupsAction(private val popupRepository: PopupRepositoryImpl, private val ads: List<AOAd>) {
    /**
     * The tester flag is read once before the fetch and applies to every popup in this run.
     */
    suspend fun run(): List<AOPopup> {
        val isTester = popupRepository.parameterRepository.isTester
        return popupRepository.popupRemoteDataSource.fetchPopups().sortedWith(PopupRepositoryImpl.popupOrder).let {
            if (it.isEmpty()) {
                emptyList()
            } else {
                ArrayList<AOPopup>().apply {
                    for (popup in it) {
                        if (popup.showStatus == ShowStatusData.ALL || (isTester && popup.showStatus == ShowStatusData.TESTER)) {
                            if (popup.campaignId != null) {
                                // A popup with a campaign id needs an ad with the same campaign id
                                // and callToActionEnabled, and a tester-only ad also needs a
                                // TESTER popup; with no such ad nothing is added for it.
                                ads.find { ad ->
                                    ad.campaignId == popup.campaignId.toInt()
                                }?.takeIf { ad ->
                                    ad.callToActionEnabled && if (ad.showStatus == AOShowStatus.TESTER) popup.showStatus == ShowStatusData.TESTER else true
                                }?.also { ad ->
                                    popup.landingUrl.let { url ->
                                        ad.videoOrientation?.let { videoOrientation ->
                                            appendLandingUrl(videoOrientation, url)
                                        } ?: url
                                    }.let { url ->
                                        if (url.contains("{ad_id}")) url.replace("{ad_id}", ad.id.toString()) else url
                                    }.let { url ->
                                        when (popup.popupDisplayTypeId) {
                                            // Image-only popups take only the adjusted URL,
                                            // AD_RESOURCE popups also embed the ad, and other
                                            // types add nothing.
                                            PopupDisplayTypeData.POPUP_IMAGE_ONLY -> {
                                                add(popup.toImageEntity(url))
                                            }
                                            PopupDisplayTypeData.AD_RESOURCE -> {
                                                add(popup.toAdEntity(ad, url))
                                            }
                                            else -> null
                                        }
                                    }
                                }
                            } else when (popup.popupDisplayTypeId) {
                                // Without a campaign only image-only popups are kept, with their
                                // landing URL unchanged.
                                PopupDisplayTypeData.POPUP_IMAGE_ONLY -> {
                                    add(popup.toImageEntity(popup.landingUrl))
                                }
                                else -> null
                            }
                        }
                    }
                }
            }
        }
    }
}
