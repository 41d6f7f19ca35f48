/*
 * Realm-persisted pair of strings n and v with a linked list of Area rows in c. It is also
 * Parcelable, but only n and v are carried through a Parcel.
 */
package com.android.liqiang.ebuy.data.db

import android.os.Parcel
import android.os.Parcelable
import io.realm.RealmList
import io.realm.RealmObject

open class City() : RealmObject(), Parcelable {

    var n: String
    var v: String
    // areas belonging to this city
    var c: RealmList<Area>? = null

    constructor(n: String, v: String) : this() {
        this.n = n
        this.v = v
    }

    /**
     * Both strings start empty before any secondary constructor assigns them.
     */
    init {
        n = "";
        v = "";
    }

    constructor(parcel: Parcel) : this() {
        n = parcel.readString()!!
        v = parcel.readString()!!
    }

    fun reset() {
        n = "";
        v = "";
    }

    /**
     * c is not written, so a City rebuilt by createFromParcel has c set to null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(n)
        parcel.writeString(v)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<City> {
        override fun createFromParcel(parcel: Parcel): City {
            return City(parcel)
        }

        override fun newArray(size: Int): Array<City?> {
            return arrayOfNulls(size)
        }
    }
}
