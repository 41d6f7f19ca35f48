/*
 * Holds one record that links userId to modelId, with creation times, a delete flag and the nested
 * model; every field is mutable and starts as null or zero.
 */
package com.android.liqiang.ebuy.data.bean

class FindTGoodsTrackListBean {

    var createTime: String? = null
    var createTimeStr: String? = null
    var delFlag: Int = 0
    var id: String? = null
    var model: ModelBean? = null
    var modelId: String? = null
    var userId: String? = null

    /**
     * Holds the model details carried inside the record; brandId is typed Any?, so it accepts a
     * value of any type.
     */
    class ModelBean {

        var brandId: Any? = null
        var buyNum: Int = 0
        var createTime: String? = null
        var discount: Double = 0.toDouble()
        var id: Int = 0
        var imgurl: String? = null
        var isDel: Int = 0
        var isFreight: Int = 0
        var isShow: Int = 0
        var marketPrice: Double = 0.toDouble()
        var modelDesc: String? = null
        var modelName: String? = null
        var modelSubhead: String? = null
        var modelType: Int = 0
        var platinumPrice: Double = 0.toDouble()
        var saleNum: Int = 0
        var sellPrice: Double = 0.toDouble()
        var sellerId: Int = 0
        var sortNum: Int = 0
        var updateTime: String? = null
    }
}
