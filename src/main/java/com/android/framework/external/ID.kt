package com.android.framework.external

import android.os.Parcel
import android.os.Parcelable

/**
 * What a screen opens: a kind (type) and a key (id), passed between screens as the "id" extra.
 */
class ID(val type: Int, var id: String) : Parcelable {

    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readString() ?: "")

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeString(id)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ID> {
        override fun createFromParcel(parcel: Parcel) = ID(parcel)

        override fun newArray(size: Int) = arrayOfNulls<ID>(size)
    }
}
