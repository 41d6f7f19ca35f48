/*
 * Holds one row of goods management data, such as cost, market price, point and sort number, plus
 * the int flags isAdd and isSelect.
 */
package com.android.liqiang.ebuy.data.bean

class GoodsOverManagementBean {
    var categoryName: String? = null//类目名称
    var costPrice: Double = 0.toDouble()//成本价
    var goodsName: String? = null
    var id: String? = null
    var imgurl: String? = null
    var isAdd: Int = 0//0+1-
    var isSelect: Int = 0//0选中1未选中
    var marketPrice: Double = 0.toDouble()//市场价(3-6位）
    var modelId: Int = 0
    var point: Double = 0.toDouble()//参考值
    var saleNum: Int = 0//销售数量
    var sortNum: Int = 0//排序数字

    /**
     * These accessors read and write the isAdd and isSelect properties directly, without checking
     * the values.
     */
    fun getIsAdd(): Int {
        return isAdd
    }

    fun getIsSelect(): Int {
        return isSelect
    }

    fun setIsAdd(isAdd: Int) {
        this.isAdd = isAdd
    }

    fun setIsSelect(isSelect: Int) {
        this.isSelect = isSelect
    }
}
