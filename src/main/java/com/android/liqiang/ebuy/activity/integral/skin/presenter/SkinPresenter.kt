/*
 * Drives the skin screen: each method calls the model, applies compose() to the returned
 * observable and subscribes with pageObserver, whose callback forwards the result to the view.
 */
package com.android.liqiang.ebuy.activity.integral.skin.presenter

import androidx.collection.ArrayMap
import com.android.liqiang.ebuy.activity.integral.skin.contract.SkinContract
import com.android.liqiang.ebuy.service.Param

class SkinPresenter : SkinContract.Presenter() {


    override fun getSkinInfo() {

        // Sends an empty parameter map, so the request carries no fields of its own.
        mModel?.getSkinInfo(Param.toRequestBody(ArrayMap<String, Any>()))
                    ?.compose(compose())
                ?.subscribe(pageObserver {
                    mView?.initSkin(it)

                })
    }


    override fun updateSkin(param: String) {

        mModel?.updateSkin(Param.updateSkinInfo(param))
                    ?.compose(compose())
                ?.subscribe(pageObserver {
                    // Passes back the param the caller supplied, not anything from the response;
                    // the null-safe call skips this when no view is attached.
                    mView?.updateSkin(param)

                })
    }

}
