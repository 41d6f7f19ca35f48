/*
 * Holds one shelf listing row: ids, sort position, goods name, three prices as doubles, a sale
 * count of any type, an image and a selection flag.
 */
package com.android.liqiang.ebuy.data.bean

class ShelvesListBean {
    var id:Int=0
    var modelId:Int=0
    var sortNum:Int=0
    var goodsName:String?=null
    var sellPrice:Double=0.0
    var marketPrice:Double=0.0
    var platinumPrice:Double=0.0
    var saleNum:Any?=null
    var imgurl:String?=null
    var isSelect:Int=0

    fun getIsSelect(): Int {
        return isSelect
    }

}
