/*
 * The contract a presenter drives: loading indicators, refresh completion, page states, messages
 * and Rx lifecycle binding.
 */
package com.android.framework.core

import com.trello.rxlifecycle3.LifecycleTransformer

interface IView {

    fun showLoading()

    fun hideLoading()

    fun finishRefresh(hasNext: Boolean)

    //绑定生命周期
    fun <T> bindLifecycle(): LifecycleTransformer<T>

    fun showPageLoading()

    fun showPage()

    fun showPageEmpty()

    fun showPageError()

    fun showMsg(msg: String)

    fun showPageWithConvertor(isEmpty: Boolean)

}
