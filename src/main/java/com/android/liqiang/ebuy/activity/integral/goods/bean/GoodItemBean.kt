package com.android.liqiang.ebuy.activity.integral.goods.bean

/**
 * 商品条目类
 */
class GoodItemBean {

    var goodsId: String? = null
        //商品id
    var jfSpuNo: String? = null
        //商品spu编码
    var twoCategoryId: String? = null
        //商品分类id
    var supplierId : Int = 0
        //商家id
    var jfSkuId : Int = 0
        //商品skuId
    var jfSkuPoint : Double = 0.0
        //sku积分
    var jfSkuPrice : Double = 0.0
        //sku人民币
    var isAdd : Int = 0
        //是否附加商品
    var goodsName: String? = null
        //商品名称
    var specArray: String? = null
        //商品规格
    var imgUrl: String? = null
        //商品图片地址
    var platinumPrice: Double = 0.0
        //商品铂金价
    var storeNums: Int = 0
        //库存
    var modelId: Int = 0
}
