/*
 * Holds the single pending password callback. checkPassword opens CheckPassWordActivity and stores
 * the callback, which that activity invokes once and then clears.
 */
package com.android.liqiang.ebuy.service.password.view

import android.content.Context
import android.content.Intent

import com.android.liqiang.ebuy.service.password.CheckPassWordCallBack

class IPassword  {
    /**
     * There is one slot only, so a second checkPassword before the first finishes replaces the
     * earlier callback.
     */
    internal var checkPassWordCallBack : CheckPassWordCallBack? = null
    companion object{
        @JvmField
        val instance = IPassword()
    }

    fun checkPassword(context: Context,checkPassWordCallBack : CheckPassWordCallBack){
        context.startActivity(Intent(context,CheckPassWordActivity::class.java))
        this.checkPassWordCallBack = checkPassWordCallBack
    }
}
