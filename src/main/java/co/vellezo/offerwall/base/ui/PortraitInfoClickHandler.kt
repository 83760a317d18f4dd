/*
 * Opens the detail-info bottom sheet for a portrait video ad on a click and pauses the player
 * until the sheet closes. Six fields of the ad detail are copied into a parcelable info object
 * passed through the sheet's arguments, and the sheet's dismiss callback resumes the same player.
 */
package co.vellezo.offerwall.base.ui

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import co.vellezo.offerwall.base.presenter.detailinfo.AOAdDetailInfo
import co.vellezo.offerwall.base.ui.detail.PortraitVideoDetailActivity
import co.vellezo.offerwall.base.ui.view.AOPlayerView
import co.vellezo.offerwall.model.entity.AOAdDetail

/**
 * 뷰 클릭 → DetailInfoBottomSheet 열기 + 재생 일시정지 (닫히면 재생 재개)
 *
 * 생성자로 activity 참조를 받아 owner 참조 없이 동작합니다.
 */
internal class PortraitInfoClickHandler(
    private val activity: PortraitVideoDetailActivity,
    private val detail: AOAdDetail
) : (View) -> Unit {
    override fun invoke(view: View) {
        // A click after the activity is destroyed shows no sheet and leaves playback alone.
        if (activity.lifecycle.currentState == Lifecycle.State.DESTROYED) return

        val detailInfo = AOAdDetailInfo(
            detail.title,
            detail.subtitle,
            detail.eventNotice,
            detail.noticeDetail,
            detail.eventNoticeImage,
            detail.eventNoticeDarkImage
        )
        val bottomSheet = DetailInfoBottomSheet()
        bottomSheet.onDismiss = { activity.playerView.play() }

        val bundle = Bundle()
        bundle.putParcelable("detailInfo", detailInfo)
        bottomSheet.arguments = bundle
        bottomSheet.show(activity.supportFragmentManager, "DetailInfoBottomSheet")
        // The pause comes after show is called, and dismissal undoes it by calling play.
        activity.playerView.pause()
    }
}
