package com.android.liqiang.ebuy.activity.integral.goodmanager.bean

/**
 * Unlike GoodManagerBean, this is not Parcelable, so it cannot go into a Bundle as it is.
 */
class GoodManagerSkuBean(){

    var id = 0//商品sku的id：

    var jfSpuNo: String? = null//商品编号

    var goodsName: String? = null//商品名称

    var jfSkuPrice = 0.0//价格

    var platinumPrice = 0.0//额外价格

    var specArray: String? = null//规格
    var jfSkuPoint =0.0
    var saleNum = 0//销量：

    var goodsId:String? =null

    var createTime: String? = null//创建时间

    var updateTime: String? = null//更新时间

    var imgUrl: String? = null//商品图片

    var storeNums = 0//商品库存


}
