/*
 * Holds one order row and turns it into the two views the order screens use. getItemType picks a
 * single- or multi-goods layout for a multi-item list adapter from the goodsImgurls count.
 * delRecBean packages per-goods fields plus action labels from drStatus into a DRBean, while
 * orderBean packages per-order fields plus labels from odStatus into an ODBean. The same
 * goodsImgurls list also decides whether refund labels appear in both status builders, so its
 * contents affect both layout and the offered actions.
 */
package com.android.liqiang.ebuy.data.bean

import com.android.framework.util.ITools
import com.chad.library.adapter.base.entity.MultiItemEntity

class MyOrderBean : MultiItemEntity {
    /**
     * Attribute labels copied into ODBean by orderBean; the separate attributes field goes to
     * DRBean instead.
     */
    var attribute: List<String>? = null
    /**
     * Goods image URLs; null or a single entry selects singleGoods and allows the refund labels in
     * both status builders.
     */
    var goodsImgurls: List<String>? = null
    var orderId: String? = null
    var ordersNum = 0
    var goodsOrderNo: String? = null
    var orderGoodsNo: String? = null
    var refundType = 0
    var deliveryId: String? = null
    var goodsImgurl: String? = null
    var orderGoodsId: String? = null
    var isComment = 0
    var orderGoodsStatus = 0
    var orderStatus = 0
    var refundStatus = 0
    var goodsName: String? = null
    var goodsNum = 0
    var goodsPrice = 0.0
    var goodsRealPrice = 0.0
    var orderPayAmount = 0.0
    var attributes: List<String>? = null

    /**
     * JavaBean-style accessors next to the Kotlin property, whose own generated accessors are
     * isComment() and setComment().
     */
    fun getIsComment(): Int {
        return isComment
    }

    fun setIsComment(isComment: Int) {
        this.isComment = isComment
    }

    /**
     * Null or exactly one URL gives singleGoods; an empty list or two or more URLs gives
     * multiGoods, e.g. two URLs return 1.
     */
    override fun getItemType(): Int {
        return if (null == goodsImgurls || goodsImgurls!!.size == 1) {
            singleGoods
        } else {
            multiGoods
        }
    }

    /**
     * Values pass through ITools helpers to fit DRBean's non-null String and List parameters. The
     * status list is computed once, here, from orderGoodsStatus and isComment, so later field
     * changes are not reflected in a DRBean already built.
     */
    fun delRecBean(): DRBean {
        return DRBean(
                isComment,
                orderGoodsStatus, ITools.valueString(orderId), ITools.valueString(orderGoodsId),
                ITools.valueString(goodsImgurl),
                goodsNum, ITools.valueString(orderGoodsNo), goodsPrice,
                ITools.valueStringList(attributes?.toMutableList()), drStatus(orderGoodsStatus, isComment)
        )
    }

    /**
     * Uses attribute (not attributes) and goodsImgurls. The labels come from odStatus at call
     * time, so the result is a snapshot of the current fields.
     */
    fun orderBean(): ODBean {
        return ODBean(
                ITools.valueString(orderId),
                ITools.valueStringList(goodsImgurls?.toMutableList()),
                ordersNum,
                ITools.valueString(goodsOrderNo),
                goodsRealPrice,
                ITools.valueStringList(attribute?.toMutableList()),
                odStatus(orderStatus, refundStatus, refundType)
        )
    }


    /**
     * Declared inner, so each instance keeps a reference to the MyOrderBean that built it.
     */
    inner class DRBean(var isComment: Int, var orderGoodsStatus: Int, var orderId: String, var orderGoodsId: String,
                       var goodsImgurl: String,
                       var goodsNum: Int, var orderGoodsNo: String, var goodsPrice: Double,
                       var attributes: List<String>, var status: List<String>) {
        /**
         * Joins the attributes with single spaces and trims both ends, e.g. ["red", "XL"] gives
         * "red XL". An empty list gives an empty string.
         */
        fun attr(): String {
            val stringBuilder = StringBuilder()
            for (s in attributes) {
                stringBuilder.append(s).append(" ")
            }
            return stringBuilder.toString().trim()
        }
    }

    inner class ODBean(var orderId: String, var goodsImgurls: List<String>, var ordersNum: Int, var goodsOrderNo: String,
                       var goodsRealPrice: Double,
                       var attribute: List<String>, var status: List<String>) {
        fun attr(): String {
            val stringBuilder = StringBuilder()
            for (s in attribute) {
                stringBuilder.append(s).append(" ")
            }
            return stringBuilder.toString().trim()
        }

        fun imageUrl(): String {
            return goodsImgurls[0]
        }

    }

