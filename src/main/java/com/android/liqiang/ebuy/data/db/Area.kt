/*
 * Realm-persisted pair of strings n and v that can also travel through a Parcel. City.c links
 * lists of these rows.
 */
package com.android.liqiang.ebuy.data.db

import android.os.Parcel
import android.os.Parcelable
import io.realm.RealmObject

open class Area() : RealmObject(), Parcelable {

    var n: String
    var v: String

    /**
     * The init block runs before every secondary constructor body, so both fields start as empty
     * strings, including when Realm uses the no-argument constructor.
     */
    init {
        n=""
        v=""
    }

    constructor(parcel: Parcel) : this() {
        // These reads must follow the order of writeToParcel (n, then v); the !! throws if the
        // parcel holds null at either position.
        n = parcel.readString()!!
        v = parcel.readString()!!
    }

    constructor(n: String, v: String) : this() {
        this.n = n
        this.v = v
    }

    fun reset() {
        n=""
        v=""
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(n)
        parcel.writeString(v)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Area> {
        override fun createFromParcel(parcel: Parcel): Area {
            return Area(parcel)
        }

        override fun newArray(size: Int): Array<Area?> {
            return arrayOfNulls(size)
        }
    }

}
