package com.android.liqiang.ebuy.activity.mine.common.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.mine.common.contract.AddressContract
import com.android.liqiang.ebuy.data.bean.AddressListBean
import com.android.liqiang.ebuy.service.ApiService
import io.reactivex.Observable as i_2
import okhttp3.RequestBody as j0

/**
 * Thin pass-through to ApiService; AddressPresenter adds compose() and the observers.
 */
class AddressModel : BaseModel(), AddressContract.Model {
    override fun areaIsDefault(body: j0): i_2<IData<String>> {
        return ApiService.api.areaIsDefault(body)
    }

    override fun areaMyAddress(): i_2<IData<List<AddressListBean>>> {
        return ApiService.api.areaMyAddress()
    }

    /**
     * AddressPresenter treats a result of 0 as permission to change the address.
     */
    override fun isModifyAddress(): i_2<IData<Int>> {
        return ApiService.api.isModifyAddress()
    }
}
