/*
 * Drives the address screen. Each method calls the Model, applies compose(), subscribes with
 * loadingObserver and reports success to the View. If mModel is null the whole chain is skipped.
 */
package com.android.liqiang.ebuy.activity.mine.common.presenter

import com.android.liqiang.ebuy.activity.mine.common.contract.AddressContract
import com.android.liqiang.ebuy.data.bean.AddressListBean
import com.android.liqiang.ebuy.service.Param

class AddressPresenter : AddressContract.Presenter() {

    override fun areaIsDefault(id: String) {
        // The address id is sent under the key "objId".
        mModel?.areaIsDefault(Param.singleKey("objId", id))?.compose(compose())?.subscribe(loadingObserver {
            mView?.setDefaultSuccess()
        })
    }

    override fun areaMyAddress(isShowLoading: Boolean) {
        mModel?.areaMyAddress()?.compose(compose())?.subscribe(loadingObserver{
            mView?.addressSuccess(it)
         }  )
    }

    override fun isModifyAddress(address: AddressListBean) {
        mModel?.isModifyAddress()?.compose(compose())?.subscribe(
                loadingObserver {
                    // A data value of 0 means the address may be changed: 0 gives true, and any
                    // other value, such as 1, gives false.
                    mView?.queryModifySuccess(it.data == 0, address)
                }
        )
    }
}
