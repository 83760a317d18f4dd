/*
 * Popups shown over the list, matched against the given ads.
 */
package co.vellezo.offerwall.core.data.repo

import co.vellezo.offerwall.model.entity.AOAd
import co.vellezo.offerwall.model.entity.AOPopup

interface PopupRepository {
    suspend fun getPopups(ads: List<AOAd>): List<AOPopup>
}
