/*
 * Carries six int counters and four nullable String point values between Android components
 * through a Parcel. writeToParcel and the Parcel constructor must handle the fields in exactly the
 * same order, six ints then four strings. Reordering one side misreads every field after the
 * change. The CREATOR companion is what the Parcelable mechanism uses to rebuild instances.
 */
package com.android.liqiang.ebuy.data.bean

import android.os.Parcel
import android.os.Parcelable

class NumberPointBean() : Parcelable {
    var svipBalance = 0
    var svipNum = 0
    var svipYear = 0
    var svipYearThree = 0
    var vipBalance = 0
    var vipNum = 0
    var businessPoint: String? = null
    var managePoint: String? = null
    var orderPoint: String? = null
    var userPoint: String? = null

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(svipBalance)
        dest.writeInt(svipNum)
        dest.writeInt(svipYear)
        dest.writeInt(svipYearThree)
        dest.writeInt(vipBalance)
        dest.writeInt(vipNum)
        dest.writeString(businessPoint)
        dest.writeString(managePoint)
        dest.writeString(orderPoint)
        dest.writeString(userPoint)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so it is exposed as the static CREATOR field that the Android Parcelable
     * framework looks up.
     */
    companion object CREATOR : Parcelable.Creator<NumberPointBean> {
        override fun createFromParcel(parcel: Parcel): NumberPointBean {
            return NumberPointBean(parcel)
        }

        override fun newArray(size: Int): Array<NumberPointBean?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads in writeToParcel's order. readString returns null for a string that was written as
     * null, so the point fields stay nullable.
     */
    constructor(parcel: Parcel) : this() {
        svipBalance = parcel.readInt()
        svipNum = parcel.readInt()
        svipYear = parcel.readInt()
        svipYearThree = parcel.readInt()
        vipBalance = parcel.readInt()
        vipNum = parcel.readInt()
        businessPoint = parcel.readString()
        managePoint = parcel.readString()
        orderPoint = parcel.readString()
        userPoint = parcel.readString()
    }
}
