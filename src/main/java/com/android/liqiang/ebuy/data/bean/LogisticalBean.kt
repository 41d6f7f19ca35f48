/*
 * Shipment tracking record with a delivery id and timed entries; the String constructor sets only
 * the id.
 */
package com.android.liqiang.ebuy.data.bean

class LogisticalBean {

    var deliveryName: String? = null
    var deliveryId: String? = null
    var list: List<ListBean>? = null

    constructor()
    constructor(id: String) {
        this.deliveryId = id
    }

    class ListBean {
        var context: String? = null
        var time: String? = null
    }
}
