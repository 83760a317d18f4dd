/*
 * Parcelable value holder for one delayed CPC record: a click key, a delay-completed time and a
 * participation time. writeToParcel writes the three fields in a fixed order, and the CREATOR must
 * read them back in that same order. Equality and hashing both use all three fields, so two
 * instances with equal fields are interchangeable, for example as set members or map keys.
 */
package co.vellezo.offerwall.base

import android.os.Parcel
import android.os.Parcelable

/**
 * Delayed CPC data: click key, delay completion time and participation time.
 */
internal class DelayedCpcData(
    val clickKey: String,
    val delayCompletedTime: Int,
    val participateTime: Long,
) : Parcelable {
    /**
     * Order matters: string, then int, then long.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(clickKey)
        out.writeInt(delayCompletedTime)
        out.writeLong(participateTime)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DelayedCpcData) return false

        if (clickKey != other.clickKey) return false
        if (delayCompletedTime != other.delayCompletedTime) return false
        if (participateTime != other.participateTime) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the fields with the usual multiplier of 31, so the result stays consistent with
        // equals.
        var result = clickKey.hashCode()
        result = 31 * result + delayCompletedTime.hashCode()
        result = 31 * result + participateTime.hashCode()
        return result
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    override fun describeContents() = 0

    override fun toString(): String {
        return "AODelayCpc(clickKey=$clickKey, delayCompletedTime=$delayCompletedTime, participateTime=$participateTime)"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DelayedCpcData> = DelayedCpcDataCreator()
    }
}
