/*
 * Holds a goods item's detail fields plus the sibling entries in goods, and derives values from
 * them. current and isNotEmpty both look for the goods entry whose id equals this bean's id,
 * getSaleNumber sums saleNum over goods, and detailImage uses Jsoup to take the first image URL
 * from the HTML in goodsContent. Because of the !! calls, goods, goodsContent and id must be set
 * before these helpers run, or they throw.
 */
package com.android.liqiang.ebuy.data.bean

import com.android.liqiang.ebuy.activity.integral.goodmanager.bean.GoodsManagerListBean

import org.jsoup.Jsoup

class GoodsDetailBean {

    var giftInfoVo: GoodsManagerListBean? = null// 赠品活动信息 giftInfoVo
    var account: String? = null
    var buyNum: Int = 0
    var commentsNum: String? = null
    var goodsAttrs: List<GoodsAttrsBean>? = null
    var goodsContent: String? = null
    var goodsName: String? = null
    var goodsPhoto: String? = null
    var goodsPhotos: List<String>? = null
    var goodsVideo: String? = null
    var gradeNum: String? = null
    var id: String? = null
    var isFreight: Int = 0
    var isShow: Int = 0
    var marketPrice: String? = null
    var modelId: String? = null
    var modelSubhead: String? = null
    var modelType: Int = 0
    var saleNum: String? = null
    var sellPrice: String? = null
    var sellerSkuNum: Int = 0
    var specArray: String? = null
    var storeNums: Int = 0
    var platinumPrice: String? = null
    var goodsSellerResp: QualificationBean? = null
    var goods: List<GoodsBean>? = null
    /**
     * Scans all of goods and keeps the last match, so with duplicate ids the later entry wins;
     * returns null when nothing matches.
     */
    fun current(): GoodsBean? {
        var cur: GoodsBean? = null
        goods!!.forEach {
            if (id == it.id) cur = it
        }
        return cur
    }

    fun detailImage(): String {
        var result = ""
        // The contains check skips parsing content without that substring, so for example
        // "<p>text</p>" yields the empty string.
        if (goodsContent!!.isNotEmpty() && goodsContent!!.contains("img")) {
            val element = Jsoup.parse(goodsContent).getElementsByTag("img")
            if (element.size > 0) {
                result = element[0].attr("src")
            }
        }
        return result
    }

    fun getSaleNumber(): Int {
        var sale = 0
        goods!!.forEach { sale += it.saleNum }
        return sale
    }

    /**
     * Returns true only when id is non-empty and some goods entry has an equal non-empty id; a
     * goods entry whose id is null throws before the comparison.
     */
    fun isNotEmpty(): Boolean {
        var isEmpty = false
        if (id!!.isNotEmpty()) {
            goods!!.forEach {
                if (it.id!!.isNotEmpty()) {
                    if (id == it.id) {
                        isEmpty = true
                    }
                }
            }
        }
        return isEmpty

    }

    fun getIsFreight(): Int {
        return isFreight
    }

    fun setIsFreight(isFreight: Int) {
        this.isFreight = isFreight
    }

    class QualificationBean {

        var paperImg: String? = null
        var sellerId: Int = 0
        var sellerName: String? = null
        var sellerSkuNum: Int = 0
    }

    class GoodsAttrsBean {

        var attrName: String? = null
        var attrValue: String? = null
        var attrValues: List<String>? = null
        var id: String? = null
    }
}
