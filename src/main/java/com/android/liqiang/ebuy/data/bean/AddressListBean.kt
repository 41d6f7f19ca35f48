/*
 * Parcelable record of one saved delivery address: recipient, phone numbers, region ids and names,
 * zip and a default flag. The parcel constructor reads the fifteen fields in exactly the order
 * writeToParcel writes them. Adding or reordering a field means changing both methods together.
 */
package com.android.liqiang.ebuy.data.bean

import android.os.Parcel
import android.os.Parcelable

class AddressListBean() : Parcelable {
    var acceptName: String? = null
    var address: String? = null
    var areaId: String? = null
    var areaName: String? = null
    var cityId: Int = 0
    var cityName: String? = null
    var isDefault: Int = 0
    var mobile: String? = null
    var phone: String? = null
    var provinceId: Int = 0
    var provinceName: String? = null
    var secondAreaId: Int = 0
    var secondAreaName: String? = null
    var userAddressId: Int = 0
    var zip: String? = null

    /**
     * Kotlin names the property's JVM accessors isDefault() and setDefault(), so these functions
     * add the getIsDefault and setIsDefault names without a signature clash.
     */
    fun getIsDefault(): Int {
        return isDefault
    }

    fun setIsDefault(isDefault: Int) {
        this.isDefault = isDefault
    }

    /**
     * Joins provinceName, cityName, areaName and the street field with no separator, skipping null
     * or empty ones; a null province with city "B", area "C" and street "D" gives "BCD".
     * secondAreaName is not included.
     */
    fun address(): String {
        val builder = StringBuilder()
        if (!provinceName.isNullOrEmpty()) builder.append(provinceName)
        if (!cityName.isNullOrEmpty()) builder.append(cityName)
        if (!areaName.isNullOrEmpty()) builder.append(areaName)
        if (!this.address.isNullOrEmpty()) builder.append(this.address)
        return builder.toString()
    }

    constructor(parcel: Parcel) : this() {
        // areaId is read as a string while cityId and provinceId are ints, matching the write
        // calls.
        acceptName = parcel.readString()
        address = parcel.readString()
        areaId = parcel.readString()
        areaName = parcel.readString()
        cityId = parcel.readInt()
        cityName = parcel.readString()
        isDefault = parcel.readInt()
        mobile = parcel.readString()
        phone = parcel.readString()
        provinceId = parcel.readInt()
        provinceName = parcel.readString()
        secondAreaId = parcel.readInt()
        secondAreaName = parcel.readString()
        userAddressId = parcel.readInt()
        zip = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(acceptName)
        parcel.writeString(address)
        parcel.writeString(areaId)
        parcel.writeString(areaName)
        parcel.writeInt(cityId)
        parcel.writeString(cityName)
        parcel.writeInt(isDefault)
        parcel.writeString(mobile)
        parcel.writeString(phone)
        parcel.writeInt(provinceId)
        parcel.writeString(provinceName)
        parcel.writeInt(secondAreaId)
        parcel.writeString(secondAreaName)
        parcel.writeInt(userAddressId)
        parcel.writeString(zip)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AddressListBean> {
        override fun createFromParcel(parcel: Parcel): AddressListBean {
            return AddressListBean(parcel)
        }

        override fun newArray(size: Int): Array<AddressListBean?> {
            return arrayOfNulls(size)
        }
    }
}