    /**
     * The first entry is a status text and the rest are action labels. Codes 5 and 4 differ only
     * in the first label and pick the review label by isComment == 1. Code 3 has fixed labels,
     * code 2 may add a refund label, and any other code returns an empty list. Example: 4 with
     * isComment 0 gives 已收货, 去评价, 查看物流.
     */
    private fun drStatus(orderGoodsStatus: Int, isComment: Int): List<String> {
        val st: MutableList<String> = ArrayList()
        orderBean()
        when (orderGoodsStatus) {
            5 -> {
                st.add("已完成")
                if (isComment == 1) {
                    st.add("已评价")
                } else {
                    st.add("去评价")
                }
                st.add("查看物流")
            }
            4 -> {
                st.add("已收货")
                if (isComment == 1) {
                    st.add("已评价")
                } else {
                    st.add("去评价")
                }
                st.add("查看物流")
            }
            3 -> {
                st.add("待收货")
                st.add("确认收货")
                st.add("查看物流")
            }
            2 -> {
                st.add("待发货")
                st.add("提醒发货")
                // refund is offered when there is no image list or exactly one goods image
                when {
                    goodsImgurls == null -> {
                        st.add("申请退款")
                    }
                    goodsImgurls!!.size == 1 -> {
                        st.add("申请退款")
                    }
                    else -> {
                    }
                }
            }
        }
        return st
    }

    /**
     * A refundStatus of 11 to 16 alone decides the labels, and orderStatus is ignored. Only for
     * other refundStatus values does orderStatus apply, and an orderStatus outside 1, 2 to 6 and
     * 20 yields an empty list.
     */
    private fun odStatus(orderStatus: Int, refundStatus: Int, refundType: Int): List<String> {
        val status: MutableList<String> = ArrayList()
        when (refundStatus) {
            // refundType 2 gets the refund-in-progress label plus a cancel label; any other type
            // gets the after-sales label only, e.g. type 1 gives [申请售后, 联系客服].
            11 -> {
                if (refundType != 2) {
                    status.add("申请售后")
                } else {
                    status.add("退款中")
                }
                status.add("联系客服")
                if (refundType == 2)
                    status.add("取消退款")
            }
            12 -> {
                status.add("退款审批通过")
                status.add("联系客服")
            }
            13 -> {
                if (refundType != 2) {
                    status.add("售后驳回")
                } else {
                    status.add("退款驳回")
                }

                status.add("联系客服")

                //退款驳回
                if (refundType == 2) {
                    // A new refund request after rejection is offered only for refundType 2, under
                    // the same image-count condition used in drStatus.
                    when {
                        goodsImgurls == null -> {
                            status.add("申请退款")
                        }
                        goodsImgurls!!.size == 1 -> {
                            status.add("申请退款")
                        }
                        else -> {
                        }
                    }
                }
            }
            14 -> {
                status.add("退款完成")
                status.add("联系客服")
            }
            15 -> {
                status.add("退款取消")
                status.add("联系客服")
                // After a cancelled refund, refund can be requested again under the same
                // image-count condition.
                when {
                    goodsImgurls == null -> {
                        status.add("申请退款")
                    }
                    goodsImgurls!!.size == 1 -> {
                        status.add("申请退款")
                    }
                    else -> {
                    }
                }
            }
            16 -> {
                status.add("申请售后")
                status.add("联系客服")
            }
            else -> {
                when (orderStatus) {
                    1 -> {
                        status.add("待付款")
                        status.add("立即支付")
                        status.add("取消订单")
                    }
                    20 -> {
                        status.add("已取消")
                        status.add("删除订单")
                    }
                    5, 6 -> {
                        status.add("已完成")
                        status.add("删除订单")
                    }
                    2, 3, 4 -> {
                        status.add("支付成功")
                        when {
                            goodsImgurls == null -> {
                                status.add("申请退款")
                            }
                            goodsImgurls!!.size == 1 -> {
                                status.add("申请退款")
                            }
                            else -> {
                            }
                        }
                    }
                }
            }
        }
        return status
    }

    companion object {
        /**
         * Item type values returned by getItemType for the adapter's layout choice.
         */
        const val singleGoods = 0
        const val multiGoods = 1
    }
}
