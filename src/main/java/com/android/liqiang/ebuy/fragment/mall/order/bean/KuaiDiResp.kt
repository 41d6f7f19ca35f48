package com.android.liqiang.ebuy.fragment.mall.order.bean

/**
 * The carrier's tracking answer that comes with a shop order's detail: its steps, latest first.
 */
class KuaiDiResp {
    var list: MutableList<DeliveryInfo> = mutableListOf()
}
