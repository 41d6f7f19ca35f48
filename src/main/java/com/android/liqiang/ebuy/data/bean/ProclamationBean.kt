/*
 * Holds one announcement: its title, content, id, deletion flag and time strings.
 */
package com.android.liqiang.ebuy.data.bean

class ProclamationBean {
    var annContent:String?=null
    var annTitle:String?=null
    var createTime:String?=null
    var id:Int=0
    var isDel:Int=0
    var sendTime:String?=null
    var updateTime:String?=null
}
