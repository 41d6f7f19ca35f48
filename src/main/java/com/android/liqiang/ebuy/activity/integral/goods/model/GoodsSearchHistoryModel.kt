package com.android.liqiang.ebuy.activity.integral.goods.model

import com.android.framework.core.BaseModel
import com.android.liqiang.ebuy.activity.integral.goods.contract.GoodsSearchHistoryContract

/**
 * Empty model; the search history contract requires no data calls.
 */
class GoodsSearchHistoryModel : BaseModel(), GoodsSearchHistoryContract.Model
