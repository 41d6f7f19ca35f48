/*
 * Data class of four texts in which only title may be null.
 */
package com.android.liqiang.ebuy.data.bean

data class CommonBean(var remind:String,var title:String?,var sure:String,var cancel:String)
