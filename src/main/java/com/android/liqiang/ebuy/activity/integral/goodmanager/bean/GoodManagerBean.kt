/*
 * Holds one node of a category tree: its id, name, parent id and child nodes. It is Parcelable, so
 * a whole subtree can be passed in a Bundle, with children written and rebuilt recursively through
 * CREATOR.
 */
package com.android.liqiang.ebuy.activity.integral.goodmanager.bean

import android.os.Parcel
import android.os.Parcelable

class GoodManagerBean() : Parcelable {

    var categoryId = 0//类别id

    var categoryName: String? = null//类别名称

    var childList: MutableList<GoodManagerBean>? = null//下级类别

    var pid = 0//上级类别id

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so a change to one must be
     * made to both; a null childList comes back as null.
     */
    constructor(parcel: Parcel) : this() {
        categoryId = parcel.readInt()
        categoryName = parcel.readString()
        childList = parcel.createTypedArrayList(CREATOR)
        pid = parcel.readInt()
    }

    /**
     * Writes nothing at all if the parcel is null.
     */
    override fun writeToParcel(parcel: Parcel?, flags: Int) {
        parcel?.writeInt(categoryId)
        parcel?.writeString(categoryName)
        parcel?.writeTypedList(childList)
        parcel?.writeInt(pid)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GoodManagerBean> {
        override fun createFromParcel(parcel: Parcel): GoodManagerBean {
            return GoodManagerBean(parcel)
        }

        override fun newArray(size: Int): Array<GoodManagerBean?> {
            return arrayOfNulls(size)
        }
    }
}
