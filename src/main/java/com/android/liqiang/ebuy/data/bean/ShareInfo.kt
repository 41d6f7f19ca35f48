/*
 * Carries share content: a type, an id, a link, a title, an image link, a description and a local
 * file path. Parcelable is implemented by hand. writeToParcel writes the int first and then the
 * six strings in a fixed order. Creator reads them back in the same order through the full
 * constructor. Any new field must be written and read at matching positions, or every later value
 * shifts.
 */
package com.android.liqiang.ebuy.data.bean

import android.os.Parcel
import android.os.Parcelable

/**
 *
 * 分享内容[ShareInfo]数据类
 */
class ShareInfo : Parcelable {

    var type: Int = 0
    // 分享id
    var id: String? = null
    // 分享链接
    var url: String? = null
    // 分享标题
    var title: String? = null
    // 分享的图片链接
    var image: String? = null
    // 分享内容描述
    var description: String? = null
    var filePath: String? = null

    constructor(type: Int, id: String?, url: String?, title: String?, image: String?, description: String?, filePath: String?){
        this.type = type
        this.id = id
        this.url = url
        this.title = title
        this.image = image
        this.description = description
        this.filePath = filePath
    }

    /**
     * Passes null for the five text fields through the full constructor. The two assignments that
     * follow repeat values that call already set.
     */
    constructor(type: Int, filePath: String) : this(type, null, null, null, null, null, filePath) {
        this.type = type
        this.filePath = filePath
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here must match the read order in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(type)
        dest.writeString(id)
        dest.writeString(url)
        dest.writeString(title)
        dest.writeString(image)
        dest.writeString(description)
        dest.writeString(filePath)
    }

    class Creator : Parcelable.Creator<ShareInfo> {
        override fun createFromParcel(`in`: Parcel): ShareInfo {
            // Kotlin evaluates arguments left to right, so the reads land on type, id, url, title,
            // image, description and filePath in write order.
            return ShareInfo(`in`.readInt(), `in`.readString(), `in`.readString(), `in`.readString(),
                    `in`.readString(), `in`.readString(), `in`.readString())
        }

        override fun newArray(size: Int): Array<ShareInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ShareInfo> = Creator()
    }
}
