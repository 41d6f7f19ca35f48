/*
 * Holds one record's string and integer fields and lets Android pass it between components as a
 * Parcelable. writeToParcel writes all seventeen fields in a fixed order, and the Parcel
 * constructor, reached through CREATOR.createFromParcel, reads them back in that same order. The
 * two sequences must stay in step, because a Parcel stores values by position, not by name:
 * adding, removing or reordering a field on one side only shifts every later read. The no-argument
 * constructor leaves every string null and every integer zero, and the Parcel constructor starts
 * from that state before overwriting each field.
 */
package com.android.liqiang.ebuy.data.bean

import android.os.Parcel
import android.os.Parcelable

class AppCustomRecordListBean() : Parcelable {
    var acceptDesc: String? = null
    var acceptName: String? = null
    var address: String? = null
    var approvalDesc: String? = null
    var approvalId: String? = null
    var cityName: String? = null
    var createTime: String? = null
    var customNum = 0
    var customPrice: String? = null
    var id: String? = null
    var imgurl: String? = null
    var mobile: String? = null
    var modelId = 0
    var modelName: String? = null
    var provinceName: String? = null
    var status = 0
    var uid: String? = null

    /**
     * The dest!! throws a NullPointerException if null is passed; flags is not used, and nullable
     * strings are written as they are.
     */
    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest!!.writeString(acceptDesc)
        dest.writeString(acceptName)
        dest.writeString(address)
        dest.writeString(approvalDesc)
        dest.writeString(approvalId)
        dest.writeString(cityName)
        dest.writeString(createTime)
        dest.writeInt(customNum)
        dest.writeString(customPrice)
        dest.writeString(id)
        dest.writeString(imgurl)
        dest.writeString(mobile)
        dest.writeInt(modelId)
        dest.writeString(modelName)
        dest.writeString(provinceName)
        dest.writeInt(status)
        dest.writeString(uid)
    }

    /**
     * Returns 0 because none of the written fields is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    constructor(parcel: Parcel) : this() {
        acceptDesc = parcel.readString()
        acceptName = parcel.readString()
        address = parcel.readString()
        approvalDesc = parcel.readString()
        approvalId = parcel.readString()
        cityName = parcel.readString()
        createTime = parcel.readString()
        customNum = parcel.readInt()
        customPrice = parcel.readString()
        id = parcel.readString()
        imgurl = parcel.readString()
        mobile = parcel.readString()
        modelId = parcel.readInt()
        modelName = parcel.readString()
        provinceName = parcel.readString()
        status = parcel.readInt()
        uid = parcel.readString()
    }

    companion object CREATOR : Parcelable.Creator<AppCustomRecordListBean> {
        override fun createFromParcel(parcel: Parcel): AppCustomRecordListBean {
            return AppCustomRecordListBean(parcel)
        }

        override fun newArray(size: Int): Array<AppCustomRecordListBean?> {
            return arrayOfNulls(size)
        }
    }
}
