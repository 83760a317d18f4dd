/*
 * Parcel creator for DelayedCpcData: reads the fields back in the order writeToParcel wrote them.
 */
package co.vellezo.offerwall.base

import android.os.Parcel
import android.os.Parcelable

internal class DelayedCpcDataCreator : Parcelable.Creator<DelayedCpcData> {
    override fun createFromParcel(source: Parcel) =
        DelayedCpcData(source.readString().orEmpty(), source.readInt(), source.readLong())

    override fun newArray(size: Int) = arrayOfNulls<DelayedCpcData>(size)
}
