/*
 * Shows the detail-info bottom sheet for the given ad info and passes its dismissal on to the
 * caller's callback; the info reaches the sheet as a parcelable argument under "detailInfo".
 */
package co.vellezo.offerwall.base.ui

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import co.vellezo.offerwall.base.presenter.detailinfo.AOAdDetailInfo

/** DetailInfoBottomSheet showFn 구현 클로저 */
internal class DetailInfoSheetShower(
    private val owner: WebBaseActivity
) : ShowAdDetailCallback {
    override fun invoke(info: AOAdDetailInfo, onDismissed: (Boolean) -> Unit) {
        // When the activity is finishing or destroyed, nothing is shown and onDismissed is never
        // called.
        if (owner.isFinishing || owner.lifecycle.currentState == Lifecycle.State.DESTROYED) return
        val bottomSheet = DetailInfoBottomSheet()
        bottomSheet.onDismiss = { onDismissed(true) }

        val bundle = Bundle()
        bundle.putParcelable("detailInfo", info)
        bottomSheet.arguments = bundle

        bottomSheet.show(owner.supportFragmentManager, "DetailInfoBottomSheet")
    }
}
