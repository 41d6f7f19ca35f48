package com.android.liqiang.ebuy.activity.mine.customized.presenter

import com.android.liqiang.ebuy.activity.mine.customized.contract.CustomSubmitRequestContract
import com.android.liqiang.ebuy.service.Param

class CustomSubmitPresenter : CustomSubmitRequestContract.Presenter() {
    /**
     * 提交定制信息
     */
    override fun addCustomRecord(
        id:String,
        etDzGoodsNum:String,
        etDzGoodsReceiver:String,
        etDzGoodsReceiverPhone:String,
        address:String,
        etDzGoodsRemarksInfo:String
    ) {
        // The six strings go to Param.addCustomRecord in the order they arrive, so caller order
        // must match that builder.
        mModel?.addCustomRecord(
            Param.addCustomRecord(
                id,etDzGoodsNum,etDzGoodsReceiver,etDzGoodsReceiverPhone,address,etDzGoodsRemarksInfo
            )
        )?.compose(compose())?.subscribe(loadingObserver {mView?.onRequestPostInfoSuccess()})
    }

    /**
     * 更据id查询此定制商品的信息
     */
    override fun selectCustom(id: String) {
        // The id is sent under the single key "param".
        mModel?.selectCustom(Param.singleKey("param",id))?.compose(compose())
            ?.subscribe(loadingObserver {  mView?.onRequestDZGoodsInfoSuccess(it) })
    }

}
