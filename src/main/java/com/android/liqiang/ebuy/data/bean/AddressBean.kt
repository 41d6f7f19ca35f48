/*
 * Parcelable holder for a chosen province, city and area plus a free-text detail line, joined into
 * one display string. The parcel constructor reads the three region objects and the string in the
 * same order that writeToParcel writes them. The !! calls throw if any of them comes back null.
 */
package com.android.liqiang.ebuy.data.bean

import android.os.Parcel
import android.os.Parcelable
import com.android.liqiang.ebuy.data.db.Area
import com.android.liqiang.ebuy.data.db.City
import com.android.liqiang.ebuy.data.db.Province

class AddressBean() : Parcelable {

    constructor(parcel: Parcel) : this() {
        province = parcel.readParcelable(Province::class.java.classLoader)!!
        city = parcel.readParcelable(City::class.java.classLoader)!!
        area = parcel.readParcelable(Area::class.java.classLoader)!!
        detailAddress = parcel.readString()!!
    }
    var province: Province = Province()
    var city: City = City()
    var area: Area = Area()
    var detailAddress: String = ""
    val address: String
        get() {
            // Parts are concatenated with no separator and empty names are skipped, so province
            // "A", an empty city, area "C" and detail "D" give "ACD".
            val sb = StringBuilder()
            if (province.n.isNotEmpty()) sb.append(province.n)
            if (city.n.isNotEmpty()) sb.append(city.n)
            if (area.n.isNotEmpty()) sb.append(area.n)
            if (detailAddress.isNotEmpty()) sb.append(detailAddress)
            return sb.toString()
        }

    /**
     * Resets the existing region objects instead of creating new ones.
     */
    fun reset() {
        province.reset()
        city.reset()
        area.reset()
        detailAddress = ""
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(province, flags)
        parcel.writeParcelable(city, flags)
        parcel.writeParcelable(area, flags)
        parcel.writeString(detailAddress)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AddressBean> {
        override fun createFromParcel(parcel: Parcel): AddressBean {
            return AddressBean(parcel)
        }

        override fun newArray(size: Int): Array<AddressBean?> {
            return arrayOfNulls(size)
        }
    }

}
