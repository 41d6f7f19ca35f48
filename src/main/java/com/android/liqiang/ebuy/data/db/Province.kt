/*
 * Realm-persisted pair of strings n and v that links City rows through c. Parceling carries n and
 * v only, in that order.
 */
package com.android.liqiang.ebuy.data.db

import android.os.Parcel
import android.os.Parcelable
import io.realm.RealmList
import io.realm.RealmObject

open class Province() : RealmObject(), Parcelable {

    var n:  String
    var v: String
    // cities belonging to this province
    var c: RealmList<City>? = null

    init {
        n = ""
        v = ""
    }

    constructor(n: String, v: String) : this() {
        this.n = n
        this.v = v
    }

    /**
     * Reads n and then v, matching writeToParcel; a null string in the parcel makes the !! throw.
     */
    constructor(parcel: Parcel) : this() {
        n = parcel.readString()!!
        v = parcel.readString()!!
    }

    fun reset() {
        n=""
        v=""
    }

    /**
     * c is left out, so cities do not survive a Parcel round trip.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(n)
        parcel.writeString(v)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Province> {
        override fun createFromParcel(parcel: Parcel): Province {
            return Province(parcel)
        }

        override fun newArray(size: Int): Array<Province?> {
            return arrayOfNulls(size)
        }
    }
}
