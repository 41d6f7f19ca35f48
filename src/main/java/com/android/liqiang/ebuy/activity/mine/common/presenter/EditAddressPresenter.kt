/*
 * Saves a new or edited address. It packs all the form fields into one body with
 * Param.saveAddressParams, sends it through the Model and passes the result to the View.
 */
package com.android.liqiang.ebuy.activity.mine.common.presenter

import com.android.liqiang.ebuy.activity.mine.common.contract.EditAddressContract
import com.android.liqiang.ebuy.service.Param

class EditAddressPresenter : EditAddressContract.Presenter() {

    override fun areaSaveAddress(id: String, acceptName: String, phone: String,
                                 mobile: String, provinceId: String,
                                 cityId: String, areaId: String,
                                 secondAreaId: String, address: String, zip: String, isDefault: Boolean) {

        // If no model is attached, nothing is sent.
        mModel?.let { model ->
            model.areaSaveAddress(Param.saveAddressParams(id, acceptName, phone, mobile, provinceId,
                    cityId, areaId, secondAreaId, address, zip, isDefault)).compose(compose())
                    .subscribe(loadingObserver {
                        // The view gets the returned data along with the acceptName and phone from
                        // this call.
                        mView?.saveAddressSuccess(it.data!! ,acceptName, phone)
                    })
        }
    }
}
