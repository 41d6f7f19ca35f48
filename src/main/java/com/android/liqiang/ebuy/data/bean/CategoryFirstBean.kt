/*
 * Plain holder of a category's fields; children is typed List<Any>, so its elements carry no
 * declared type.
 */
package com.android.liqiang.ebuy.data.bean

class CategoryFirstBean {
    var sortNum = 0
    var id = 0
    var categoryName: String? = null
    var imageUrl: String? = null
    var createTime: String? = null
    var updateTime: String? = null
    var isShow = 0
    var isDel = 0
    var pid = 0
    var imgUrl: String? = null
    var children: List<Any>? = null
}
