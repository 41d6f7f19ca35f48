/*
 * Sends list, delete and join-or-update requests built by Param through the model, and forwards
 * each response to the matching view callback. Every chain is null-safe: a missing model skips the
 * request, and a missing view skips only the callback.
 */
package com.android.liqiang.ebuy.activity.integral.goodmanager.presenter

import app.chat.ui.NoOpObserver
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.integral.goodmanager.contract.GoodsManagerFragmentContract
import com.android.liqiang.ebuy.service.ICompose
import com.android.liqiang.ebuy.service.Param

class GoodsManagerFragmentPresenter : GoodsManagerFragmentContract.Presenter(){

    override fun list(mallId:Long,page: Int, categoryId: Int, pageSize: Int,refresh:Boolean) {
		mModel?.list(Param.list(mallId,page,categoryId,pageSize))
			?.compose(compose())
			?.subscribe(listObserver(page,refresh){
				mView?.listSucess(it)
			})
	}

	override fun delete(goodsId: Long, userMallID: String?) {
		// Unlike list, delete and joinOrUpdate also pass the chain through ICompose.page(mView),
		// and report to the view only from onNext.
		mModel?.delete(Param.delete(goodsId,userMallID))
			?.compose(compose())
			?.compose(ICompose.page(mView))
			?.subscribe(object :NoOpObserver<IData<Any>>(){
				override fun onNext(t: IData<Any>) {
					// super.onNext runs first, so the base observer's handling happens before the
					// view is told.
					super.onNext(t)
					mView?.deleteSucess(t)
				}
			})
	}

	override fun joinOrUpdate(
		skuId: Int,
		categoryId: Int,
		id: Int,
		userMallId: String?,
		image: Long,
		isLandscape: Int?,
		isOnSale: Int,
		skuList: List<Map<String, Any>>,
		name: Int,
		openType: Int
	) {
		mModel?.joinOrUpdate(Param.joinOrUpdate(skuId,categoryId,id,userMallId,image,isLandscape,isOnSale,skuList,name,openType))
			?.compose(compose())
			?.compose(ICompose.page(mView))
			?.subscribe(object :NoOpObserver<IData<Any>>(){
				override fun onNext(t: IData<Any>) {
					super.onNext(t)
					mView?.joinOrUpdate(t)
				}
			})
	}


}
