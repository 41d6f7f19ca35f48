/*
 * Posts a review for one ordered item together with its pictures. commentAddcomment first uploads
 * every local file path at the same time and collects the returned image addresses into a list. It
 * then joins them with commas and sends a second request carrying that string, the text, the item
 * id and the point. The view learns of success only through onCommentAddcomment, which runs after
 * the second request emits.
 */
package com.android.liqiang.ebuy.activity.order.presenter

import app.chat.ui.NoOpObserver
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.order.contract.ICommentOrderContract
import com.android.liqiang.ebuy.service.ICompose
import com.android.liqiang.ebuy.service.Param
import io.reactivex.Observable
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import java.io.File

class CommentOrderPresenter : ICommentOrderContract.Presenter() {

    override fun commentAddcomment(
        contents: String,
        orderGoodsId: Int,
        point: Int,
        files: List<String>
    ) {

        // Upload every picture first, then submit the comment with the comma-joined image URLs
        Observable.fromIterable(files).flatMap({
            // Because maxConcurrency below is Int.MAX_VALUE, all uploads start at once, so the URL
            // order follows completion order, not the order of files.
            val file = File(it)
            mModel?.commonUploadImg(
                Param.commonUploadImg(
                    file
                )
                , 7
            )
        }, false, Int.MAX_VALUE).compose(compose())
            .compose(ICompose.loading(mView))
            .toList()
            .flatMapObservable { Observable.fromIterable(it) }
            .map {
                "http://${it.data}"
            }
            .toList()
            .subscribe(object : SingleObserver<MutableList<String>> {
                // With delayErrors false, the first upload failure ends the chain here, and the
                // comment is never submitted.
                override fun onError(e: Throwable) {

                }

                override fun onSubscribe(d: Disposable) {

                }

                // If the list arrives empty, the joined string is empty, but the comment is still
                // sent.
                override fun onSuccess(t: MutableList<String>) {
                    val builder: StringBuilder = StringBuilder()
                    for (i in 0 until t.size) {
                        builder.append(t.get(i))
                        if (i < t.size - 1) {
                            builder.append(",")
                        }
                    }
                    mModel?.commentAddcomment(
                        Param.commentAddcomment(
                            builder.toString(),
                            contents,
                            orderGoodsId,
                            point
                        )
                    )?.compose(ICompose.compose())?.compose(ICompose.loading(mView))?.subscribe(object:NoOpObserver<IData<Any>>(){
                        override fun onNext(t: IData<Any>) {
                            super.onNext(t)
                            mView?.onCommentAddcomment()
                        }
                    })
                }

            })
    }

}
