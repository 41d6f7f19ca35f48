/*
 * Pairs an optional string tag with an optional payload. Both stay null unless a constructor or a
 * caller sets them.
 */
package com.android.framework.util

class IEvent {
    var mTag:String?=null
    var mObj:Any?=null
    constructor()

    constructor(tag:String){
        mTag=tag
    }
    constructor(tag:String,obj:Any){
        mTag=tag
        mObj=obj
    }
}
