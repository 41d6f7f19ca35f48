/*
 * Carries the server message and the partly filled IData when response conversion fails.
 */
package com.android.framework.http

class ApiException(var msg: String,var data:IData<*>):Throwable(msg){

}
