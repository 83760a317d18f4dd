/*
 * Carries an ad's title, subtitle, event notice text and optional notice image references across
 * Android Parcel boundaries using hand-written serialization. writeToParcel writes the six fields
 * in declaration order, and CREATOR reads them back in that same order, so both must change
 * together.
 */
package co.vellezo.offerwall.base.presenter.detailinfo

import android.os.Parcel
import android.os.Parcelable

data class AOAdDetailInfo(
    val title: String,
    val subtitle: String,
    val eventNotice: String,
    val noticeDetail: String?,
    val eventNoticeImage: String?,
    val eventNoticeDarkImage: String?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeString(title)
            writeString(subtitle)
            writeString(eventNotice)
            writeString(noticeDetail)
            writeString(eventNoticeImage)
            writeString(eventNoticeDarkImage)
        }
    }

    /**
     * Naming the companion CREATOR exposes it as the static field Android uses to rebuild
     * instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<AOAdDetailInfo> {
        override fun createFromParcel(parcel: Parcel): AOAdDetailInfo {
            return parcel.run {
                // The first three reads are forced non-null to match the constructor, so a parcel
                // holding null there throws NullPointerException.
                AOAdDetailInfo(
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    readString(),
                    readString(),
                    readString()
                )
            }
        }

        override fun newArray(size: Int): Array<AOAdDetailInfo?> = arrayOfNulls(size)
    }
}
