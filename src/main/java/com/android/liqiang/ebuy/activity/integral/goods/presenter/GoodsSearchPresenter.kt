/*
 * Uses the search-history contract's presenter base unchanged, adding no members.
 */
package com.android.liqiang.ebuy.activity.integral.goods.presenter

import com.android.liqiang.ebuy.activity.integral.goods.contract.GoodsSearchHistoryContract

class GoodsSearchPresenter : GoodsSearchHistoryContract.Presenter()
