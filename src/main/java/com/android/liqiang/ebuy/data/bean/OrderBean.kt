/*
 * Holds an order being placed: the chosen address id, the pay type, the receiver's details, the
 * goods lines, and amount totals kept as strings. goodsNum() walks orderGoods and adds up each
 * line's goodsNum. orderGoods must be set before goodsNum() is called, because the !! throws a
 * NullPointerException on a null list.
 */
package com.android.liqiang.ebuy.data.bean

class OrderBean {
    var addressId = 0
    var payType = 0
    var addressUser: AddressUserBean? = null
    var orderGoods: List<OrderGoodsBean>? = null
    //商品总数
    fun goodsNum(): Int {
        var sum = 0
        // An empty list gives 0. Lines with counts 2 and 3 give 5.
        for (bean in orderGoods!!) {
            sum += bean.goodsNum
        }
        return sum
    }

    /**
     * These totals are plain strings, and nothing in this class parses or sums them.
     */
    var goodsAmount: String? = null
    var realFreight: String? = null
    var orderPayAmount: String? = null

    class AddressUserBean {
        //收货人名
        var acceptName: String? = null
        //收货人手机号
        var mobile: String? = null
        //收货人地址
        var address: String? = null
    }

    class OrderGoodsBean {
        //商品订单编号
        var goodsOrderNo: String? = null
        //商品id
        var goodsId: String? = null
        //商品名称
        var goodsName: String? = null
        //商品图片
        var goodsImgurl: String? = null
        //商品属性
        var attributeStr: String? = null
        //商品售价
        var goodsRealPrice: String? = null
        //商品会员价格
        var vipPrice: String? = null
        //运费单价
        var freightPrice: String? = null
        //商品订单实际支付金额
        var orderGoodsRealPrice: String? = null
        //购买商品数量
        var goodsNum = 0
        var orderGoodsStatus = 0
        //商品大会员价格
        var svipPrice: String? = null
    }

}
