/*
 * Exposes the AOAdDetailInfo stored under KEY_DETAIL_INFO, which is read once from
 * SavedStateHandle at construction and is null when no value was stored.
 */
package co.vellezo.offerwall.base.presenter.detailinfo

import androidx.lifecycle.SavedStateHandle
import co.vellezo.offerwall.base.presenter.base.AOViewModel

class AODetailInfoViewModel(
    savedStateHandle: SavedStateHandle
) : AOViewModel<Unit>() {

    val detailInfo: AOAdDetailInfo? = savedStateHandle[KEY_DETAIL_INFO]

    companion object {
        const val KEY_DETAIL_INFO = "detailInfo"
    }
}
