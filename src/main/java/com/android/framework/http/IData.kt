/*
 * Result holder filled by IConverter, where -1 marks paging fields absent from the response.
 */
package com.android.framework.http

class IData<T> {

    var code :String = ""
    var data :T ?= null
    var message :String =""
    var timestamp :String =""
    var nowPage  :Int = -1
    var total :String =""
    var howManyPage :Int = -1

    //是否有下一页
    fun hasNext() : Boolean{
        // Null or non-list data counts as having a next page. For a list without howManyPage, a
        // non-empty page means more; otherwise, e.g. nowPage 2 and howManyPage 5, the answer is
        // true.
        var h = true
        data?.let {
            when (it) {
                is List<*> -> h = if (howManyPage == -1) it.size > 0 else nowPage < howManyPage
            }
        }
        return h
    }
    // 是否为空数据
    fun isEmpty(): Boolean {
        return if (data != null && data is List<*>) {
            (data as List<*>).isEmpty()
        } else false
    }
    //是否是成功的
    fun isSuccess()  = "${DataKeyConst.defaultCode}" == code
}
