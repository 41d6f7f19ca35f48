/*
 * A screen supplies a layout id and sets up its views.
 */
package com.android.framework.core

interface IPanel {

    fun initView()

    fun getLayoutId(): Int

}
